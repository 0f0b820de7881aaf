/*
 * Holds references to the views of one status screen so callers can use them without repeated
 * lookups. The static bind walks a fixed list of sixteen view ids under a given root. It stops at
 * the first id it cannot find and throws, naming that id. When every id is present, it casts the
 * root to RelativeLayout and passes all views to the constructor. The fields are final and set
 * once, so the binding reflects the view tree at bind time and is never refreshed.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete layout type.
 */
public final class PaymentdetailsFragmentStatusBinding implements ViewBinding {
  /**
   * The root handed to bind, typed as RelativeLayout because bind casts it before construction.
   */
  public final RelativeLayout rootView;

  public final TextView primaryDetailTextView;

  public final TextView secondaryDetailTextView;

  /**
   * One of four ProgressBar fields; each is tied to its own id in bind, and nothing links their
   * visibility.
   */
  public final ProgressBar paymentStatusPrimaryProgressBar;

  public final TextView paymentStatusTitleTextView;

  public final TextView paymentStatusTypeTextView;

  public final LinearLayout paymentStatusLinearLayout;

  public final ProgressBar paymentStatusProgressBar;

  public final TextView paymentStatusDescriptionTextView;

  public final ImageView paymentStatusImageView;

  public final ProgressBar paymentStatusImageProgressBar;

  public final RelativeLayout paymentActionBarRelativeLayout;

  public final TextView detailsDescriptionTextView;

  public final LinearLayout detailsParametersLinearLayout;

  public final ProgressBar paymentDetailsProgressBar;

  public final TextView detailsNameTextView;

  public final ImageView paymentDetailsInstitutionImageView;

  /**
   * Arguments are positional and many share a type (seven TextViews, four ProgressBars), so
   * swapping two of the same type compiles but wires fields to the wrong views; bind passes them
   * in field order.
   */
  public PaymentdetailsFragmentStatusBinding(RelativeLayout rootView,
      TextView primaryDetailTextView, TextView secondaryDetailTextView,
      ProgressBar paymentStatusPrimaryProgressBar,
      TextView paymentStatusTitleTextView, TextView paymentStatusTypeTextView,
      LinearLayout paymentStatusLinearLayout,
      ProgressBar paymentStatusProgressBar,
      TextView paymentStatusDescriptionTextView, ImageView paymentStatusImageView,
      ProgressBar paymentStatusImageProgressBar,
      RelativeLayout paymentActionBarRelativeLayout,
      TextView detailsDescriptionTextView,
      LinearLayout detailsParametersLinearLayout,
      ProgressBar paymentDetailsProgressBar, TextView detailsNameTextView,
      ImageView paymentDetailsInstitutionImageView) {
    this.rootView = rootView;
    this.primaryDetailTextView = primaryDetailTextView;
    this.secondaryDetailTextView = secondaryDetailTextView;
    this.paymentStatusPrimaryProgressBar = paymentStatusPrimaryProgressBar;
    this.paymentStatusTitleTextView = paymentStatusTitleTextView;
    this.paymentStatusTypeTextView = paymentStatusTypeTextView;
    this.paymentStatusLinearLayout = paymentStatusLinearLayout;
    this.paymentStatusProgressBar = paymentStatusProgressBar;
    this.paymentStatusDescriptionTextView = paymentStatusDescriptionTextView;
    this.paymentStatusImageView = paymentStatusImageView;
    this.paymentStatusImageProgressBar = paymentStatusImageProgressBar;
    this.paymentActionBarRelativeLayout = paymentActionBarRelativeLayout;
    this.detailsDescriptionTextView = detailsDescriptionTextView;
    this.detailsParametersLinearLayout = detailsParametersLinearLayout;
    this.paymentDetailsProgressBar = paymentDetailsProgressBar;
    this.detailsNameTextView = detailsNameTextView;
    this.paymentDetailsInstitutionImageView = paymentDetailsInstitutionImageView;
  }

  /**
   * Returns the same root that bind received, never a fresh lookup.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a RelativeLayout that holds all sixteen ids. Otherwise it throws
   * NullPointerException for an absent child or ClassCastException at the cast, so a partial
   * binding is never returned.
   */
  public static PaymentdetailsFragmentStatusBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any break jumps past the return to the error path below; the block ends in return, so
    // control reaches the throw only through a break.
    missingId: {
      // Each step stores its id before the lookup. For example, if the view for 2131296611 is
      // absent, the second check breaks with id still 2131296611, and the message names that
      // resource.
      id = 2131296446;
      TextView primaryDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryDetailTextView == null) {
        break missingId;
      }

      id = 2131296611;
      TextView secondaryDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDetailTextView == null) {
        break missingId;
      }

      // Lookups run in a fixed order and the first absence wins, so when several views are absent
      // only the earliest is reported.
      id = 2131296908;
      ProgressBar paymentStatusPrimaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusPrimaryProgressBar == null) {
        break missingId;
      }

      id = 2131296909;
      TextView paymentStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusTitleTextView == null) {
        break missingId;
      }

      id = 2131296910;
      TextView paymentStatusTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusTypeTextView == null) {
        break missingId;
      }

      id = 2131296948;
      LinearLayout paymentStatusLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusLinearLayout == null) {
        break missingId;
      }

      id = 2131296949;
      ProgressBar paymentStatusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusProgressBar == null) {
        break missingId;
      }

      id = 2131296950;
      TextView paymentStatusDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusDescriptionTextView == null) {
        break missingId;
      }

      id = 2131296951;
      ImageView paymentStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusImageView == null) {
        break missingId;
      }

      id = 2131297053;
      ProgressBar paymentStatusImageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentStatusImageProgressBar == null) {
        break missingId;
      }

      id = 2131297144;
      RelativeLayout paymentActionBarRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentActionBarRelativeLayout == null) {
        break missingId;
      }

      id = 2131297241;
      TextView detailsDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsDescriptionTextView == null) {
        break missingId;
      }

      id = 2131297256;
      LinearLayout detailsParametersLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsParametersLinearLayout == null) {
        break missingId;
      }

      id = 2131297262;
      ProgressBar paymentDetailsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsProgressBar == null) {
        break missingId;
      }

      id = 2131297263;
      TextView detailsNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsNameTextView == null) {
        break missingId;
      }

      id = 2131297264;
      ImageView paymentDetailsInstitutionImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsInstitutionImageView == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root of another type can pass every
      // lookup yet fail here with ClassCastException.
      return new PaymentdetailsFragmentStatusBinding((RelativeLayout) rootView, primaryDetailTextView,
          secondaryDetailTextView, paymentStatusPrimaryProgressBar, paymentStatusTitleTextView,
          paymentStatusTypeTextView, paymentStatusLinearLayout, paymentStatusProgressBar,
          paymentStatusDescriptionTextView, paymentStatusImageView, paymentStatusImageProgressBar,
          paymentActionBarRelativeLayout, detailsDescriptionTextView,
          detailsParametersLinearLayout, paymentDetailsProgressBar, detailsNameTextView,
          paymentDetailsInstitutionImageView);
    }
    // The local String reuses the label's name, which Java allows because labels have their own
    // namespace. getResourceName turns the numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces an absent view at bind time rather than as a null field on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
