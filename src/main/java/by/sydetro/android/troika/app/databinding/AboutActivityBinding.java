/*
 * Wraps a LinearLayout root kept in a public, assignable field and returns it through
 * ViewBinding's getRoot.
 */
package by.sydetro.android.troika.app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AboutActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
