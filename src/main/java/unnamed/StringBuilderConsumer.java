/*
 * Consumer that writes each string into a shared builder by calling FastDateParser.c with the
 * string and the builder, plus a '|' character. Mode 0 calls c first and appends the bar
 * afterward. Any other mode appends the bar first, so the bar comes before each string's output.
 */
package unnamed;

import java.util.function.Consumer;

import org.apache.commons.lang3.time.FastDateParser;

public final class StringBuilderConsumer implements Consumer
{
    public final int mode;

    public final StringBuilder builder;

    public StringBuilderConsumer(final int mode, final StringBuilder builder)
    {
        this.mode = mode;
        this.builder = builder;
    }

    @Override
    public final void accept(final Object s)
    {
        int mode = this.mode;
        final String text = (String)s;
        if(mode == 0) {
            FastDateParser.c(text, builder);
            builder.append('|');
            return;
        }
        FastDateParser.c(text, builder.append('|'));
    }
}
