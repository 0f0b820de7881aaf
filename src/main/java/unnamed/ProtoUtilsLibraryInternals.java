package unnamed;

import com.google.android.gms.internal.gtm.zzzi;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;

import java.util.List;

/**
 * The parts of {@link ProtoUtils} that reach measurement and Tag Manager SDK internals (the served
 * libraries have no such public classes), moved aside verbatim. The real libraries never call
 * these; the file stays out of the build (build/outside-build.txt).
 */
public abstract class ProtoUtilsLibraryInternals {
    /**
     * This adds the three sizes to the value zzada.zzE gives for i. int addition wraps silently on
     * overflow.
     */
    public static int computeTaggedSize(int i, int i2, int i3, int i4) {
        return zzada.zzE(i) + i2 + i3 + i4;
    }

    public static int computeVarintSize(int i, int i2, int i3) {
        return zzzi.zzC(i) + i2 + i3;
    }

    public static int computeSizeWithTag(int i, int i2, int i3) {
        return zzada.zzE(i) + i2 + i3;
    }

    public static Object checkArgsAndGet(zzbk function, int i, List list, int i2) {
        // The check runs before the lookup. An i2 outside the list still throws
        // IndexOutOfBoundsException from get.
        zzh.zza(function.name(), i, list);
        return list.get(i2);
    }
}
