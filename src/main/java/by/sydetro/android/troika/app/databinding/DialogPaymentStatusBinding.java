package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The dialog of the payment-status screen: the SBP refund text and the wait for the cancel.
 */
public final class DialogPaymentStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final WebView refundWebView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  public DialogPaymentStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusIcon, @NonNull TextView statusTitle, @NonNull TextView statusText, @NonNull LinearLayout amountLayout, @NonNull LinearLayout detailsLayout, @NonNull WebView refundWebView, @NonNull TextView hintText, @NonNull ProgressBar loadingBar, @NonNull Button confirmButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusTitle = statusTitle;
    this.statusText = statusText;
    this.amountLayout = amountLayout;
    this.detailsLayout = detailsLayout;
    this.refundWebView = refundWebView;
    this.hintText = hintText;
    this.loadingBar = loadingBar;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_payment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static DialogPaymentStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_payment_status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_amount_layout;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_refund_web_view;
      WebView refundWebView = ViewBindings.findChildViewById(rootView, id);
      if (refundWebView == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_payment_status_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new DialogPaymentStatusBinding((LinearLayout) rootView, statusIcon, statusTitle, statusText, amountLayout, detailsLayout, refundWebView, hintText, loadingBar, confirmButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
