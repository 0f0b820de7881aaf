/*
 * Listens for changes in accessibility touch exploration and forwards the new state to a
 * hide-on-scroll behavior for one view. Mode 0 casts the behavior to
 * HideBottomViewOnScrollBehavior and any other mode to HideViewOnScrollBehavior. The view and the
 * flag then go to that class's static a.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class ScrollBehaviorTouchListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int mode;

    public final CoordinatorLayout.Behavior behavior;

    public final View view;

    /**
     * The behavior must match the mode, because the cast happens only when the state changes, not
     * here.
     */
    public ScrollBehaviorTouchListener(CoordinatorLayout.Behavior behavior, View view, int i) {
        this.mode = i;
        this.behavior = behavior;
        this.view = view;
    }

    public void onTouchExplorationStateChanged(boolean z) {
        int i = this.mode;
        CoordinatorLayout.Behavior behavior = this.behavior;
        View view2 = this.view;
        switch (i) {
            case 0: {
                HideBottomViewOnScrollBehavior.a((HideBottomViewOnScrollBehavior) behavior, view2, z);
                return;
            }
            default: {
                HideViewOnScrollBehavior.a((HideViewOnScrollBehavior) behavior, view2, z);
                return;
            }
        }
    }
}
