/*
 * Binds an already inflated payment type row: a LinearLayout root and one ViewStub found by
 * R.id.stub. bind either returns both or, if the stub is not found, throws a NullPointerException
 * naming the stub's resource.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class ItemPaymentTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewStub stub;

  public ItemPaymentTypeBinding(@NonNull LinearLayout rootView, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.stub = stub;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stub;
      // bind does not inflate the stub; the binding stores the ViewStub itself, so inflating it is
      // left to the caller.
      ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new ItemPaymentTypeBinding((LinearLayout) rootView, stub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
