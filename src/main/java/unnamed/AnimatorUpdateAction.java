/*
 * Forwards each ValueAnimator frame to one of three Material Components static helpers, chosen by
 * mode, together with the two objects captured at construction. The two Object fields are cast to
 * the types each helper expects only at update time, so a mismatched pair fails with a
 * ClassCastException on the first frame rather than in the constructor.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.progressindicator.BaseProgressIndicatorSpec;
import com.google.android.material.progressindicator.DeterminateDrawable;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AnimatorUpdateAction implements ValueAnimator.AnimatorUpdateListener {
    public final Object multiLocale;
    public final Object rotateDuration;
    public final int mode;

    private void updateAnimation(ValueAnimator valueAnimator) {
        int i = this.mode;
        Object consentOne = this.multiLocale;
        Object object = this.rotateDuration;
        ValueAnimator animator = valueAnimator;
        // Mode 0 sends an AppBarLayout with a MaterialShapeDrawable, mode 1 a DeterminateDrawable
        // with its spec, and any other value, such as 2, an ExpandCollapseAnimationHelper with a
        // Rect.
        switch (i) {
            default: {
                ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper) consentOne, (Rect) object, animator);
                return;
            }
            case 1: {
                DeterminateDrawable.a((DeterminateDrawable) consentOne, (BaseProgressIndicatorSpec) object, animator);
                return;
            }
            case 0: {
                AppBarLayout.a((AppBarLayout) consentOne, (MaterialShapeDrawable) object, animator);
            }
        }
    }

    /**
     * The mode comes first, then the two targets. multiLocale is always the first value cast and
     * rotateDuration the second.
     */
    public AnimatorUpdateAction(int i, Object consentOne, Object object) {
        this.mode = i;
        this.multiLocale = consentOne;
        this.rotateDuration = object;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        updateAnimation(valueAnimator);
    }
}
