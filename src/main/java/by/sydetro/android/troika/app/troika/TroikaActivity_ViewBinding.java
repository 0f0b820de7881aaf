/*
 * Assigns the coordinator layout, frame container and app bar fields of a TroikaActivity from a
 * root view and nulls all three on unbind.
 */
package by.sydetro.android.troika.app.troika;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

import com.google.android.material.appbar.AppBarLayout;

public class TroikaActivity_ViewBinding implements Unbinder {
  private TroikaActivity target;

  /**
   * Source must be the view tree that holds the layout, container and appbarLayout ids. It is not
   * stored; only the three results are kept.
   */
  public TroikaActivity_ViewBinding(TroikaActivity target, View source) {
    this.target = target;

    target.mLayout = Utils.b(source, R.id.layout, "field 'mLayout'", CoordinatorLayout.class);
    target.mContainer = Utils.b(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mAppbarLayout = Utils.b(source, R.id.appbarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    TroikaActivity target = this.target;
    // A null target means unbind already ran, so the call fails rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mContainer = null;
    target.mAppbarLayout = null;
  }
}
