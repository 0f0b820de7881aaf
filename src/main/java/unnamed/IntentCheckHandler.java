/*
 * Adapts the X1 callback to one of three static Z1 checks, chosen by mode, each returning a
 * boolean for the given Intent.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.X1;
import io.appmetrica.analytics.impl.Z1;

public final class IntentCheckHandler implements X1 {
    public final int mode;
    public final Z1 target;

    public IntentCheckHandler(Z1 z1, int i) {
        mode = i;
        this.target = z1;
    }

    /**
     * Mode 0 calls Z1.a, mode 1 calls Z1.b, and any other value, negative included, calls Z1.c,
     * each with the stored target.
     */
    @Override
    public final boolean a(Intent ltIntentNTI) {
        Z1 completeList = this.target;
        switch (mode) {
            default: {
                return Z1.c(completeList, ltIntentNTI);
            }
            case 1: {
                return Z1.b(completeList, ltIntentNTI);
            }
            case 0: {
                return Z1.a(completeList, ltIntentNTI);
            }
        }
    }
}
