package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * Views of R.layout.ticket_fragment, one page of the tickets pager: the current ticket (ticketCard1) and
 * the next one (ticketCard2), both R.layout.ticket_representation, and the page's progress.
 */
public final class TicketFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NestedScrollView ticketScroll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TicketRepresentationBinding ticketCard1;

  @NonNull
  public final TicketRepresentationBinding ticketCard2;

  public TicketFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView ticketScroll,
      @NonNull ProgressBar progressBar,
      @NonNull TicketRepresentationBinding ticketCard1,
      @NonNull TicketRepresentationBinding ticketCard2) {
    this.rootView = rootView;
    this.ticketScroll = ticketScroll;
    this.progressBar = progressBar;
    this.ticketCard1 = ticketCard1;
    this.ticketCard2 = ticketCard2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only supplies the layout params; the caller adds the root.
   */
  @NonNull
  public static TicketFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticket_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views under rootView in a fixed order; the first one missing is named in the exception.
   */
  @NonNull
  public static TicketFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ticketScroll;
      NestedScrollView ticketScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, R.id.ticketScroll);
      if (ticketScroll == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ticketCard1;
      View ticketCard1View = ViewBindings.findChildViewById(rootView, R.id.ticketCard1);
      if (ticketCard1View == null) {
        break missingId;
      }
      TicketRepresentationBinding ticketCard1 = TicketRepresentationBinding.bind(ticketCard1View);

      id = R.id.ticketCard2;
      View ticketCard2View = ViewBindings.findChildViewById(rootView, R.id.ticketCard2);
      if (ticketCard2View == null) {
        break missingId;
      }
      TicketRepresentationBinding ticketCard2 = TicketRepresentationBinding.bind(ticketCard2View);

      return new TicketFragmentBinding((FrameLayout) rootView, ticketScroll, progressBar, ticketCard1, ticketCard2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
