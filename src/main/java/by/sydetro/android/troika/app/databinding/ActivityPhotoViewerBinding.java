/*
 * Exposes a CoordinatorLayout root, kept in a public assignable field, as the view that
 * ViewBinding's getRoot returns.
 */
package by.sydetro.android.troika.app.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhotoViewerBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
