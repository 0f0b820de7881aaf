/*
 * Puts several comparison orders behind one Comparator, choosing the branch from an integer kind
 * fixed at construction. The target holds what that branch needs: a comparator, an array of
 * selector functions or a two-argument function whose numeric result is the comparison. Kinds 0
 * and 1 compute the order here, while the others delegate.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.utils.Utility;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import ru.ok.tracer.crash.report.CrashStorage$special$$inlined$compareBy$1;

// Comparator whose behaviour is selected by `kind`; `target` holds the wrapped comparison.
public final class ComparatorAdapter implements Comparator {
    /**
     * Kinds 0 to 7 each have a branch and any other value takes the default; the cast applied to
     * target depends on it, so a mismatched target fails with ClassCastException at the first
     * compare.
     */
    public final int kind;
    public final Object target;

    public ComparatorAdapter(Object obj, int i) { kind = i; target = obj; }

    @Override
    public final int compare(Object x, Object y) {
        switch (kind) {
        case 0: {
            Comparator cmp = (CrashStorage$special$$inlined$compareBy$1) target;
            // nulls are ordered last
            if (x == null) {
                // With x null and y non-null this returns 1, placing x after y; two nulls compare
                // equal.
                return y == null ? 0 : 1;
            } else if (y == null) {
                return -1;
            } else {
                return cmp.compare(x, y);
            }
        }
        case 1:
            // compare by each selector in turn until one differs
            for (Function1 selector : (Function1[]) target) {
                // compareValues orders a null key before a non-null one. Selectors are tried in
                // array order, so with selectors (length, name), names decide only between equal
                // lengths; an empty array makes every pair equal.
                int result = ComparisonsKt.compareValues((Comparable) selector.invoke(x), (Comparable) selector.invoke(y));
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        case 2:
            // The function's result is read as a Number and truncated to int by intValue.
            return ((Number) ((TwoArgAction) target).invoke(x, y)).intValue();
        case 3:
            return ImmutableSortedMap.a((Comparator) target, (Map.Entry) x, (Map.Entry) y);
        case 4:
            return MaterialButtonGroup.b((MaterialButtonGroup) target, (MaterialButton) x, (MaterialButton) y);
        case 5:
            return ((Number) ((MultiActionFunction) target).invoke(x, y)).intValue();
        case 6:
            return ((Number) ((MultiAction) target).invoke(x, y)).intValue();
        case 7: {
            MultiAction action = (MultiAction) target;
            TroikaSDKHelper.ServiceType type = TroikaSDKHelper.serviceType;
            return ((Number) action.invoke(x, y)).intValue();
        }
        default: {
            UtilityMultiAction action = (UtilityMultiAction) target;
            Utility utility = Utility.INSTANCE;
            return ((Number) action.invoke(x, y)).intValue();
        }
        }
    }
}
