package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

import com.braintreepayments.cardform.view.CardForm;

/**
 * The bank-card screen: the ticket, the card chooser, the card form, Sber's TaldaVel and the
 * e-mail; the included layouts are bound through their own bindings.
 */
public final class PaymentCardFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Spinner cardSpinner;

  @NonNull
  public final LinearLayout cardInfoLayout;

  @NonNull
  public final TextView cardHeader;

  @NonNull
  public final RelativeLayout cardFormLayout;

  @NonNull
  public final CardForm cardForm;

  @NonNull
  public final ImageView cardNumberHelp;

  @NonNull
  public final CheckBox saveCardCheckBox;

  @NonNull
  public final ImageView saveCardHelp;

  @NonNull
  public final Button cardPayButton;

  @NonNull
  public final LinearLayout taldaVelLayout;

  @NonNull
  public final TextView taldaVelHeader;

  @NonNull
  public final TextView taldaVelInfo;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final DialogTicketWithDetailBinding serviceDetails;

  @NonNull
  public final PaymentdetailsFragmentBaseParamBinding baseParams;

  @NonNull
  public final AcqButtonTaldavelBinding taldaVelButton;

  @NonNull
  public final AppButtonBinding nextButton;

  public PaymentCardFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Spinner cardSpinner, @NonNull LinearLayout cardInfoLayout, @NonNull TextView cardHeader, @NonNull RelativeLayout cardFormLayout, @NonNull CardForm cardForm, @NonNull ImageView cardNumberHelp, @NonNull CheckBox saveCardCheckBox, @NonNull ImageView saveCardHelp, @NonNull Button cardPayButton, @NonNull LinearLayout taldaVelLayout, @NonNull TextView taldaVelHeader, @NonNull TextView taldaVelInfo, @NonNull RelativeLayout progressLayout, @NonNull DialogTicketWithDetailBinding serviceDetails, @NonNull PaymentdetailsFragmentBaseParamBinding baseParams, @NonNull AcqButtonTaldavelBinding taldaVelButton, @NonNull AppButtonBinding nextButton) {
    this.rootView = rootView;
    this.cardSpinner = cardSpinner;
    this.cardInfoLayout = cardInfoLayout;
    this.cardHeader = cardHeader;
    this.cardFormLayout = cardFormLayout;
    this.cardForm = cardForm;
    this.cardNumberHelp = cardNumberHelp;
    this.saveCardCheckBox = saveCardCheckBox;
    this.saveCardHelp = saveCardHelp;
    this.cardPayButton = cardPayButton;
    this.taldaVelLayout = taldaVelLayout;
    this.taldaVelHeader = taldaVelHeader;
    this.taldaVelInfo = taldaVelInfo;
    this.progressLayout = progressLayout;
    this.serviceDetails = serviceDetails;
    this.baseParams = baseParams;
    this.taldaVelButton = taldaVelButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static PaymentCardFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_card_spinner;
      Spinner cardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinner == null) {
        break missingId;
      }

      id = R.id.payment_card_info_layout;
      LinearLayout cardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.payment_card_header;
      TextView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.payment_card_form_layout;
      RelativeLayout cardFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardFormLayout == null) {
        break missingId;
      }

      id = R.id.payment_card_form;
      CardForm cardForm = ViewBindings.findChildViewById(rootView, id);
      if (cardForm == null) {
        break missingId;
      }

      id = R.id.payment_card_number_help;
      ImageView cardNumberHelp = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberHelp == null) {
        break missingId;
      }

      id = R.id.payment_card_save_check_box;
      CheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBox == null) {
        break missingId;
      }

      id = R.id.payment_card_save_help;
      ImageView saveCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (saveCardHelp == null) {
        break missingId;
      }

      id = R.id.payment_card_pay_button;
      Button cardPayButton = ViewBindings.findChildViewById(rootView, id);
      if (cardPayButton == null) {
        break missingId;
      }

      id = R.id.payment_card_taldavel_layout;
      LinearLayout taldaVelLayout = ViewBindings.findChildViewById(rootView, id);
      if (taldaVelLayout == null) {
        break missingId;
      }

      id = R.id.payment_card_taldavel_header;
      TextView taldaVelHeader = ViewBindings.findChildViewById(rootView, id);
      if (taldaVelHeader == null) {
        break missingId;
      }

      id = R.id.payment_card_taldavel_info;
      TextView taldaVelInfo = ViewBindings.findChildViewById(rootView, id);
      if (taldaVelInfo == null) {
        break missingId;
      }

      id = R.id.payment_card_progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.payment_card_service_details;
      View serviceDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailsView == null) {
        break missingId;
      }
      DialogTicketWithDetailBinding serviceDetails = DialogTicketWithDetailBinding.bind(serviceDetailsView);

      id = R.id.payment_card_base_params;
      View baseParamsView = ViewBindings.findChildViewById(rootView, id);
      if (baseParamsView == null) {
        break missingId;
      }
      PaymentdetailsFragmentBaseParamBinding baseParams = PaymentdetailsFragmentBaseParamBinding.bind(baseParamsView);

      id = R.id.payment_card_taldavel_button;
      View taldaVelButtonView = ViewBindings.findChildViewById(rootView, id);
      if (taldaVelButtonView == null) {
        break missingId;
      }
      AcqButtonTaldavelBinding taldaVelButton = new AcqButtonTaldavelBinding((RelativeLayout) taldaVelButtonView);

      id = R.id.payment_card_next_button;
      View nextButtonView = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonView == null) {
        break missingId;
      }
      AppButtonBinding nextButton = AppButtonBinding.bind(nextButtonView);

      return new PaymentCardFragmentBinding((RelativeLayout) rootView, cardSpinner, cardInfoLayout, cardHeader, cardFormLayout, cardForm, cardNumberHelp, saveCardCheckBox, saveCardHelp, cardPayButton, taldaVelLayout, taldaVelHeader, taldaVelInfo, progressLayout, serviceDetails, baseParams, taldaVelButton, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
