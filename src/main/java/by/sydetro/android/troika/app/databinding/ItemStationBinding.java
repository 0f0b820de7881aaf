/*
 * Implements ViewBinding with no fields, and getRoot returns null.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemStationBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
