/*
 * Binds a fragment layout with a ConstraintLayout root that includes three sub-layouts: status,
 * wait-ticket and web. Each sub-layout is paired with its own FrameLayout container. bind finds
 * each included view and wraps it with its own binding class's bind, then finds the matching
 * container. It returns a binding holding the three nested bindings and the three containers, or
 * it throws NullPointerException naming the first id missing. Only the three-argument inflate
 * exists, so callers always pass a parent and an attach flag.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentdetailsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PaymentdetailsFragmentStatusBinding status;

  @NonNull
  public final FrameLayout statusContainer;

  @NonNull
  public final PaymentdetailsFragmentWaitTicketBinding waitTicket;

  @NonNull
  public final FrameLayout waitTicketContainer;

  @NonNull
  public final PaymentdetailsFragmentWebBinding web;

  @NonNull
  public final FrameLayout webContainer;

  public PaymentdetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaymentdetailsFragmentStatusBinding status, @NonNull FrameLayout statusContainer,
      @NonNull PaymentdetailsFragmentWaitTicketBinding waitTicket,
      @NonNull FrameLayout waitTicketContainer, @NonNull PaymentdetailsFragmentWebBinding web,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.status = status;
    this.statusContainer = statusContainer;
    this.waitTicket = waitTicket;
    this.waitTicketContainer = waitTicketContainer;
    this.web = web;
    this.webContainer = webContainer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentdetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape layout parameters without adding the
    // view. The view is added to the parent only if attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(2131493051, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentdetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included view is fetched as a plain View and only checked for presence here. Its
      // contents are bound by the nested binding class.
      id = 2131297051;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, so any exception it throws propagates
      // before the later ids in this method are checked.
      PaymentdetailsFragmentStatusBinding binding_status = PaymentdetailsFragmentStatusBinding.bind(status);

      id = 2131297052;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = 2131297242;
      View waitTicket = ViewBindings.findChildViewById(rootView, id);
      if (waitTicket == null) {
        break missingId;
      }
      PaymentdetailsFragmentWaitTicketBinding binding_waitTicket = PaymentdetailsFragmentWaitTicketBinding.bind(waitTicket);

      id = 2131297243;
      FrameLayout waitTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (waitTicketContainer == null) {
        break missingId;
      }

      id = 2131297244;
      View web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }
      PaymentdetailsFragmentWebBinding binding_web = PaymentdetailsFragmentWebBinding.bind(web);

      id = 2131297245;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The status, waitTicket and web fields hold the nested binding objects rather than the
      // included views, so callers reach those views through the nested bindings.
      return new PaymentdetailsFragmentBinding((ConstraintLayout) rootView, binding_status,
          statusContainer, binding_waitTicket, waitTicketContainer, binding_web, webContainer);
    }
    // Only a failed lookup reaches this point, and id names that lookup in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
