/*
 * Routes ValueAnimator updates to a helper chosen by mode, with one captured object as the target.
 * Modes 0 to 2 call static helpers on DeterminateDrawable, DrawerLayoutUtils and
 * MaterialMainContainerBackHelper and pass the animator along. Any other mode, including the 3 set
 * by the listener constructor, calls a() on a ViewPropertyAnimatorUpdateListener without the
 * animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.google.android.material.progressindicator.DeterminateDrawable;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object multiLocale;
    public final int mode;

    private void updateAnimation(ValueAnimator valueAnimator) {
        int being_dilaritated = this.mode;
        Object consentOne = this.multiLocale;
        ValueAnimator theFigureAnimator = valueAnimator;
        switch (being_dilaritated) {
            case 0: {
                DeterminateDrawable.b((DeterminateDrawable) consentOne, theFigureAnimator);
                return;
            }
            case 2: {
                MaterialMainContainerBackHelper.b((ClippableRoundedCornerLayout) consentOne, theFigureAnimator);
                return;
            }
            case 1: {
                DrawerLayoutUtils.a((DrawerLayout) consentOne, theFigureAnimator);
                return;
            }
            default: {
                ((ViewPropertyAnimatorUpdateListener) consentOne).a();
            }
        }
    }

    /**
     * Fixes mode 3, which has no case of its own, so every update reaches the listener branch.
     */
    public AnimatorUpdateHandler(ViewPropertyAnimatorUpdateListener viewPropertyAnimatorUpdateListener, View view) {
        this.mode = 3;
        this.multiLocale = viewPropertyAnimatorUpdateListener;
    }

    /**
     * The object must match the mode: DeterminateDrawable for 0, DrawerLayout for 1,
     * ClippableRoundedCornerLayout for 2. The cast happens on every frame, not here.
     */
    public AnimatorUpdateHandler(Object object, int being_dilaritated) {
        this.mode = being_dilaritated;
        this.multiLocale = object;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        updateAnimation(valueAnimator);
    }
}
