package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * Views of R.layout.troika_purse_fragment, the purse top-up: the sum with its step buttons, limits, promo
 * and the balance after paying (progressLayout), and the wait indicator (loadingLayout).
 */
public final class TroikaPurseFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ScrollView progressLayout;

  @NonNull
  public final WebView promoWebView;

  @NonNull
  public final TextView promoLabel;

  @NonNull
  public final ImageButton promoInfoButton;

  @NonNull
  public final TextView purseInfoText;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final Button stepDownButton;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final Button stepUpButton;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final TextView totalBalance;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final Button payButton;

  @NonNull
  public final Button otherTicketsButton;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView secondaryText2;

  public TroikaPurseFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView progressLayout,
      @NonNull WebView promoWebView,
      @NonNull TextView promoLabel,
      @NonNull ImageButton promoInfoButton,
      @NonNull TextView purseInfoText,
      @NonNull ImageButton infoButton,
      @NonNull Button stepDownButton,
      @NonNull EditText amountInput,
      @NonNull Button stepUpButton,
      @NonNull TextView balanceText,
      @NonNull TextView bonus,
      @NonNull TextView totalBalance,
      @NonNull TextView buttonText,
      @NonNull Button payButton,
      @NonNull Button otherTicketsButton,
      @NonNull LinearLayout loadingLayout,
      @NonNull TextView progressText,
      @NonNull ProgressBar progress,
      @NonNull TextView timerText,
      @NonNull TextView secondaryText,
      @NonNull TextView secondaryText2) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.promoWebView = promoWebView;
    this.promoLabel = promoLabel;
    this.promoInfoButton = promoInfoButton;
    this.purseInfoText = purseInfoText;
    this.infoButton = infoButton;
    this.stepDownButton = stepDownButton;
    this.amountInput = amountInput;
    this.stepUpButton = stepUpButton;
    this.balanceText = balanceText;
    this.bonus = bonus;
    this.totalBalance = totalBalance;
    this.buttonText = buttonText;
    this.payButton = payButton;
    this.otherTicketsButton = otherTicketsButton;
    this.loadingLayout = loadingLayout;
    this.progressText = progressText;
    this.progress = progress;
    this.timerText = timerText;
    this.secondaryText = secondaryText;
    this.secondaryText2 = secondaryText2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TroikaPurseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only supplies the layout params; the caller adds the root.
   */
  @NonNull
  public static TroikaPurseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.troika_purse_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views under rootView in a fixed order; the first one missing is named in the exception.
   */
  @NonNull
  public static TroikaPurseFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressLayout;
      ScrollView progressLayout = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.progressLayout);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.promoWebView;
      WebView promoWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.promoWebView);
      if (promoWebView == null) {
        break missingId;
      }

      id = R.id.promoLabel;
      TextView promoLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.promoLabel);
      if (promoLabel == null) {
        break missingId;
      }

      id = R.id.promoInfoButton;
      ImageButton promoInfoButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.promoInfoButton);
      if (promoInfoButton == null) {
        break missingId;
      }

      id = R.id.purseInfoText;
      TextView purseInfoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.purseInfoText);
      if (purseInfoText == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.infoButton);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.stepDownButton;
      Button stepDownButton = (Button) ViewBindings.findChildViewById(rootView, R.id.stepDownButton);
      if (stepDownButton == null) {
        break missingId;
      }

      id = R.id.amountInput;
      EditText amountInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.amountInput);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.stepUpButton;
      Button stepUpButton = (Button) ViewBindings.findChildViewById(rootView, R.id.stepUpButton);
      if (stepUpButton == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = (TextView) ViewBindings.findChildViewById(rootView, R.id.balanceText);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.bonus;
      TextView bonus = (TextView) ViewBindings.findChildViewById(rootView, R.id.bonus);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.totalBalance;
      TextView totalBalance = (TextView) ViewBindings.findChildViewById(rootView, R.id.totalBalance);
      if (totalBalance == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, R.id.buttonText);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.payButton;
      Button payButton = (Button) ViewBindings.findChildViewById(rootView, R.id.payButton);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.otherTicketsButton;
      Button otherTicketsButton = (Button) ViewBindings.findChildViewById(rootView, R.id.otherTicketsButton);
      if (otherTicketsButton == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loadingLayout);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, R.id.progressText);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.timerText);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, R.id.secondaryText);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText2;
      TextView secondaryText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.secondaryText2);
      if (secondaryText2 == null) {
        break missingId;
      }

      return new TroikaPurseFragmentBinding((FrameLayout) rootView, progressLayout, promoWebView, promoLabel, promoInfoButton, purseInfoText, infoButton, stepDownButton, amountInput, stepUpButton, balanceText, bonus, totalBalance, buttonText, payButton, otherTicketsButton, loadingLayout, progressText, progress, timerText, secondaryText, secondaryText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
