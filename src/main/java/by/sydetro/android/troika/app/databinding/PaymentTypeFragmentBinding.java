package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * The payment-type screen: the ticket, the e-mail and sum fields, the promo, the two preferred
 * payment types and the list of the others.
 */
public final class PaymentTypeFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout insetsLayout;

  @NonNull
  public final TextView ratesLabel;

  @NonNull
  public final DialogTicketWithDetailBinding ticketDetails;

  @NonNull
  public final PaymentFragmentBaseParamBinding baseParam;

  @NonNull
  public final WebView promoView;

  @NonNull
  public final ItemPaymentTypeBinding firstPaymentItem;

  @NonNull
  public final ItemPaymentTypeBinding secondPaymentItem;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final RecyclerView paymentTypesList;

  @NonNull
  public final Button otherTypesButton;

  @NonNull
  public final Button otherTicketsButton;

  public PaymentTypeFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout insetsLayout, @NonNull TextView ratesLabel,
      @NonNull DialogTicketWithDetailBinding ticketDetails,
      @NonNull PaymentFragmentBaseParamBinding baseParam, @NonNull WebView promoView,
      @NonNull ItemPaymentTypeBinding firstPaymentItem,
      @NonNull ItemPaymentTypeBinding secondPaymentItem, @NonNull TextView offerText,
      @NonNull RecyclerView paymentTypesList, @NonNull Button otherTypesButton,
      @NonNull Button otherTicketsButton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.insetsLayout = insetsLayout;
    this.ratesLabel = ratesLabel;
    this.ticketDetails = ticketDetails;
    this.baseParam = baseParam;
    this.promoView = promoView;
    this.firstPaymentItem = firstPaymentItem;
    this.secondPaymentItem = secondPaymentItem;
    this.offerText = offerText;
    this.paymentTypesList = paymentTypesList;
    this.otherTypesButton = otherTypesButton;
    this.otherTicketsButton = otherTicketsButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_type_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ticket, the base parameters and the two payment items are included layouts, bound through
   * their own bindings. Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static PaymentTypeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_type_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.payment_type_insets_layout;
      LinearLayout insetsLayout = ViewBindings.findChildViewById(rootView, id);
      if (insetsLayout == null) {
        break missingId;
      }

      id = R.id.payment_type_rates_label;
      TextView ratesLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratesLabel == null) {
        break missingId;
      }

      id = R.id.payment_type_ticket_details;
      View ticketDetails = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetails == null) {
        break missingId;
      }
      DialogTicketWithDetailBinding bindingTicketDetails = DialogTicketWithDetailBinding.bind(ticketDetails);

      id = R.id.payment_type_base_param;
      View baseParam = ViewBindings.findChildViewById(rootView, id);
      if (baseParam == null) {
        break missingId;
      }
      PaymentFragmentBaseParamBinding bindingBaseParam = PaymentFragmentBaseParamBinding.bind(baseParam);

      id = R.id.payment_type_promo_view;
      WebView promoView = ViewBindings.findChildViewById(rootView, id);
      if (promoView == null) {
        break missingId;
      }

      id = R.id.payment_type_first_item;
      View firstPaymentItem = ViewBindings.findChildViewById(rootView, id);
      if (firstPaymentItem == null) {
        break missingId;
      }
      ItemPaymentTypeBinding bindingFirstPaymentItem = ItemPaymentTypeBinding.bind(firstPaymentItem);

      id = R.id.payment_type_second_item;
      View secondPaymentItem = ViewBindings.findChildViewById(rootView, id);
      if (secondPaymentItem == null) {
        break missingId;
      }
      ItemPaymentTypeBinding bindingSecondPaymentItem = ItemPaymentTypeBinding.bind(secondPaymentItem);

      id = R.id.payment_type_offer_text;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.payment_types_list;
      RecyclerView paymentTypesList = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypesList == null) {
        break missingId;
      }

      id = R.id.payment_type_other_types_button;
      Button otherTypesButton = ViewBindings.findChildViewById(rootView, id);
      if (otherTypesButton == null) {
        break missingId;
      }

      id = R.id.payment_type_other_tickets_button;
      Button otherTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherTicketsButton == null) {
        break missingId;
      }

      return new PaymentTypeFragmentBinding((RelativeLayout) rootView, scrollView, insetsLayout,
          ratesLabel, bindingTicketDetails, bindingBaseParam, promoView, bindingFirstPaymentItem,
          bindingSecondPaymentItem, offerText, paymentTypesList, otherTypesButton,
          otherTicketsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
