/*
 * Layout-change listener forwarding every callback argument, with the target, to a static helper:
 * kind 0 goes to CarouselLayoutManager.d and any other kind to NavigationBarItemView.a.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationBarItemView;

public final class LayoutChangeForwarder
implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeForwarder(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onLayoutChange(View view, int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
        switch (this.kind) {
            default: {
                NavigationBarItemView.a((NavigationBarItemView) this.target, view, n, n2, n3, n4, n5, n6, n7, n8);
                return;
            }
            // Kind 0 leaves the switch to the carousel call below, which needs a
            // CarouselLayoutManager target.
            case 0: 
        }
        CarouselLayoutManager.d((CarouselLayoutManager) this.target, view, n, n2, n3, n4, n5, n6, n7, n8);
    }
}
