/*
 * BiConsumer that folds entries into a map keyed by lower-cased text, keeping only the first value
 * seen for each key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.time.FastDateParser;

public final class LowerCaseMapBuilder implements BiConsumer<String, Integer>
{
    public final Locale locale;

    public final TreeSet<String> seen;

    public final HashMap<String, Integer> map;

    public LowerCaseMapBuilder(final Locale locale, final TreeSet<String> seen, final HashMap<String, Integer> map)
    {
        this.locale = locale;
        this.seen = seen;
        this.map = map;
    }

    @Override
    public final void accept(String k, final Integer v)
    {
        Locale locale$ = FastDateParser.g;
        // Lower-casing uses the stored locale rather than the device default, so the results do
        // not depend on the device language.
        k = k.toLowerCase(locale);
        // TreeSet.add returns false for a key already present, so "May" after "may" does not
        // overwrite the first value.
        if(seen.add(k))
            map.put(k, v);
    }
}
