/*
 * Drives a payment screen that collects card, email and saved-payment choices, then shows
 * reservation, write, web-form and success stages as a PaymentController reports them through the
 * PaymentView methods. The view-creating method binds the views, restores stored email and order
 * id, and then either resumes a payment already in progress or wires up the form. The pay button
 * copies the form into the controller's PaymentOrder and calls processPayment. Dialogs share a
 * single currentDialog slot, the write countdown lives in countDownTimer, and setController must
 * be called before the view is created, otherwise the host activity is finished.
 */
package by.sydetro.android.troika.app.paymentdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.TroikaApplication;
import by.sydetro.android.troika.app.model.ServiceItem;
import by.sydetro.android.troika.app.util.AppSettings;
import by.sydetro.android.troika.app.util.PaymentUtils;
import by.sydetro.android.troika.app.paymentdetailsview.EMailEditText;
import by.sydetro.android.troika.app.paymentdetailsview.SumEditText;

import core.sdk.lib.reader.card.CardData;
import core.sdk.lib.service.app.AppComponent;
import core.sdk.lib.service.app.PaymentCallback;
import core.sdk.lib.service.app.model.PaymentOrder;
import core.sdk.lib.service.app.model.PaymentResult;

import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.CardForm;
import com.braintreepayments.cardform.view.ExpirationDateEditText;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PaymentDetailsFragment extends Fragment implements PaymentView {
  public static PaymentDetailsFragment newInstance() {
    return new PaymentDetailsFragment();
  }

  /**
   * Request code handed to requestGooglePay when mGPCard is tapped.
   */
  private static final int PAYMENT_DETAILS_REC = 42;
  /**
   * Preferences file that holds the recurrent order id, the last email and the
   * "rate_is_not_disable" flag.
   */
  private static final String PAYMENT_RECURRENT_PREFS = "RecurrentPayments";
  /**
   * Stores either the spinner entry chosen at payment time or, after success, a value in the form
   * orderId@cardLabel.
   */
  private static final String PAYMENT_RECURRENT_ORDER_ID = "RECURRENT_ORDER_ID";
  private static final String PAYMENT_EMAIL = "email";
  private Resources resources;
  private Unbinder viewBinder;
  private Unbinder ticketBinder;
  RelativeLayout mllpayment_form;
  PaymentController paymentController;
  ProgressBar mProgressBar;
  LinearLayout mTicketDetails;
  CardForm mCardForm;
  SumEditText mCheckoutSum;
  Button mPayButton;
  WebView mPaymentWView;
  ConstraintLayout mllsuccess_form;
  RelativeLayout mllstatus_form;
  RelativeLayout mllweb_form;
  /**
   * Bound separately by ticketBinder to the mTicketDetails subtree, so its fields become usable
   * only after both binds have run.
   */
  private TicketDetailsCard ticketDetailsCard = new TicketDetailsCard();
  private AppComponent appComponent;
  TextView mSuccessStatus;
  Button mSuccess_button;
  Button mPayment_details;
  TextView mReservStatus;
  TextView mWriteStatus;
  ImageView mReservSuccess;
  ImageView mWriteSuccess;
  ProgressBar mReservProgress;
  ProgressBar mWriteProgress;
  Spinner mSavedRecurrentPayments;
  ConstraintLayout mLLWrite;
  CheckBox mIsRecurrentPayment;
  EMailEditText mEMail;
  TextInputLayout mGPCardLable;
  CardEditText mGPCard;
  SharedPreferences recurrentPrefs;
  /**
   * The delete handler matches each key + "@" + value against a spinner entry to find the card to
   * remove.
   */
  HashMap<String, String> mSavedCards = new HashMap<>();
  /**
   * Baseline email from the last setEmail call; the email field's focus listener compares the
   * email field against it to decide whether to offer saving.
   */
  private String savedEmail = "";
  CardSpinnerAdapter savedCardsAdapter;
  /**
   * The one tracked dialog. dismissDialog clears it, and closeScreen refuses to finish the
   * activity while it is showing.
   */
  private AlertDialog currentDialog = null;
  PaymentDetailsActivity activity;
  /**
   * Fixed spinner labels loaded from resources during view creation; buildItemView hides the
   * delete button for rows equal to any of them.
   */
  private String newCardLabel = ("");
  private String pciDssLabel = "";
  private String googlePayLabel = "";
  private String samsungPayLabel = "";
  /**
   * Read from preferences during view creation; the pay button writes a new value only when the
   * selected spinner entry differs.
   */
  String recurrentOrderId = "";
  /**
   * Starts false and startPayment sets it false. showPaymentForm applies it to the form's children
   * and shows the progress bar whenever it is false.
   */
  boolean formEnabled;
  /**
   * True while the last showWriteTimer call showed the timer, so the next call knows a previous
   * countdown must be cancelled first.
   */
  private boolean writeTimerShowing = false;
  private CountDownTimer countDownTimer = null;

  /**
   * Keeps the first six and last four characters, for example "1234567890123456" becomes
   * "123456******3456". Input shorter than six characters throws.
   */
  private String maskCardNumber(String cardN) {
    return cardN.substring(0, 6) + "******" + cardN.substring(cardN.length() - 4);
  }

  /**
   * The string is resolved here and passed to the text-based overload; any failure, including an
   * unknown resource id, is swallowed.
   */
  @Override
  public void showErrorDialogRes(int resourceId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    try {
      showPaymentErrorDialog(L().getString(resourceId));
    } catch (Throwable e) {
      // No need response.
    }
  }

  @Override
  public void showPaymentErrorDialog(String msg) {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    int title = R.string.troika_app_info;
    int button_pos = android.R.string.yes;

    // The first matching message decides the title. Only get_ticket_time_out also changes the
    // button text, and any unmatched message keeps the generic info title.
    if (hasErrorText(R.string.payed_ticket_time_out, msg)) {
      title = R.string.payed_ticket_time_out_title;
    } else if (hasErrorText(R.string.write_ticket_user_cancel, msg)) {
      title = R.string.write_ticket_user_cancel_title;
    } else if (hasErrorText(R.string.write_ticket_user_cancel_exception, msg)) {
      title = R.string.write_ticket_user_cancel_exception_title;
    } else if (hasErrorText(R.string.write_ticket_user_delay, msg)) {
      title = R.string.write_ticket_user_delay_title;
    } else if (hasErrorText(R.string.get_ticket_time_out, msg)) {
      title = R.string.get_ticket_time_out_title;
      button_pos = R.string.oncemore_getticket;
    } else if (hasErrorText(R.string.write_ticket_time_out, msg)) {
      title = R.string.write_ticket_time_out_title;
    } else if (hasErrorText(R.string.payment_error, msg)) {
      title = R.string.payment_error_title;
    } else if (hasErrorText(R.string.online_check_internet_unavailable, msg)
        || hasErrorText(R.string.online_check_adapters_turned_off, msg)) {
      title = R.string.online_check_internet_unavailable_title;
    } else if (hasErrorText(R.string.online_check_top_up_server_unavailable, msg)
        || hasErrorText(R.string.online_check_top_up_server_not_responding, msg)) {
      title = R.string.online_check_top_up_server_unavailable_title;
    }

    // The dialog is not cancellable, so its only exit is the positive button, which dismisses it
    // before closeScreen; otherwise closeScreen would see it still showing and do nothing.
    currentDialog = new AlertDialog.Builder(activity)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(button_pos, (di, i) -> {
          di.dismiss();
          closeScreen();
        })
        .show();
    currentDialog.setCancelable(false);
    return;
  }

  /**
   * The template is formatted with getCardName() before the substring test, so a message matches
   * only if it contains the fully substituted text. Returns false when ha() is false.
   */
  private boolean hasErrorText(int resId, String msg) {
    if (!ha()) {
      return false;
    }
    return msg.contains(resources.getString(resId, getCardName()));
  }

  /**
   * Reuses the write-timer layout as a static error panel: the countdown, progress bar, info
   * button and negative button are hidden, and the positive button closes the screen.
   */
  @Override
  public void showWriteTimeoutDialog(String errorMsg) {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();

    String title = resources.getString(R.string.troika_app_info);
    int button_text = R.string.oncemore;
    // Same title and button choice as the timeout branches of showPaymentErrorDialog, but resolved
    // here as a string rather than a resource id.
    if (hasErrorText(R.string.get_ticket_time_out, errorMsg)) {
      title = resources.getString(R.string.get_ticket_time_out_title);
      button_text = R.string.oncemore_getticket;
    } else if (hasErrorText(R.string.write_ticket_time_out, errorMsg)) {
      title = resources.getString(R.string.write_ticket_time_out_title);
    }

    View contentView = S().inflate(R.layout.paymentdetails_writetimer, null);

    ServiceItem item = paymentController.getServiceItem();

    TextView serviceNameView = contentView.findViewById(R.id.payment_service_name);
    serviceNameView.setText(item.getName());
    TextView servicePriceView = contentView.findViewById(R.id.payment_service_price);
    // Shows the amount from getCheckoutSumText, which falls back to the order amount when the sum
    // field is empty or "0".
    servicePriceView.setText(L().getString(R.string.troika_payment_details_details_info, getCheckoutSumText()));
    ImageView servicePicture = contentView.findViewById(R.id.payment_service_picture);
    PaymentUtils.loadServicePicture(L(), servicePicture, item);

    contentView.findViewById(R.id.payment_service_info).setVisibility(View.GONE);
    TextView writeTicketTimer = (TextView) contentView.findViewById(R.id.writeTicketTimer);
    writeTicketTimer.setVisibility(View.GONE);
    ProgressBar timerProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
    timerProgressBar.setVisibility(View.GONE);
    Button btnPositive = (Button) contentView.findViewById(R.id.btn_positive);
    btnPositive.setText(j(button_text).toUpperCase());
    btnPositive.setOnClickListener(view -> {
      dismissDialog();
      closeScreen();
    });
    Button btnNegatiive = (Button) contentView.findViewById(R.id.btn_negative);
    btnNegatiive.setVisibility(View.GONE);
    btnNegatiive.setOnClickListener(view -> {
      dismissDialog();
      paymentController.cancelPayment(null);
    });

    currentDialog = new AlertDialog.Builder(activity)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(errorMsg)
        .setView(contentView)
        .show();
    currentDialog.setCancelable(false);
    return;
  }

  @Override
  public void retryPayment(int errCode) {
    if (!ha()) {
      return;
    }
    // The error code travels inside a WriteTimerCallback, which becomes the callback for the
    // restarted payment.
    startPayment(createResultCallback(errCode));
  }

  private PaymentCallback createResultCallback(int errCode) {
    return new WriteTimerCallback(this, errCode);
  }

  private void startPayment(PaymentCallback callback) {
    if (!ha()) {
      return;
    }
    // Cleared before the service starts, so the next showPaymentForm disables the inputs and shows
    // progress.
    formEnabled = false;
    paymentController.getPaymentService().startPayment(callback);
  }

  public void showSnackbar(String text) {
    if (!ha()) {
      return;
    }
    Snackbar.make(fa(), text, Snackbar.LENGTH_LONG).k();
  }

  /**
   * Switches between the write-status panel and the form. The action bar then receives !inProgress
   * for two settings and a title matching the mode.
   */
  @Override
  public void setWriteMode(boolean inProgress) {
    if (!ha()) {
      closeScreen();
      return;
    }
    if (inProgress) {
      showWriteStatus();
    } else {
      showPaymentForm();
    }

    final ActionBar actionBar = activity.r();
    actionBar.f(!inProgress);
    actionBar.d(!inProgress);
    actionBar.c(inProgress ? R.string.troika_payment_details_write_title : R.string.troika_payment_details_title);
  }

  /**
   * Shows twelve asterisks followed by displayName and picks an icon by network name, ignoring
   * case. For example, "VISA" selects bt_ic_visa and any unknown network selects bt_ic_unknown.
   */
  void setGooglePayCard(String cardCategory, String cardNetwork, String displayName) {
    String cardData = "************" + displayName;
    mGPCard.setText(cardData);
    mGPCard.setError("");
    int drawableId;
    switch (cardNetwork.toLowerCase()) {
      case "visa":
        drawableId = R.drawable.bt_ic_visa;
        break;
      case "unionpay":
        drawableId = R.drawable.bt_ic_unionpay;
        break;
      case "maestro":
        drawableId = R.drawable.bt_ic_maestro;
        break;
      case "mastercard":
        drawableId = R.drawable.bt_ic_mastercard;
        break;
      case "diners_club":
        drawableId = R.drawable.bt_ic_diners_club;
        break;
      default:
        drawableId = R.drawable.bt_ic_unknown;
        break;
    }
    Drawable cardIcon = L().getResources().getDrawable(drawableId);
    mGPCard.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, cardIcon, null);
    // The pay button requires this category to be non-empty when the fourth spinner entry (index
    // 3) is selected.
    paymentController.getPaymentService().getPaymentOrder().setCardCategory(cardCategory);
  }

  @Override
  public void showInfo(int messageResId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    showInfoDialog(L().getString(messageResId));
  }

  public void setProgressVisible(boolean visible) {
    if (!ha()) {
      closeScreen();
      return;
    }
    mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns the TextInputLayout only when it is the view's grandparent; any other nesting yields
   * null.
   */
  public TextInputLayout findInputLayout(View v) {
    if (v.getParent() != null && v.getParent().getParent() instanceof TextInputLayout) {
      return (TextInputLayout) (v.getParent().getParent());
    }

    return null;
  }

  /**
   * With apply2Layout true the padding goes on the input layout's parent, otherwise on the input
   * layout itself. Both get full-width parameters and a start padding of
   * troika_app_horizontal_margin.
   */
  private void applyLayoutPadding(View v, boolean apply2Layout) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    View layoutAddapted;
    if (apply2Layout) {
      TextInputLayout inputLayout = findInputLayout(v);
      layoutAddapted = (View) inputLayout.getParent();
    } else {
      layoutAddapted = findInputLayout(v);
    }
    if (layoutAddapted != null) {
      layoutAddapted.setLayoutParams(params);
    }
    layoutAddapted.setPadding(resources.getDimensionPixelSize(R.dimen.troika_app_horizontal_margin), 0, 0, 0);
  }

  final boolean isEmailValid() {
    if (!ha()) {
      return false;
    }
    // Delegates to PaymentUtils.isValidEmail on the current text of mEMail; returns false whenever
    // ha() is false.
    return PaymentUtils.isValidEmail(mEMail.getText().toString());
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Creates the view, binds it, and either resumes a running payment or builds the full form.
    // The step order below matters because later steps read fields set by earlier ones.
    View view = inflater.inflate(R.layout.paymentdetails_fragment, container, false);
    activity = (PaymentDetailsActivity) E();
    getAppComponent();
    resources = activity.getResources();
    viewBinder = ButterKnife.bind(this, view);
    // The second bind uses mTicketDetails, which the first bind assigns, so the two binds cannot
    // swap order.
    ticketBinder = ButterKnife.bind(ticketDetailsCard, mTicketDetails);
    try {
      recurrentPrefs = L().getSharedPreferences(PAYMENT_RECURRENT_PREFS, Context.MODE_PRIVATE);
    } catch (Exception e) {
      // No response
    }
    newCardLabel = L().getString(R.string.new_card);
    pciDssLabel = L().getString(R.string.pci_dss_pay);
    googlePayLabel = L().getString(R.string.google_pay);
    samsungPayLabel = L().getString(R.string.samsung_pay);

    // recurrentPrefs is expected to be set by the try block above before this read.
    recurrentOrderId = recurrentPrefs.getString(PAYMENT_RECURRENT_ORDER_ID, "");
    // A missing controller means setController was not called; the host activity is finished and
    // the view is returned without any listeners.
    if (paymentController == null && E() != null) {
      E().finish();
      return view;
    }
    if (E() == null) {
      return view;
    }

    // A payment already in progress jumps straight to the status panel, and the controller resumes
    // with its existing service; the form is never wired in that case.
    if (paymentController.isPaymentInProgress()) {
      setWriteMode(true);
      paymentController.resumePayment(paymentController.getPaymentService());
      return view;
    }

    bindServiceInfo(paymentController.getServiceItem());
    // The spinner starts with only the new-card label at index 0. Indexes 1 and 2 are added later
    // if the email is valid, and index 3 by addGooglePayItem. The pay button's switch depends on
    // this order.
    mIsRecurrentPayment.setChecked(true);
    spinnerItems.clear();
    spinnerItems.add(0, newCardLabel);

    PaymentStateObserver mObserver = new PaymentStateObserver(PaymentDetailsFragment.this);
    paymentController.getPaymentService().addObserver(mObserver);

    savedCardsAdapter = new CardSpinnerAdapter(L(), R.layout.card_spinner_dropdown_item, spinnerItems);
    ImageView cardTypeIcon = (ImageView) mCardForm.findViewById(R.id.bt_card_form_card_number_icon);
    CardEditText cardNumberTextField = mCardForm.getCardEditText();

    mSavedRecurrentPayments.setAdapter(savedCardsAdapter);
    mSavedRecurrentPayments.setSelection(0);
    mSavedRecurrentPayments.setOnItemSelectedListener(new SpinnerSelectionListener(PaymentDetailsFragment.this, cardNumberTextField));
    // Returning false lets the touch continue to normal handling; the payment request fires only
    // on ACTION_UP, so one tap triggers it once.
    mGPCard.setOnTouchListener((v, me) -> {
      if (me.getAction() == MotionEvent.ACTION_UP) {
        paymentController.getPaymentService().requestGooglePay(activity, PAYMENT_DETAILS_REC, paymentController.getPaymentOrder().getAmount());
      }
      return false;
    });

    mCardForm.getCardEditText().setSelectAllOnFocus(true);
    mCardForm.getCvvEditText().setSelectAllOnFocus(true);
    // Numeric input with the password variation, so CVV digits are masked.
    mCardForm.getCvvEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    mCardForm
        .a(true)
        .c(true)
        .b(true)
        .e(false)
        .d(false)
        .a(L().getString(R.string.checkout_next))
        .setup(activity);
    // The form's card-type icon is hidden, and a contactless drawable is placed at the end of the
    // card number field instead.
    cardTypeIcon.setVisibility(View.GONE);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    ExpirationDateEditText etExpiration = mCardForm.getExpirationDateEditText();
    applyLayoutPadding(etExpiration, true);

    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardNumberTextField, 0, 0, R.drawable.ic_contactless_icon, 0);
    TextInputLayout lbCard = findInputLayout(cardNumberTextField);
    applyLayoutPadding(cardNumberTextField, false);
    // Nothing happens when mCardForm.a() is true or no surrounding input layout was found.
    // Otherwise the NFC helper text is shown only when both c() and e() on the field are false.
    cardNumberTextField.setOnFocusChangeListener((v, hasFocus) -> {
      if (mCardForm.a()) return;
      if (lbCard == null) return;

      if (!cardNumberTextField.getText().toString().isEmpty()) {
        cardNumberTextField.f();
      }
      if (!cardNumberTextField.c()) {
        if (cardNumberTextField.e()) {
          lbCard.setHelperTextEnabled(false);
        } else {
          lbCard.setHelperTextEnabled(true);
          lbCard.setHelperText(k(R.string.troika_payment_details_card_nfc));
        }
      }
    });
    cardNumberTextField.addTextChangedListener(new CardNumberWatcher(PaymentDetailsFragment.this, cardNumberTextField, lbCard));

    mCardForm.getCvvEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
    // Next on the CVV moves focus to the email when it is visible, else to the sum when it is
    // enabled; returning false leaves the default editor handling.
    mCardForm.getCvvEditText().setOnEditorActionListener((v, actionId, event) -> {
      if (mEMail.getVisibility() == View.VISIBLE) {
        mEMail.requestFocus();
        return true;
      } else if (mCheckoutSum.isEnabled()) {
        mCheckoutSum.requestFocus();
        return true;
      }
      return false;
    });
    // With no baseline email, any focus change stores the email field at once. With a baseline,
    // losing focus while the email field differs opens the save prompt.
    mEMail.setOnFocusChangeListener((v, hasFocus) -> {
      if (savedEmail.isEmpty()) {
        saveEmail();
      } else if (!savedEmail.equals(email)) {
        if (!hasFocus) {
          showSaveEmailDialog();
        }
      }
    });
    mEMail.addTextChangedListener(new EmailTextWatcher(PaymentDetailsFragment.this));

    // The email must pass mEMail's own validation first. The switch then checks the chosen payment
    // route by spinner index before anything is copied into the order.
    mPayButton.setOnClickListener(mPayButtonView -> {
      mEMail.validate();
      if (!mEMail.isValid()) return;
      PaymentOrder paymentOrder = paymentController.getPaymentOrder();
      // Index 0 needs a valid card form. Indexes 1 and 2 with a valid email pass. Index 3 with a
      // valid email needs a card category. Every other case, including 1 to 3 with an invalid
      // email, falls through to default and needs a saved card id.
      switch (mSavedRecurrentPayments.getSelectedItemPosition()) {
        case 1:
        case 2:
          if (isEmailValid()) {
            break;
          }
        case 3:
          if (isEmailValid()) {
            if (paymentOrder.getCardCategory().isEmpty()) {
              mGPCard.setError(j(R.string.bt_gp_card_required));
              return;
            }
            break;
          }
        default:
          if (getSelectedSavedCard().isEmpty()) {
            showInfo(R.string.bt_gp_card_required);
            return;
          }
          break;
        // Placed after default, so the fall-through from index 3 ends in the saved-card check and
        // never reaches card-form validation.
        case 0:
          mCardForm.b();
          if (!mCardForm.a()) {
            return;
          }
          break;
      }

      // Failures while reading the form are ignored, so the order may be only partly filled and
      // the payment still proceeds.
      try {
        paymentOrder.setEmail(mEMail.getText().toString());
        paymentOrder.setCardNumber(mCardForm.getCardNumber());
        paymentOrder.setMobileNumber(mCardForm.getMobileNumber());
        paymentOrder.setExpirationMonth(mCardForm.getExpirationMonth());
        String expirationYear = mCardForm.getExpirationYear();
        // Keeps the last two digits, for example "2027" becomes "27", while a two-digit year is
        // left as it is.
        if (expirationYear.length() > 2) {
          final int extraChars = expirationYear.length() - 2;
          expirationYear = expirationYear.substring(Math.max(0, extraChars));
        }
        paymentOrder.setExpirationYear(expirationYear);
        paymentOrder.setCvv(mCardForm.getCvv());
      } catch (Throwable th) {
        // No need response.
      }

      paymentOrder.setPaymentToken("");
      paymentOrder.setSavedCard(getSelectedSavedCard());
      paymentOrder.setRecurrent(mIsRecurrentPayment.isChecked());
      // The option at index 1 with a valid email sends neither a card number nor a saved card.
      if (isEmailValid() && mSavedRecurrentPayments.getSelectedItemPosition() == 1) {
        paymentOrder.setCardNumber("");
        paymentOrder.setSavedCard("");
      }

      // The selected entry's full text, which may be a label or an orderId@cardLabel value, is
      // stored only when it differs from the id read at startup.
      String savedOrderId = spinnerItems.get(mSavedRecurrentPayments.getSelectedItemPosition());
      if (!savedOrderId.equals(recurrentOrderId)) {
        //запомним orderId нового способа оплаты
        SharedPreferences.Editor editor = recurrentPrefs.edit();
        editor.putString(PAYMENT_RECURRENT_ORDER_ID, savedOrderId);
        editor.apply();
      }

      // The status panel is shown before processPayment, so early controller callbacks find it
      // visible. The analytics event is logged after the request starts.
      setWriteMode(true);
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      try {
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception e) {
        // No need response.
      }
      paymentController.processPayment();
      FirebaseAnalytics firebaseAnalytics = ((TroikaApplication) activity.getApplication()).getFirebaseAnalytics();
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appComponent.getItemId());
      bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Top up");
      bundle.putString("content", "create payment Top up");
      bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "create payment");
      firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
    });

    // Email is prefilled from the stored value, then AppSettings.defaultEmail, then an account
    // lookup. The lookup runs on a single background thread and its result is posted back to the
    // main thread through the Handler created here.
    String lastEmail = recurrentPrefs.getString(PAYMENT_EMAIL, "");
    setEmail(lastEmail);
    if ((lastEmail.isEmpty()) && (!AppSettings.defaultEmail.isEmpty())) {
      setEmail(AppSettings.defaultEmail);
    } else if (lastEmail.isEmpty() && AppSettings.defaultEmail.isEmpty()) {
      Handler mainHandler = new Handler();
      ExecutorService emailExecutor = Executors.newSingleThreadExecutor();
      emailExecutor.submit(() -> {
        String prefEmail = AppSettings.findAccountEmail(L(), view, activity);
        mainHandler.post(() -> setEmail(prefEmail));
      });
      // shutdown lets the task already submitted finish, and the executor accepts no new tasks.
      emailExecutor.shutdown();
    }
    // Checked right away, so an email that arrives later from the background lookup does not add
    // the two extra options.
    if (isEmailValid()) {
      spinnerItems.add(1, pciDssLabel);
      spinnerItems.add(2, samsungPayLabel);
    }
    // allSpinnerItems is an independent copy of the list at this point; later changes to
    // spinnerItems are not mirrored, apart from addGooglePayItem.
    allSpinnerItems.addAll(spinnerItems);
    setWriteMode(false);
    return view;
  }

  /**
   * Writes the email field, not the text currently in mEMail.
   */
  private void saveEmail() {
    SharedPreferences.Editor editor = recurrentPrefs.edit();
    editor.putString(PAYMENT_EMAIL, email);
    editor.apply();
  }

  /**
   * Returns the text before the first '@', for example "id7@Card 1234" gives "id7". Labels without
   * '@', or no selection, throw inside the try and give "".
   */
  public String getSelectedSavedCard() {
    String card = null;
    try {
      String tmpCard = mSavedRecurrentPayments.getSelectedItem().toString();
      card = tmpCard.substring(0, tmpCard.indexOf("@"));
    } catch (Exception e) {
      //No response
    }
    return card == null ? "" : card ;
  }

  /**
   * "Yes" stores the email field; "no" only closes the prompt.
   */
  private void showSaveEmailDialog() {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    currentDialog = new AlertDialog.Builder(activity).setTitle(L().getString(R.string.troika_payment_details_save_email))
        .setMessage(L().getString(R.string.troika_payment_details_save_email_text))
        .setPositiveButton(R.string.yes, (di, i) -> {
          di.dismiss();
          saveEmail();
        })
        .setNegativeButton(R.string.no, (di, i) -> di.dismiss())
        .show();
    currentDialog.setCancelable(false);
  }

  /**
   * Shows the status panel with only the reservation step in progress; the write section stays
   * hidden until showReservSuccess.
   */
  private void showWriteStatus() {
    if (!ha()) {
      closeScreen();
      return;
    }
    mllpayment_form.setVisibility(View.GONE);
    mllsuccess_form.setVisibility(View.GONE);
    mllweb_form.setVisibility(View.GONE);
    mllstatus_form.setVisibility(View.VISIBLE);
    mReservProgress.setVisibility(View.VISIBLE);
    mReservSuccess.setVisibility(View.GONE);
    mLLWrite.setVisibility(View.GONE);
    setProgressVisible(false);

    activity.r().c(R.string.troika_payment_details_write_title);
  }

  private void bindServiceInfo(ServiceItem item) {
    ticketDetailsCard.mServiceName.setText(item.getName());
    TextView mServicePrice = ticketDetailsCard.mServicePrice;
    mServicePrice.setText(L().getString(R.string.troika_payment_details_details_info, getCheckoutSumText()));
    PaymentUtils.loadServicePicture(L(), ticketDetailsCard.mServicePicture, item);
    ticketDetailsCard.mServiceInfo.setVisibility(View.GONE);
  }

  /**
   * Fills the native form from the read card, formatting the expiry as "MMyyyy" (March 2027
   * becomes "032027"). It then pushes the values into the web page.
   */
  public void fillCardData(CardData cardData) {
    if (!ha()) {
      return;
    }
    CardEditText cardEditText = (CardEditText) mCardForm.findViewById(R.id.bt_card_form_card_number);
    cardEditText.setText(cardData.getCardNumber());
    SimpleDateFormat expirationDateFormat = new SimpleDateFormat("MMyyyy", Locale.getDefault());
    ExpirationDateEditText expirationDateEdittText = (ExpirationDateEditText) mCardForm.findViewById(R.id.bt_card_form_expiration);
    expirationDateEdittText.setText(expirationDateFormat.format(cardData.getExpirationDate()));
    mCardForm.getCvvEditText().requestFocus();
    String expirationYear = mCardForm.getExpirationYear();
    if (expirationYear.length() > 2) {
      final int extraChars = expirationYear.length() - 2;
      expirationYear = expirationYear.substring(Math.max(0, extraChars));
    }
    // Three separate scripts each target a different set of element ids, so whichever page is
    // loaded gets filled. A script whose elements are absent fails on its own without stopping the
    // others.
    mPaymentWView.loadUrl("javascript:(function(){document.getElementById('PayForm_card').value = '" + mCardForm.getCardNumber() + "';" +
        "document.getElementById('PayForm_exp_month').value = '" + mCardForm.getExpirationMonth() + "';" +
        "document.getElementById('PayForm_exp_year').value = '" + expirationYear + "';" +
        "})()");
    mPaymentWView.loadUrl("javascript:(function(){" +
        "var card_element = document.getElementById('cardnumber');" +
        "card_element.value = '" + PaymentUtils.formatCardNumber(mCardForm.getCardNumber()) + "';" +
        "var exp_element = document.getElementById('expiry');" +
        "exp_element.value = '" + mCardForm.getExpirationMonth() + "/" + expirationYear + "';" +
        "})()");
    // This script also needs the page to define $ and a methods object. It fires a keypress event
    // on each field before calling the page's validation routines.
    mPaymentWView.loadUrl("javascript:(function(){" +
        "var panInputId = document.getElementById('iPAN_sub');" +
        "panInputId.value = '" + PaymentUtils.formatCardNumber(mCardForm.getCardNumber()) + "';" +
        "    var e = $.Event('keypress');" +
        "    e.which = 65;" +
        "    $('#iPAN_sub').trigger(e);" +
        "var monthInput = document.getElementById('input-month');" +
        "monthInput.value = '" + mCardForm.getExpirationMonth() + "';" +
        "    $('#input-month').trigger(e);" +
        "var yearInput = document.getElementById('input-year');" +
        "yearInput.value = '" + expirationYear + "';" +
        "    $('#input-year').trigger(e);" +
        "methods.validate();" +
        "methods.getTypeCard();" +
        "methods.checkNumberInput();" +
        "})()");
  }

  @Override
  public void showWebForm() {
    if (!ha()) {
      closeScreen();
      return;
    }
    mllpayment_form.setVisibility(View.GONE);
    mllsuccess_form.setVisibility(View.GONE);
    mllweb_form.setVisibility(View.VISIBLE);
    mllstatus_form.setVisibility(View.GONE);
    setProgressVisible(false);
    ActionBar actionBar = activity.r();
    actionBar.f(false);
    actionBar.d(false);
    actionBar.c(R.string.troika_payment_details_write_title);
  }

  /**
   * Same values as the first script of fillCardData, sent as three one-field scripts, with the
   * year trimmed to two digits.
   */
  @Override
  public void fillWebCardFields() {
    if (!ha()) {
      closeScreen();
      return;
    }
    mPaymentWView.loadUrl("javascript:(function(){document.getElementById('PayForm_card').value = '" + mCardForm.getCardNumber() + "';})()");
    mPaymentWView.loadUrl("javascript:(function(){document.getElementById('PayForm_exp_month').value = '" + mCardForm.getExpirationMonth() + "';})()");
    String expYear = mCardForm.getExpirationYear();
    if (expYear.length() > 2) {
      final int extraChars = expYear.length() - 2;
      expYear = expYear.substring(Math.max(0, extraChars));
    }
    mPaymentWView.loadUrl("javascript:(function(){document.getElementById('PayForm_exp_year').value = '" + expYear + "';})()");
  }

  @Override
  public void showReservSuccess() {
    if (!ha()) {
      closeScreen();
      return;
    }
    // Keeps the screen on through the write stage; showSuccess clears the flag.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    mllpayment_form.setVisibility(View.GONE);
    mllsuccess_form.setVisibility(View.GONE);
    mllweb_form.setVisibility(View.GONE);
    mllstatus_form.setVisibility(View.VISIBLE);
    mReservProgress.setVisibility(View.GONE);
    mReservSuccess.setVisibility(View.VISIBLE);
    mReservStatus.setTextColor(resources.getColor(R.color.colorPrimaryDark));
    mLLWrite.setVisibility(View.VISIBLE);
    setProgressVisible(false);

    activity.r().c(R.string.troika_payment_details_write_title);
  }

  @Override
  public void showWriteSuccess() {
    if (!ha()) {
      closeScreen();
      return;
    }
    // Builds on showReservSuccess, and showWriteStatusText builds on this one, so each later stage
    // re-applies the earlier panels before changing its own part.
    showReservSuccess();
    mWriteProgress.setVisibility(View.GONE);
    mWriteSuccess.setVisibility(View.VISIBLE);
    mWriteStatus.setText(R.string.write_ticket_wait_complete);
  }

  @Override
  public void showWriteStatusText(int statusText) {
    if (!ha()) {
      closeScreen();
      return;
    }
    showWriteSuccess();
    mWriteStatus.setText(statusText);
  }

  @Override
  public void showSuccess(PaymentResult payedItem) {
    if (!ha()) {
      closeScreen();
      return;
    }
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    mllstatus_form.setVisibility(View.GONE);
    mllpayment_form.setVisibility(View.GONE);
    mllweb_form.setVisibility(View.GONE);
    mllsuccess_form.setVisibility(View.VISIBLE);
    setProgressVisible(false);

    mPayment_details.setOnClickListener((view) -> showPaymentDetailsDialog());

    mSuccessStatus.setText(L().getString(R.string.troika_payment_details_write_success_status, getCardName()));
    mSuccess_button.setOnClickListener((view) -> {
      // The rating prompt appears until the "rate_is_not_disable" preference has been set to
      // false; it defaults to true.
      if (recurrentPrefs.getBoolean("rate_is_not_disable", true)) {
        showRateAppDialog();
      } else {
        closeScreen();
      }
    });
    // Saves the completed order as orderId@cardLabel, the same format that getSelectedSavedCard
    // and the spinner rows split on '@'. Exceptions are passed to k.a.b_2.b.
    try {
      if (!payedItem.getOrderId().isEmpty()) {
        SharedPreferences.Editor editor = recurrentPrefs.edit();
        editor.putString(PAYMENT_RECURRENT_ORDER_ID, payedItem.getOrderId() + "@" + payedItem.getCardLabel());
        editor.apply();
      }
    } catch (Exception e) {
      k.a.b_2.b(e);
    }
    PaymentOrder paymentOrder = paymentController.getPaymentOrder();
    FirebaseAnalytics firebaseAnalytics = ((TroikaApplication) activity.getApplication()).getFirebaseAnalytics();
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appComponent.getItemId());
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "success Top up");
    bundle.putString("content", paymentOrder.toString());
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "success Top up");
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
  }

  @Override
  public void showRecurrentError() {
    showWriteTimerDialog(R.string.payment_app_error_recurrent);
  }

  /**
   * Asks yes or no over the write-timer layout with its ticket details hidden. "Yes" returns to
   * the form and blanks the web view; "no" cancels the payment.
   */
  private void showWriteTimerDialog(int messageResId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    View contentView = S().inflate(R.layout.paymentdetails_writetimer, null);
    contentView.findViewById(R.id.ticketDetails).setVisibility(View.GONE);
    TextView writeTicketTimer = (TextView) contentView.findViewById(R.id.writeTicketTimer);
    writeTicketTimer.setVisibility(View.GONE);
    ProgressBar timerProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
    timerProgressBar.setVisibility(View.GONE);
    Button btnPositive = (Button) contentView.findViewById(R.id.btn_positive);
    btnPositive.setText(j(R.string.yes).toUpperCase());
    btnPositive.setOnClickListener(view -> {
      dismissDialog();
      setWriteMode(false);
      mPaymentWView.loadUrl("about:blank");
    });
    Button btnNegative = (Button) contentView.findViewById(R.id.btn_negative);
    btnNegative.setText(j(R.string.no).toUpperCase());
    btnNegative.setOnClickListener(view -> {
      dismissDialog();
      paymentController.cancelPayment(null);
    });

    currentDialog = new AlertDialog.Builder(activity)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(L().getString(R.string.troika_app_info))
        .setMessage(L().getString(messageResId))
        .setView(contentView)
        .show();
    // Show the dialog at the bottom of the screen, stretched to full width
    Window window = currentDialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // The current window attributes are copied first, so only the width changes.
    params.copyFrom(currentDialog.getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    currentDialog.getWindow().setAttributes(params);
    currentDialog.setCancelable(false);
  }

  @Override
  public void resetWriteStatus() {
    // Returns the status panel to its initial state, with the reservation step in progress and the
    // write section hidden.
    showWriteStatus();
  }

  @Override
  public void showWriteError(int errorMsgId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    showWriteTimeoutDialog(L().getString(errorMsgId));
  }

  @Override
  public void showInfoDialog(String msg) {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    currentDialog = new AlertDialog.Builder(activity)
        .setTitle(L().getString(R.string.troika_app_info))
        .setMessage(msg)
        .setPositiveButton(android.R.string.ok, (di, i) -> di.dismiss())
        .setIcon(android.R.drawable.ic_dialog_alert).show();
    currentDialog.setCancelable(false);
  }

  /**
   * The dialog is dismissed before the ha() check. The only button offered cancels the handler,
   * and the same happens when the screen is closed instead.
   */
  @Override
  public void showSslError(SslErrorHandler handler) {
    dismissDialog();
    if (!ha()) {
      handler.cancel();
      closeScreen();
      return;
    }
    currentDialog = new AlertDialog.Builder(activity)
        .setTitle(L().getString(R.string.troika_app_error))
        .setMessage(R.string.notification_error_ssl_cert_invalid)
        .setNegativeButton("cancel", (dialog, which) -> handler.cancel())
        .show();
    currentDialog.setCancelable(false);
    return;
  }

  @Override
  public void showPaymentErrorDialog(int messageResourceId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    int title = R.string.troika_app_info;
    // Compares resource ids directly, unlike the string overload, which searches the message text.
    if (R.string.online_check_top_up_server_unavailable == messageResourceId
        || R.string.online_check_top_up_server_not_responding == messageResourceId) {
      title = R.string.online_check_top_up_server_unavailable_title;
    } else if (R.string.online_check_internet_unavailable == messageResourceId
        || R.string.online_check_adapters_turned_off == messageResourceId) {
      title = R.string.online_check_internet_unavailable_title;
    }

    currentDialog = new AlertDialog.Builder(activity)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(L().getString(messageResourceId))
        .setNegativeButton(R.string.cancel, (di, i) -> {
          di.dismiss();
          if (appComponent.isPaymentStarted()) {
            paymentController.cancelPayment(null);
          } else {
            closeScreen();
          }
        })
        .setPositiveButton(R.string.oncemore, (di, i) -> di.dismiss())
        .show();
    currentDialog.setCancelable(false);
    return;
  }

  /**
   * With show true, builds a countdown dialog whose positive button continues the write and
   * negative button cancels the payment. With show false, stops the countdown and closes the
   * dialog.
   */
  @Override
  public void showWriteTimer(boolean show, int errorTextId) {
    if (!ha()) {
      closeScreen();
      return;
    }
    if (show) {
      View contentView = S().inflate(R.layout.paymentdetails_writetimer, null);

      ServiceItem item = paymentController.getServiceItem();

      TextView serviceNameView = contentView.findViewById(R.id.payment_service_name);
      serviceNameView.setText(item.getName());
      TextView servicePriceView = contentView.findViewById(R.id.payment_service_price);
      servicePriceView.setText(L().getString(R.string.troika_payment_details_details_info, getCheckoutSumText()));
      ImageView servicePicture = contentView.findViewById(R.id.payment_service_picture);
      PaymentUtils.loadServicePicture(L(), servicePicture, item);

      contentView.findViewById(R.id.payment_service_info).setVisibility(View.GONE);
      TextView writeTicketTimer = contentView.findViewById(R.id.writeTicketTimer);
      Button btnPositive = contentView.findViewById(R.id.btn_positive);
      btnPositive.setOnClickListener((view) -> {
        cancelCountDown();
        dismissDialog();
        paymentController.continueWrite((Exception) null);
      });
      Button btnNegatiive = contentView.findViewById(R.id.btn_negative);
      btnNegatiive.setOnClickListener((view) -> {
        cancelCountDown();
        dismissDialog();
        paymentController.cancelPayment(null);
      });

      // The old timer is cancelled before the field is overwritten; otherwise it would keep
      // running with no reference left to stop it.
      if (writeTimerShowing) {
        cancelCountDown();
      }
      int writeTimeout = getWriteTimeout();
      // Ticks every 1000L with the timeout from getWriteTimeout, and it is started only after the
      // dialog is shown.
      countDownTimer = new WriteTimerTicker(this, writeTimeout, 1000L, writeTicketTimer);
      dismissDialog();
      currentDialog = new AlertDialog.Builder(activity)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle(L().getString(R.string.troika_payment_details_write_alert_title))
          .setMessage(L().getString(errorTextId, getCardName()))
          .setView(contentView)
          .show();
      currentDialog.setCancelable(false);
      countDownTimer.start();
    } else {
      if (writeTimerShowing) {
        cancelCountDown();
      }
      dismissDialog();
      countDownTimer = null;
    }

    writeTimerShowing = show;
  }

  @Override
  public WebView getPaymentWebView() {
    return mPaymentWView;
  }

  @Override
  public void setCheckoutSum(String sum, boolean enable) {
    if (!ha()) {
      closeScreen();
      return;
    }
    mCheckoutSum.setText(sum);
    mCheckoutSum.setEnabled(enable);
  }

  public void setEmail(String emailStr) {
    if (!ha()) {
      closeScreen();
      return;
    }
    // The new text also becomes the baseline, so the focus listener treats it as already saved.
    mEMail.setText(emailStr);
    savedEmail = emailStr;
  }

  @Override
  public String getCardName() {
    return getAppComponent().getCardName();
  }

  /**
   * When ha() is true and a dialog is showing, returns without finishing. That is why dialog
   * buttons dismiss first. When ha() is false, the activity is finished without touching the
   * timer.
   */
  @Override
  public void closeScreen() {
    if (ha()) {
      AlertDialog dialog = this.currentDialog;
      if (dialog != null && dialog.isShowing()) {
        return;
      }
      cancelCountDown();
    }
    Activity hostActivity = this.activity;
    if (hostActivity != null) {
      hostActivity.finish();
    }
  }

  @Override
  public void dismissDialog() {
    if (!ha()) {
      return;
    }
    AlertDialog dialog = this.currentDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    this.currentDialog = null;
  }

  /**
   * Returns false when no activity can handle the intent, so the caller can try a fallback.
   */
  private boolean tryStartIntent(Intent intent) {
    if (!ha()) {
      closeScreen();
      return false;
    }
    try {
      startActivity(intent);
      return true;
    } catch (ActivityNotFoundException ex) {
      return false;
    }
  }

  private void showRateAppDialog() {
    if (!ha()) {
      closeScreen();
      return;
    }
    dismissDialog();
    // Both the positive and negative buttons set the flag that stops future prompts; the neutral
    // button only closes.
    currentDialog = new AlertDialog.Builder(activity).setTitle(L().getString(R.string.troika_payment_details_rate_app))
        .setMessage(L().getString(R.string.troika_payment_details_rate_app_text))
        .setNegativeButton(R.string.troika_payment_details_rate_app_negative_btn, (dialogInterface, which) -> {
          dialogInterface.dismiss();
          recurrentPrefs.edit().putBoolean("rate_is_not_disable", false).apply();
          closeScreen();
        })
        .setPositiveButton(R.string.troika_payment_details_rate_app_positive_btn, (dialogInterface, which) -> {
          dialogInterface.dismiss();
          final String appPackageName = activity.getApplicationContext().getPackageName();
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("market://details?id=" + appPackageName));

          // Tries the store app, then the web page. If both fail, showInfo opens a dialog, so the
          // following closeScreen finds it showing and leaves the screen open.
          if (!tryStartIntent(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            if (!tryStartIntent(intent)) {
              showInfo(R.string.troika_payment_details_rate_app_error);
            }
          }
          recurrentPrefs.edit().putBoolean("rate_is_not_disable", false).apply();
          closeScreen();
        })
        .setNeutralButton(R.string.troika_payment_details_rate_app_neutral_btn, (dialogInterface, i) -> {
          dialogInterface.dismiss();
          closeScreen();
        })
        .show();
    currentDialog.setCancelable(false);
  }

  private String getCheckoutSumText() {
    if (!ha()) {
      closeScreen();
      return "";
    }
    String sumVal = mCheckoutSum.getText().toString();
    // Empty or exactly "0" falls back to the order amount; "0.00" does not. The decimal point
    // becomes a comma, so "150.50" is shown as "150,50".
    if (sumVal.isEmpty() || sumVal.equals("0")) {
      sumVal = paymentController.getPaymentOrder().getAmount();
    }
    String replaced = sumVal.replace(".", ",");
    return replaced;
  }

  private void showPaymentForm() {
    if (!ha()) {
      closeScreen();
      return;
    }
    mllpayment_form.setVisibility(View.VISIBLE);
    // Applies formEnabled two levels deep. Each direct child is cast to ViewGroup, so a plain view
    // directly inside the form would throw here.
    for (int index = 0; index < mllpayment_form.getChildCount(); index++) {
      ViewGroup nextChild = (ViewGroup) mllpayment_form.getChildAt(index);
      nextChild.setEnabled(formEnabled);
      for (int i = 0; i < nextChild.getChildCount(); i++) {
        View view = nextChild.getChildAt(i);
        view.setEnabled(formEnabled);
      }
    }
    setProgressVisible(!formEnabled);

    mllsuccess_form.setVisibility(View.GONE);
    mllweb_form.setVisibility(View.GONE);
    mllstatus_form.setVisibility(View.GONE);
  }

  private void showPaymentDetailsDialog() {
    if (!ha()) {
      return;
    }
    ServiceItem item = paymentController.getServiceItem();
    View contentView = S().inflate(R.layout.paymentdetails_fragment_detail, null);

    ImageView serviceImage = contentView.findViewById(R.id.payment_service_picture);
    PaymentUtils.loadServicePicture(L(), serviceImage, item);

    TextView serviceNameView = contentView.findViewById(R.id.payment_service_name);
    serviceNameView.setText(item.getName());
    String checkoutSum;
    PaymentOrder order = paymentController.getPaymentOrder();
    // The amount comes from the order when there is one, otherwise from the sum field.
    if (order == null) {
      checkoutSum = mCheckoutSum.getText().toString();
    } else {
      checkoutSum = order.getAmount();
    }
    TextView servicePriceView = contentView.findViewById(R.id.payment_service_price);

    servicePriceView.setText(L().getString(R.string.troika_payment_details_details_info, checkoutSum));
    RelativeLayout digitalrecieptLayout = contentView.findViewById(R.id.payment_details);
    // The receipt section is shown only for an order with a timestamp, and the transaction row is
    // hidden when no transaction id is present.
    if (order == null || order.getTimestamp().isEmpty()) {
      digitalrecieptLayout.setVisibility(View.GONE);
    } else {
      digitalrecieptLayout.setVisibility(View.VISIBLE);

      TextView cardInfoView = contentView.findViewById(R.id.card_info);
      cardInfoView.setText(L().getString(R.string.troika_details_success_card_info, getCardName()));
      TextView orderIdView = contentView.findViewById(R.id.order_id);
      orderIdView.setText(order.getOrderId());
      TextView transactionIdView = contentView.findViewById(R.id.transaction_id);
      if (!order.getTransactionId().isEmpty()) {
        transactionIdView.setText(order.getTransactionId());
      } else {
        transactionIdView.setVisibility(View.GONE);
        TextView transactionLabelView = contentView.findViewById(R.id.transaction_id_label);
        transactionLabelView.setVisibility(View.GONE);
      }
      TextView paymentCartView = contentView.findViewById(R.id.payment_card);
      paymentCartView.setText(getCardLabel(order));
      TextView timeStampView = contentView.findViewById(R.id.timestamp);
      timeStampView.setText(order.getTimestamp());
    }
    dismissDialog();
    currentDialog = new AlertDialog.Builder(activity)
        .setView(contentView)
        .setPositiveButton(android.R.string.yes, (di, i) -> di.dismiss())
        .show();
    currentDialog.setCancelable(false);
  }

  /**
   * Uses the order's payment card, else the masked card number, else the selected spinner entry
   * after '@'. An entry without '@' gives indexOf -1, plus one is 0, so the whole text is
   * returned.
   */
  private String getCardLabel(PaymentOrder order) {
    if (!order.getPaymentCard().isEmpty()) {
      return order.getPaymentCard();
    } else if (!order.getCardNumber().isEmpty()) {
      return maskCardNumber(order.getCardNumber());
    }
    String selectedId = "";
    try {
      selectedId = spinnerItems.get(mSavedRecurrentPayments.getSelectedItemPosition());
    } catch (Throwable th) {
      //No response
    }

    return selectedId.substring(selectedId.indexOf("@") + 1);
  }

  private void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Nulled even when no timer existed, so a later call does nothing.
    countDownTimer = null;
  }

  @Override
  public void va() {
    super.va();
    if (!ha()) {
      closeScreen();
      return;
    }
    // The controller starts only when ha() is true; otherwise the screen is closed.
    paymentController.start();
  }

  @Override
  public void qa() {
    super.qa();
    // Each binder throws if unbound twice, so this must run only once per bind.
    viewBinder.unbind();
    ticketBinder.unbind();
  }

  public boolean isWriteTimerRunning() {
    return paymentController.isWriteTimerRunning();
  }

  public int getWriteTimeout() {
    if (!ha()) {
      closeScreen();
      return 0;
    }
    // The stored "write_timeout" string is parsed as an integer, with troika_app's
    // write_ticket_timeout resource as the default. A non-numeric stored value throws. Returns 0
    // when ha() is false.
    return Integer.parseInt(PaymentUtils.getDefaultPreferences(L()).getString("write_timeout", String.valueOf(resources.getInteger(R.integer.write_ticket_timeout))));
  }

  /**
   * Fields are assigned and cleared by the matching view-binding class, through ticketBinder.
   */
  static class TicketDetailsCard {
    TextView mServiceName;
    ImageView mServicePicture;
    ImageButton mServiceInfo;
    TextView mServicePrice;
  }

  /**
   * Used for both the closed spinner and its dropdown. Every row is freshly inflated without
   * reusing convertView and reads spinnerItems, the same list passed to the superclass.
   */
  class CardSpinnerAdapter extends ArrayAdapter<String> {

    CardSpinnerAdapter(Context context, int layout, List<String> cards) {
      super(context, layout, cards);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return buildItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return buildItemView(position, convertView, parent);
    }

    View buildItemView(int position, View convertView, ViewGroup parent) {
      View rowView = S().inflate(R.layout.card_spinner_dropdown_item, parent, false);
      View deleteCard = null;
      try {
        deleteCard = rowView.findViewById(R.id.spinner_delete);
        TextView spiner_text = rowView.findViewById(R.id.spinner_text);
        String cardtext = spinnerItems.get(position);
        if (cardtext.contains("@")) {
          // Strips everything up to and including the first '@', for example "id7@Card 1234" is
          // shown as "Card 1234".
          cardtext = cardtext.replace(cardtext.substring(0, cardtext.indexOf("@") + 1), "");
        }
        try {
          spiner_text.setText(cardtext);
        } catch (Exception ex) {
          k.a.b_2.c("Position: " + position + ". " + ex.getMessage());
          deleteCard.setVisibility(View.GONE);
          return rowView;
        }

        // The fixed labels cannot be deleted, so their rows get no delete button.
        if (newCardLabel.equals(spinnerItems.get(position))
            || googlePayLabel.equals(spinnerItems.get(position))
            || samsungPayLabel.equals(spinnerItems.get(position))
            || pciDssLabel.equals(spinnerItems.get(position))) {
          deleteCard.setVisibility(View.GONE);
        } else {
          String finalCardtext = cardtext;
          deleteCard.setOnClickListener((view) -> {
            new AlertDialog.Builder(activity)
                .setTitle(getContext().getString(R.string.troika_app_info))
                .setMessage(getContext().getString(R.string.saved_card_data_delete, finalCardtext))
                .setPositiveButton(android.R.string.yes, (di, i) -> {
                  try {
                    // After confirmation, every saved card whose key@value equals this row's entry
                    // is passed to the controller with the row's position; errors are swallowed.
                    for (Map.Entry<String, String> item : mSavedCards.entrySet()) {
                      if ((item.getKey() + "@" + item.getValue()).equals(spinnerItems.get(position))) {
                        paymentController.deleteSavedCard(item.getKey(), position);
                      }
                    }
                  } catch (Throwable th) {
                    // No response
                  }
                  di.dismiss();
                })
                .setNegativeButton(getContext().getString(R.string.no), (di, i) -> {
                  di.dismiss();
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
          });
        }
      } catch (Exception ex) {
        k.a.b_2.c("Position: " + position + ". " + ex.getMessage());
        if (deleteCard != null) {
          deleteCard.setVisibility(View.GONE);
        }
      }
      return rowView;
    }
  }


  /**
   * Backing list of savedCardsAdapter. Its index order (new card, then the two email-dependent
   * options, then the Google Pay label) is what the pay button's switch relies on.
   */
  final List<String> spinnerItems = new ArrayList<>();
  final List<String> allSpinnerItems = new ArrayList<>();
  /**
   * Read by saveEmail and by the email focus listener.
   */
  String email = "";

  @Override
  public void setController(PaymentController paymentController) {
    this.paymentController = paymentController;
  }

  public AppComponent getAppComponent() {
    // Cached after the first call; getCardName and the analytics events rely on it.
    if (appComponent == null) {
      appComponent = ((TroikaApplication) E().getApplication()).getAppComponent();
    }
    return appComponent;
  }

  /**
   * Inserts at index 3 in both lists when the email is valid. At least three entries must already
   * exist, which holds only if the email-dependent options were added at view creation.
   */
  final void addGooglePayItem() {
    if (isEmailValid()) {
      spinnerItems.add(3, googlePayLabel);
      allSpinnerItems.add(3, googlePayLabel);
    }
  }
}
