/*
 * Runnable that delivers one int to one of four targets, chosen by kind. Kind 0 calls Ha.a and
 * kind 1 calls MaterialButton.d. Kind 2 reports a font retrieval failure with the int as the
 * reason, and any other kind calls SideSheetBehavior.b. The target must match the kind, because it
 * is cast without a check.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.appmetrica.analytics.impl.Ha;

public final class ValueRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public ValueRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        int i2 = this.value;
        switch (i) {
            case 0:
                Ha.a((Ha) obj, i2);
                return;
            case 1:
                MaterialButton.d((MaterialButton) obj, i2);
                return;
            case 2:
                ((ResourcesCompat.FontCallback) obj).onFontRetrievalFailed(i2);
                return;
            default:
                SideSheetBehavior.b((SideSheetBehavior) obj, i2);
                return;
        }
    }
}
