/*
 * A single Function class whose behaviour is fixed by the kind given at construction. apply
 * switches on kind, casts its argument to the type that branch expects and hands it to one of
 * several static library helpers. Branches 0 to 3 and the default also pass the stored target as
 * the first argument. Branches 4 and 5 ignore target and work only on the incoming List.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.Multiset;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.stream.Streams;

public final class DispatchingFunction implements Function {
    /**
     * Selects the branch in apply. Any value other than 0 to 5, negatives included, falls through
     * to the TemperatureCache default.
     */
    public final int kind;
    /**
     * The captured first argument for the branches that use it. Its runtime type must match the
     * cast in the chosen branch, or apply throws ClassCastException.
     */
    public final Object target;

    public DispatchingFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.b((CrashlyticsReport.Session.Event) this.target,
                        (CrashlyticsReport.ProfilingManagerInfo) obj);
            case 1:
                return DynamicColor.b((TonalPalette) this.target, (DynamicScheme) obj);
            case 2:
                return DynamicColor.a((Hct) this.target, (DynamicScheme) obj);
            case 3:
                return ImmutableSortedMultiset.h((Comparator) this.target, (Multiset) obj);
            case 4: {
                List list = (List) obj;
                // reading the static field makes sure the collector class is initialised
                Set characteristics = Streams.ArrayCollector.characteristics;
                return list.toArray((Object[]) Array.newInstance(null, list.size()));
            }
            case 5: {
                List list = (List) obj;
                // reading the static field makes sure the collector class is initialised
                Set characteristics = org.apache.commons.lang3.Streams.ArrayCollector.characteristics;
                return list.toArray((Object[]) Array.newInstance(null, list.size()));
            }
            default:
                return TemperatureCache.a((TemperatureCache) this.target, (Hct) obj);
        }
    }
}
