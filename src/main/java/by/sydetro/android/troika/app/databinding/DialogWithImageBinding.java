/*
 * Declares a ViewBinding that keeps no views and has no inflate or bind method.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DialogWithImageBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
