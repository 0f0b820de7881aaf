package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The payment-status screen: the payment's web view, the status texts, the write timer and the buttons.
 */
public final class PaymentStatusFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button feedbackButton;

  public PaymentStatusFragmentBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView, @NonNull ProgressBar loadingBar, @NonNull TextView statusTitle, @NonNull TextView statusText, @NonNull ProgressBar progressBar, @NonNull TextView timerText, @NonNull Button retryButton, @NonNull Button cancelButton, @NonNull Button feedbackButton) {
    this.rootView = rootView;
    this.webView = webView;
    this.loadingBar = loadingBar;
    this.statusTitle = statusTitle;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.timerText = timerText;
    this.retryButton = retryButton;
    this.cancelButton = cancelButton;
    this.feedbackButton = feedbackButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static PaymentStatusFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_status_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.payment_status_loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.payment_status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.payment_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.payment_status_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.payment_status_timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.payment_status_retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.payment_status_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.payment_status_feedback_button;
      Button feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      return new PaymentStatusFragmentBinding((RelativeLayout) rootView, webView, loadingBar, statusTitle, statusText, progressBar, timerText, retryButton, cancelButton, feedbackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
