/*
 * Binds a bank-choice dialog laid out in a ScrollView that holds an icon, a title, an info text
 * and a BankRecyclerView list. inflate builds the tree and hands it to bind, which checks the four
 * children in order. bind then either builds the binding or throws NullPointerException naming the
 * first id it could not find. The scrollView field is never looked up, because it is the root
 * itself.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.paymentdetailsview.BankRecyclerView;

import com.google.firebase.R;

public final class DialogBankChoserBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView info;

  @NonNull
  public final BankRecyclerView bankList;

  @NonNull
  public final ScrollView scrollView;

  public DialogBankChoserBinding(@NonNull ScrollView rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView info, @NonNull BankRecyclerView bankList,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.info = info;
    this.bankList = bankList;
    this.scrollView = scrollView;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBankChoserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBankChoserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. Attaching is a separate addView
    // step, which fails with NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(2131492933, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBankChoserBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this block with id still set to that lookup.
    // Skipping the rest sends control straight to the error message.
    missingId: {
      id = 2131296479;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131296651;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = 2131296944;
      BankRecyclerView bankList = ViewBindings.findChildViewById(rootView, id);
      if (bankList == null) {
        break missingId;
      }

      // The root is reused as scrollView, so rootView and scrollView refer to the same object. A
      // root that is not a ScrollView throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      return new DialogBankChoserBinding((ScrollView) rootView, icon, title, info, bankList,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
