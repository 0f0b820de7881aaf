package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * Views of R.layout.payment_fragment, the ticket selection: the offers list under its hint, and the wait
 * indicator with its elapsed time shown while the offers load.
 */
public final class PaymentFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout paymentContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final LinearLayout paymentLoadingIndicator;

  @NonNull
  public final TextView tvLoadingHint;

  @NonNull
  public final ProgressBar paymentLoadingProgress;

  @NonNull
  public final TextView tvLoadingElapsed;

  @NonNull
  public final TextView paymentLoadingInfo;

  @NonNull
  public final TextView tvLoadingTimeLeft;

  public PaymentFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout paymentContent,
      @NonNull TextView tvHint,
      @NonNull RecyclerView rvServices,
      @NonNull LinearLayout paymentLoadingIndicator,
      @NonNull TextView tvLoadingHint,
      @NonNull ProgressBar paymentLoadingProgress,
      @NonNull TextView tvLoadingElapsed,
      @NonNull TextView paymentLoadingInfo,
      @NonNull TextView tvLoadingTimeLeft) {
    this.rootView = rootView;
    this.paymentContent = paymentContent;
    this.tvHint = tvHint;
    this.rvServices = rvServices;
    this.paymentLoadingIndicator = paymentLoadingIndicator;
    this.tvLoadingHint = tvLoadingHint;
    this.paymentLoadingProgress = paymentLoadingProgress;
    this.tvLoadingElapsed = tvLoadingElapsed;
    this.paymentLoadingInfo = paymentLoadingInfo;
    this.tvLoadingTimeLeft = tvLoadingTimeLeft;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only supplies the layout params; the caller adds the root.
   */
  @NonNull
  public static PaymentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views under rootView in a fixed order; the first one missing is named in the exception.
   */
  @NonNull
  public static PaymentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paymentContent;
      LinearLayout paymentContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.paymentContent);
      if (paymentContent == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvHint);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.rvServices;
      RecyclerView rvServices = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvServices);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.paymentLoadingIndicator;
      LinearLayout paymentLoadingIndicator = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.paymentLoadingIndicator);
      if (paymentLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.tvLoadingHint;
      TextView tvLoadingHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvLoadingHint);
      if (tvLoadingHint == null) {
        break missingId;
      }

      id = R.id.paymentLoadingProgress;
      ProgressBar paymentLoadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.paymentLoadingProgress);
      if (paymentLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tvLoadingElapsed;
      TextView tvLoadingElapsed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvLoadingElapsed);
      if (tvLoadingElapsed == null) {
        break missingId;
      }

      id = R.id.paymentLoadingInfo;
      TextView paymentLoadingInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.paymentLoadingInfo);
      if (paymentLoadingInfo == null) {
        break missingId;
      }

      id = R.id.tvLoadingTimeLeft;
      TextView tvLoadingTimeLeft = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvLoadingTimeLeft);
      if (tvLoadingTimeLeft == null) {
        break missingId;
      }

      return new PaymentFragmentBinding((FrameLayout) rootView, paymentContent, tvHint, rvServices, paymentLoadingIndicator, tvLoadingHint, paymentLoadingProgress, tvLoadingElapsed, paymentLoadingInfo, tvLoadingTimeLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
