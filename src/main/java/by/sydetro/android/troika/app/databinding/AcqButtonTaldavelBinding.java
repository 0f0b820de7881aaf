/*
 * Wraps a single RelativeLayout root with no child views. The root can only be supplied through
 * the constructor, since no inflate or bind method exists here.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AcqButtonTaldavelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public AcqButtonTaldavelBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
