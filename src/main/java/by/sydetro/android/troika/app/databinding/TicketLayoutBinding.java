/*
 * Exposes a RelativeLayout root through getRoot. rootView is a plain mutable field, so getRoot
 * returns null until it is assigned.
 */
package by.sydetro.android.troika.app.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class TicketLayoutBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
