package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import by.sydetro.android.troika.app.R;

/**
 * Views of R.layout.troika_ticket_fragment, the tickets screen: the card number with its history and info
 * buttons, the pager of the card's sectors and the buy / top-up button.
 */
public final class TroikaTicketFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final ImageButton historyButton;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Button actionButton;

  public TroikaTicketFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardNumberText,
      @NonNull ImageButton historyButton,
      @NonNull ImageButton infoButton,
      @NonNull ProgressBar progressBar,
      @NonNull ViewPager2 pager,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.cardNumberText = cardNumberText;
    this.historyButton = historyButton;
    this.infoButton = infoButton;
    this.progressBar = progressBar;
    this.pager = pager;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TroikaTicketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only supplies the layout params; the caller adds the root.
   */
  @NonNull
  public static TroikaTicketFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.troika_ticket_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views under rootView in a fixed order; the first one missing is named in the exception.
   */
  @NonNull
  public static TroikaTicketFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardNumberText;
      TextView cardNumberText = (TextView) ViewBindings.findChildViewById(rootView, R.id.cardNumberText);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.historyButton;
      ImageButton historyButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.historyButton);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.infoButton);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      return new TroikaTicketFragmentBinding((LinearLayout) rootView, cardNumberText, historyButton, infoButton, progressBar, pager, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
