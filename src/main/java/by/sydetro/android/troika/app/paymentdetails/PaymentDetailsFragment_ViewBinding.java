/*
 * Wires twenty-five view fields of a PaymentDetailsFragment to ids found under a given root view
 * and resets the same twenty-five on unbind. The constructor stores the fragment in target and
 * then assigns each field in turn, passing the id, a field description and the expected class. The
 * fields are listed in groups by id prefix: payment form, status form with its reserve and write
 * entries, web form, and success form, plus one progress bar. Unbind takes target back, sets it to
 * null so that a repeat call fails, then clears every field.
 */
package by.sydetro.android.troika.app.paymentdetails;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.paymentdetailsview.EMailEditText;
import by.sydetro.android.troika.app.paymentdetailsview.SumEditText;

import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.CardForm;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentDetailsFragment_ViewBinding implements Unbinder {
  private PaymentDetailsFragment target;

  public PaymentDetailsFragment_ViewBinding(PaymentDetailsFragment target, View source) {
    this.target = target;

    target.mllpayment_form = Utils.b(source, R.id.payment_form, "field 'mllpayment_form'", RelativeLayout.class);
    target.mTicketDetails = Utils.b(source, R.id.ticketDetails, "field 'mTicketDetails'", LinearLayout.class);
    // Ids and field names differ here (spinner_cards feeds mSavedRecurrentPayments, save_card
    // feeds mIsRecurrentPayment), so a rename on either side must be mirrored in this line.
    target.mSavedRecurrentPayments = Utils.b(source, R.id.spinner_cards, "field 'mSavedRecurrentPayments'", Spinner.class);
    target.mIsRecurrentPayment = Utils.b(source, R.id.save_card, "field 'mIsRecurrentPayment'", CheckBox.class);
    target.mCardForm = Utils.b(source, R.id.card_form, "field 'mCardForm'", CardForm.class);
    // The label and number fields use gp_card_form ids. mEMail and mCheckoutSum below use
    // bt_card_form ids and the app's own EMailEditText and SumEditText types.
    target.mGPCardLable = Utils.b(source, R.id.gp_card_form_card_number_label, "field 'mGPCardLable'", TextInputLayout.class);
    target.mGPCard = Utils.b(source, R.id.gp_card_form_card_number, "field 'mGPCard'", CardEditText.class);
    target.mEMail = Utils.b(source, R.id.bt_card_form_email, "field 'mEMail'", EMailEditText.class);
    target.mCheckoutSum = Utils.b(source, R.id.bt_card_form_check_sum, "field 'mCheckoutSum'", SumEditText.class);
    target.mPayButton = Utils.b(source, R.id.pay_button, "field 'mPayButton'", Button.class);
    target.mllstatus_form = Utils.b(source, R.id.status_form, "field 'mllstatus_form'", RelativeLayout.class);
    target.mReservProgress = Utils.b(source, R.id.reserv_progress, "field 'mReservProgress'", ProgressBar.class);
    target.mReservSuccess = Utils.b(source, R.id.reserv_success, "field 'mReservSuccess'", ImageView.class);
    target.mReservStatus = Utils.b(source, R.id.reserv_status, "field 'mReservStatus'", TextView.class);
    // The class argument must match the field's declared type. Here it is ConstraintLayout, as for
    // mllsuccess_form, while the other form containers use RelativeLayout.
    target.mLLWrite = Utils.b(source, R.id.write, "field 'mLLWrite'", ConstraintLayout.class);
    target.mWriteProgress = Utils.b(source, R.id.write_progress, "field 'mWriteProgress'", ProgressBar.class);
    target.mWriteSuccess = Utils.b(source, R.id.write_success, "field 'mWriteSuccess'", ImageView.class);
    target.mWriteStatus = Utils.b(source, R.id.write_status, "field 'mWriteStatus'", TextView.class);
    target.mllweb_form = Utils.b(source, R.id.web_form, "field 'mllweb_form'", RelativeLayout.class);
    target.mPaymentWView = Utils.b(source, R.id.payment_wview, "field 'mPaymentWView'", WebView.class);
    target.mllsuccess_form = Utils.b(source, R.id.success_form, "field 'mllsuccess_form'", ConstraintLayout.class);
    target.mSuccessStatus = Utils.b(source, R.id.success_status, "field 'mSuccessStatus'", TextView.class);
    target.mPayment_details = Utils.b(source, R.id.payment_details, "field 'mPayment_details'", Button.class);
    target.mSuccess_button = Utils.b(source, R.id.success_button, "field 'mSuccess_button'", Button.class);
    // The plain progressBar id is also bound by OfferFragment and TroikaFragment. Each binding
    // passes its own source view, so the results do not mix.
    target.mProgressBar = Utils.b(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PaymentDetailsFragment target = this.target;
    // Rejects a second unbind, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here. A field bound above but missing from this
    // list keeps its widget after unbind.
    target.mllpayment_form = null;
    target.mTicketDetails = null;
    target.mSavedRecurrentPayments = null;
    target.mIsRecurrentPayment = null;
    target.mCardForm = null;
    target.mGPCardLable = null;
    target.mGPCard = null;
    target.mEMail = null;
    target.mCheckoutSum = null;
    target.mPayButton = null;
    target.mllstatus_form = null;
    target.mReservProgress = null;
    target.mReservSuccess = null;
    target.mReservStatus = null;
    target.mLLWrite = null;
    target.mWriteProgress = null;
    target.mWriteSuccess = null;
    target.mWriteStatus = null;
    target.mllweb_form = null;
    target.mPaymentWView = null;
    target.mllsuccess_form = null;
    target.mSuccessStatus = null;
    target.mPayment_details = null;
    target.mSuccess_button = null;
    target.mProgressBar = null;
  }
}
