/*
 * Exposes a TextView as this binding's root through a public assignable field and through getRoot.
 */
package by.sydetro.android.troika.app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardSpinnerBackgroundBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }
}
