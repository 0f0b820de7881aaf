/*
 * Runs the bank-card payment step: the user picks a spinner entry (the new-card form, the pci_dss
 * entry or a saved card), and the choice is written into the SDK's shared PaymentDetails and
 * stored in preferences before moving to the status screen. onCreateView builds the views through
 * setupViews, then asks the SDK for active recurrent orders. The callback from
 * createRecurrentCallback rebuilds savedCardItems and recurrentOrders, and refreshCardList posts
 * the merged list to the spinner. onCardSelected and submitPayment both read the spinner position
 * against cardItems, and both tell entries apart only by their label text. An NFC tag from
 * onTagIntent is read on a worker thread in readCard, and the read's results are posted back to
 * the main looper.
 */
package by.sydetro.android.troika.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import by.sydetro.android.cardreader.model.EmvCard;
import by.sydetro.android.cardreader.parser.EmvParser;
import by.sydetro.android.cardreader.provider.Provider;
import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.cardreader.utils.CroutonUtils;
import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.databinding.CardSpinnerDropdownItemBinding;
import by.sydetro.android.troika.app.databinding.DialogTicketWithDetailBinding;
import by.sydetro.android.troika.app.databinding.PaymentCardFragmentBinding;
import by.sydetro.android.troika.app.databinding.PaymentdetailsFragmentBaseParamBinding;
import by.sydetro.android.troika.app.generic.views.EMailEditText;
import by.sydetro.android.troika.app.logger.LoggerFragment;
import by.sydetro.android.troika.app.payment.PaymentViewModel;
import by.sydetro.android.troika.app.utils.LogUtils;
import by.sydetro.android.troika.app.utils.UtilityCommon;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.PaymentStatusType;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.db.data.FPSItem;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction.PaymentDetails;
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper;

import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.CvvEditText;
import com.braintreepayments.cardform.view.ExpirationDateEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

import unnamed.PaymentCardClickListener;

/**
 * The bank-card screen: a new card, the saved cards or the pci_dss page, and Sber's TaldaVel; a bank
 * card tapped on the phone fills the number and expiry. The payment goes on on the status screen.
 */
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public class PaymentCardFragment extends LoggerFragment implements CardReader.CardCallback {

    // Set in onCreateView from getTroikaSDK. Nearly every method reads texts, switches and the
    // shared PaymentDetails through it, so it has to be set before those methods run.
    TroikaSDK sdk;

    // Inflated in onCreateView and set to null in onDestroyView. Callbacks that arrive later, such
    // as the recurrent-orders response, must check it or isAdded before touching views.
    private PaymentCardFragmentBinding binding;

    // Host activity, taken in onCreateView and set to null in onDestroyView. It supplies the
    // window for FLAG_SECURE changes, the adapter context and the package name in the
    // overlay-permission intent.
    private Activity activity;

    // Saved cards as key to masked number, taken from PaymentDetails.getCardMasks. Each successful
    // load replaces the map as a whole, and refreshCardList turns each entry into one spinner
    // label.
    public HashMap<String, String> recurrentOrders = new HashMap<>();

    // Scoped to this fragment by ViewModelProvider(this), so it lives as long as the fragment and
    // is only handed out through getPaymentViewModel.
    private PaymentViewModel paymentViewModel;

    // The alert last shown by showAlert, showConnectionError or showMessage. Each of them
    // dismisses the previous one before storing its own. finishIfNeeded stays on this screen while
    // it is showing. The delete dialog is not stored here.
    @Nullable
    AlertDialog dialog = null;
    // Text of the spinner entry for typing a new card, read from SDK params in onCreateView and
    // empty before that. Entries are recognised by comparing their text with this and pciDssLabel,
    // so both labels must differ from each other and from every saved-card label.
    private String newCardLabel = "";
    private String pciDssLabel = "";
    // Backs the spinner with cardItems. It is created in onCreateView before the first load of
    // recurrent orders.
    public CardArrayAdapter cardAdapter;
    // Spinner label remembered in UI preferences, read in onCreateView. refreshCardList preselects
    // the entry equal to it. submitPayment writes the chosen label, for example "abc@1234****5678"
    // or the new-card text, under the recurrent order id key.
    private String recurrentOrderId = "";
    private String paymentType = "";
    // The list the spinner shows. The adapter is built on this same list, so updateSpinner changes
    // it in place and then notifies the adapter. It is final and never reassigned.
    public final List<String> cardItems = new ArrayList<>();
    // Fixed entries (new card, pci_dss) that come before the saved cards. getItemView uses its
    // size to tell fixed rows, which get no delete button, from saved-card rows.
    private final List<String> savedCardItems = new ArrayList<>();
    // Registered in the constructor because registerForActivityResult has to be called before the
    // fragment is created. Each result goes to onOverlayResult.
    private final ActivityResultLauncher overlayPermissionLauncher;
    private static void onPermissionGranted() {
        // empty
    }

    private static void onPermissionDenied() {
        // empty
    }

    private static void onPermissionRationale() {
        // empty
    }

    public PaymentCardFragment() {
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onOverlayResult(result));
    }

    public static PaymentCardFragment newInstance() {
        return new PaymentCardFragment();
    }

    @Nullable
    TextInputLayout findTextInputLayout(@NonNull View view) {
        // Expects the edit text's TextInputLayout to be its grandparent. Any other view structure
        // returns null, and callers that go on to use the result rely on the card form having that
        // structure.
        if (view.getParent() != null && view.getParent().getParent() instanceof TextInputLayout)
            return (TextInputLayout) view.getParent().getParent();
        else return null;
    }

    // The e-mail address from UI preferences. It fills the form field and is set on PaymentDetails
    // before both the saved-cards request and the purchase.
    String getSavedEmail() {
        return DBHelper.Companion.getUiPreferences().getUserEmail();
    }

    public PaymentViewModel getPaymentViewModel() {
        return paymentViewModel;
    }

    public PaymentCardFragmentBinding getBinding() {
        return binding;
    }

    private boolean needsRefresh = false;
    public boolean expiryDateInvalid = false;
    private boolean saveCardTouched = false;

    // Updates the help icon, the card icon and the save-card checkbox from the typed number. It
    // runs on every card-number change, when the new-card entry is selected, and once from
    // setupViews. The click listeners are set again on each call, with the codes 0 and 2 that
    // PaymentCardClickListener takes.
    private void updateCardViews() {
        if (!isAdded()) return;
        AppCompatEditText cardNumber = binding.cardForm.getCardEditText();
        String cardNumberText = cardNumber.getText() == null ? "" : cardNumber.getText().toString();
        boolean isConfirmed = DBHelper.Companion.getUiPreferences().getSaveCard();
        binding.saveCardHelp.setOnClickListener(new PaymentCardClickListener(this, 0));
        binding.saveCardCheckBox.setOnClickListener(new PaymentCardClickListener(this, 2));
        binding.cardNumberHelp.setVisibility(cardNumberText.isEmpty() ? View.VISIBLE : View.GONE);
        // The card icon is put back only while the field is empty. KITKAT_WATCH is API level 20.
        if (cardNumberText.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardNumber, 0, 0, R.mipmap.cvc_icon, 0);
        }
        // A number starting with "2" while paymentType is "RFI" hides and unticks the save option.
        // For example, "2200…" with RFI reaches submitPayment with the checkbox off, so
        // setRecurrentConfirmed gets false and the saveCard preference is stored as false.
        if (cardNumberText.startsWith("2") && paymentType.equals("RFI")) {
            binding.saveCardCheckBox.setVisibility(View.GONE);
            binding.saveCardCheckBox.setChecked(false);
            binding.saveCardHelp.setVisibility(View.GONE);
        } else {
            binding.saveCardCheckBox.setVisibility(View.VISIBLE);
            // Once the user has tapped the checkbox, their choice is kept. Until then it follows
            // the stored saveCard preference (false until a new card is paid with the box ticked).
            if (!saveCardTouched)
                binding.saveCardCheckBox.setChecked(isConfirmed);
            binding.saveCardHelp.setVisibility(View.VISIBLE);
        }
    }

    private static void onNeutralClicked(DialogInterface dialog, int which) {
        // empty method
    }

    // Positive button of showAlert. It only clears the stored dialog and leaves the screen open.
    private void onAlertOk(DialogInterface dialog, int which) {
        dismissDialog();
    }

    public void onSaveCardClick(View view) {
        saveCardTouched = true;
    }

    // Returns true only when the saved address passes UtilityCommon.isAdminEmail, and false while
    // detached.
    public boolean isAdminEmail() {
        if (!isAdded())
            return false;
        return UtilityCommon.isAdminEmail(getSavedEmail());
    }

    // Handles the CVV "next" key. Focus goes to the e-mail field when it is visible, otherwise to
    // the sum field when it is enabled. Returning false leaves the action to the default handling.
    private boolean onCvvEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        PaymentdetailsFragmentBaseParamBinding paymentBinding = binding.baseParams;
        if (paymentBinding.emailEditText.getVisibility() == View.VISIBLE) {
            paymentBinding.emailEditText.requestFocus();
            return true;
        }
        if (paymentBinding.sumEditText.isEnabled()) {
            paymentBinding.sumEditText.requestFocus();
            return true;
        }
        return false;
    }

    public void onNextClick(View view) {
        submitPayment();
    }

    // With the TaldaVel option on, the form starts hidden behind cardPayButton. This swaps the
    // button for the full form.
    public void showCardForm(View view) {
        binding.cardPayButton.setVisibility(View.GONE);
        binding.cardFormLayout.setVisibility(View.VISIBLE);
    }

    // Starts TaldaVel when the settings screen returns OK or, on API 23 and above, when the
    // overlay permission is now granted. In any other case nothing happens and the user stays on
    // this screen.
    public void onOverlayResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(requireContext()))) {
            startTaldaVel();
        }
    }

    public void onCardNumberHelp(View view) {
        showAlert("troika_payment_details_help", getParamText("troika_payment_details_help_card_number"), 0);
    }

    public void onCardSaveHelp(View view) {
        showAlert("troika_payment_details_help", getParamText("troika_payment_details_help_card_save"), 0);
    }

    // Positive button of showConnectionError. It only closes the dialog, so the user can try again
    // from this screen.
    private void onErrorOk(DialogInterface dialog, int which) {
        dismissDialog();
    }

    // Positive button of showMessage. The dialog is dismissed first because finishIfNeeded stays
    // on the screen while a dialog is showing; once it is gone, the screen navigates up.
    private void onErrorRetry(DialogInterface dialog, int which) {
        if (isAdded()) dismissDialog();
        finishIfNeeded();
    }


    // Neutral button handler of showMessage. It opens the system NFC settings screen.
    private void onNfcSettingsClick(View v) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        startActivity(intent);
    }


    // Copies the given list into cardItems in place, notifies the adapter, then selects the
    // position. It runs from a post on the spinner, on the main thread. Any error is only logged,
    // and the spinner keeps whatever it shows.
    private void updateSpinner(List<String> cardList, int position) {
        try {
            cardItems.clear();
            cardItems.addAll(cardList);
            cardAdapter.notifyDataSetChanged();
            if (cardItems.size() > 0 && position <= cardItems.size() && binding != null) {
                binding.cardSpinner.setSelection(position);
            }
        } catch (Throwable t) {
            Timber.e(t);
        }


    }

    // Picks the view state by label. The new-card entry sets FLAG_SECURE, which blocks
    // screenshots, and shows the form. The pci_dss entry hides the form but keeps FLAG_SECURE. A
    // saved card hides the form and clears the flag. Out-of-range positions and an empty list are
    // ignored.
    private void onCardSelected(int position) {
        if (!isAdded()) return;
        if (cardItems.size() == 0) return;
        if (position >= cardItems.size()) return;

        if (newCardLabel.equals(cardItems.get(position))) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.cardForm.setVisibility(View.VISIBLE);
            updateCardViews();
        } else {
            binding.cardNumberHelp.setVisibility(View.GONE);
            binding.saveCardHelp.setVisibility(View.GONE);
            try {
                if (pciDssLabel.equals(cardItems.get(position))) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } catch (Throwable ignored) {
            }
            binding.cardInfoLayout.setVisibility(View.GONE);
            binding.cardForm.setVisibility(View.GONE);
            binding.saveCardCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Submit the payment request data. This method is invoked on pressing "Next" button.
     */
    public void submitPayment() {
        // All card data goes into the SDK's shared PaymentDetails, which the status screen
        // continues with after sendPurchaseEvent.
        PaymentDetails paymentDetails = sdk.transaction().getPaymentDetails();
        int position = binding.cardSpinner.getSelectedItemPosition();
        // With no entries loaded yet, for example before the recurrent-orders response, the button
        // does nothing.
        if (cardItems.size() > 0) {
            String selectedCard = cardItems.get(position);

            if (newCardLabel.equals(selectedCard)) {
                // The card form checks every field (the card number by its check digit); an
                // invalid form shows its errors and nothing is paid.
                try {
                    binding.cardForm.validate();
                } catch (Exception ignored) {
                }
                if (!binding.cardForm.isValid()) {
                    return;
                }

                // fill payment details with card data; earlier data is cleared first
                paymentDetails.clearTransientFields();
                paymentDetails.setPaymentType(PaymentType.cardPay);
                paymentDetails.setPan(binding.cardForm.getCardNumber());
                paymentDetails.setExpMonth(binding.cardForm.getExpirationMonth());
                String year = binding.cardForm.getExpirationYear();
                // Keeps only the last two characters of a longer year, so "1234" gives "34"; a
                // year of two characters passes unchanged.
                paymentDetails.setExpYear((year.length() > 2) ?
                        year.substring(Math.max(0, year.length() - 2)) : year);
                paymentDetails.setCvv(binding.cardForm.getCvv());
                // The cardholder name is sent empty; the form has no field for it.
                paymentDetails.setCardHolder("");
                paymentDetails.setRecurrentConfirmed(binding.saveCardCheckBox.isChecked());
                // The card data no longer matches the NFC read (typed number or invalid expiry),
                // so the NFC read kept for the payment is reset.
                if (needsRefresh || expiryDateInvalid) {
                    paymentDetails.setCardDetails("");
                }
            } else {
                // Only the payment type is set for pci_dss; no card data from this screen goes
                // with it.
                if (pciDssLabel.equals(selectedCard)) {
                    paymentDetails.clearTransientFields();
                    paymentDetails.setPaymentType(PaymentType.pci_dss);
                    Timber.d("%s chosen", cardItems.get(position));
                } else {

                    // Saved-card labels carry the order key before the first "@".
                    // getSelectedCardNumber returns that key, or "" when it cannot split the
                    // label; in that case an error dialog is shown and nothing is paid.
                    String cardNumber = getSelectedCardNumber();
                    if (cardNumber.isEmpty()) {
                        showErrorDialog(getParamText("bt_gp_card_required"));
                        return;
                    }
                    // The saved card pays through its recurrent order.
                    paymentDetails.setRecurrentPayment(cardNumber, false);
                }
            }
            // Reached only after the checks above have passed. The label is stored unless it
            // equals the remembered one, and the checkbox state is stored only for a new card,
            // which is what updateCardViews later reads back as the saveCard preference.
            DBHelper.Editor editor = DBHelper.Companion.getPrefs().editStored();
            if (!selectedCard.equals(recurrentOrderId)) {
                editor.putString(PreferenceHelper.PreferencesKeys.INSTANCE.getRecurrentOrderIdKey().getName(), selectedCard);
            }
            if (selectedCard.equals(newCardLabel)) {
                editor.putBoolean(PreferenceHelper.PreferencesKeys.INSTANCE.getSaveCardKey().getName(), binding.saveCardCheckBox.isChecked());
            }
            editor.apply();
            // sendPurchaseEvent starts the navigation to the status screen; the keyboard is hidden
            // after that.
            sendPurchaseEvent();
            hideKeyboard();
        }

    }

    // Shows the saved e-mail and the amount cut to whole units. For example, amount "150.75"
    // becomes 150.75, then (int) 150, and is shown as formatPrice("150").
    void bindBaseParams(@NonNull PaymentdetailsFragmentBaseParamBinding binding) {
        if (!isAdded()) return;
        fillEmail(binding.emailEditText);
        double price = Double.valueOf((sdk.transaction().getPaymentDetails().getAmount()));
        binding.sumEditText.setText(formatPrice(String.valueOf(((int) price))));
        binding.sumLayout.setHint(getParamText("bt_form_hint_check_sum"));
    }

    // Builds the fixed entries followed by one label per saved card, chooses the position, and
    // posts the spinner update. Example: two fixed entries plus two cards give four items, so
    // lastIndex is 3; position -1 with no remembered match selects 3, and position 7 is clamped to
    // 3.
    private void refreshCardList(int position) {
        if (!isAdded()) return;
        final List<String> list = new ArrayList<>(savedCardItems);
        for (Map.Entry<String, String> entry : recurrentOrders.entrySet()) {
            // Label format "key@masked": key "abc" and value "1234XXXX5678" give
            // "abc@1234****5678". CancelRecurrentClickListener matches items against key + "@" +
            // value, and getSelectedCardNumber and getItemView split them at the first "@", so a
            // key must not contain "@".
            final String cardName = entry.getKey() + "@" + entry.getValue().replace("X", "*");
            list.add(cardName);
        }
        // With no saved cards lastIndex is 0, so the first fixed entry is selected whatever
        // position was asked for, even a remembered pci_dss entry at index 1.
        int lastIndex = recurrentOrders.size() > 0 ? list.size() - 1 : 0;
        int positionOfSelected = list.indexOf(recurrentOrderId);

        if (position < 0) {
            if (positionOfSelected > -1) {
                // was selected
                position = positionOfSelected;
            } else {
                // set default
                position = lastIndex;
            }
        }
        final int finalPosition = Math.min(position, lastIndex);
        // The list is built here, but cardItems is only changed inside the posted runnable on the
        // main thread.
        binding.cardSpinner.post(() -> updateSpinner(list, finalPosition));
    }

    // Shows or hides the progress overlay. It is set on by onTagIntent and posted off by readCard.
    public void setLoading(boolean active) {
        if (!isAdded()) return;
        binding.progressLayout.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    // Fills the ticket panel with the name and price text, with no date or footer. Services "2231"
    // and "4415" also show the purse balance, taken from the first active ticket with the purse
    // code and cut to whole units: a value "250.7" shows 250, and no such ticket or no value shows
    // 0.
    private void bindService(Tickets.AvailableTicket availableService, @NonNull DialogTicketWithDetailBinding dialogTicketWithDetailBinding) {
        if (!isAdded()) return;
        dialogTicketWithDetailBinding.titleText.setText(availableService.getName());
        String formatedText = getFormattedText("payment_service_details_info", getServicePrice());
        dialogTicketWithDetailBinding.hintText.setText(formatedText);
        dialogTicketWithDetailBinding.dateText.setVisibility(View.GONE);

        dialogTicketWithDetailBinding.footerLayout.setVisibility(View.GONE);

        if (Arrays.asList("2231", "4415").contains(availableService.getServiceId())) {
            Tickets.ActiveTicket activeTicket = null;

            for (Tickets.ActiveTicket ticket : sdk.getActiveTickets()) {
                if (ticket.getTicketCode() == Tickets.TicketCode.Companion.getPurse()) {
                    activeTicket = ticket;
                    break;
                }
            }
            int purseBalance;
            if (activeTicket != null && activeTicket.getValue() != null) {
                purseBalance = Double.valueOf(activeTicket.getValue()).intValue();
            } else {
                purseBalance = 0;
            }
            dialogTicketWithDetailBinding.dateText.setText(getFormattedText("troika_app_detail_purse_balance", purseBalance));
            dialogTicketWithDetailBinding.dateText.setVisibility(View.VISIBLE);
        }
    }

    // Reloads saved cards with force TRUE after a card is cancelled and keeps the given spinner
    // position, which refreshCardList clamps to the now shorter list.
    public void showRecurrentCancelled(int position) {
        if (!isAdded()) return;
        loadRecurrentOrders(Boolean.TRUE, createRecurrentCallback(position));
    }

    void fillEmail(EMailEditText editText) {
        editText.setText(getSavedEmail());
    }

    // set match parent params for input layouts
    private void fixLayoutParams(@NonNull View v, boolean cardDate) {
        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View inputLayout = findTextInputLayout(v);
        if (cardDate) {
            inputLayout = (View) Objects.requireNonNull(inputLayout).getParent();
        }
        if (inputLayout != null) {
            inputLayout.setLayoutParams(lparams);
            inputLayout.setPadding(0, 0, 0, 0);
        }
    }

    // Tells whether message contains the text for key, formatted with the extended ticket number.
    // showMessage uses it to recognise which known text it was given. It returns false while
    // detached.
    boolean containsKey(String key, String message) {
        if (!isAdded()) return false;
        return message.contains(getFormattedText(key, sdk.getExtendedTicketNumber()));
    }

    // Runs on the main thread after an NFC read. A number that differs from the field's current
    // text clears the CVV, since that CVV was typed for another card. The expiry is written as
    // month plus four-digit year ("MMyyyy").
    public void fillCardData(EmvCard emvCard) {
        if (!isAdded()) return;
        SimpleDateFormat formatter = new SimpleDateFormat("MMyyyy", Locale.getDefault());
        String pan = emvCard.getCardNumber();
        if (pan != null) {
            if (binding.cardForm.getCvvEditText().getText() != null && binding.cardForm.getCardEditText().getText() != null && !pan.equals(binding.cardForm.getCardEditText().getText().toString())) {
                binding.cardForm.getCvvEditText().getText().clear();
            }
        }
        binding.cardForm.getCardEditText().setText(emvCard.getCardNumber());
        binding.cardForm.getExpirationDateEditText().setText(formatter.format(emvCard.getExpireDate()));
        binding.cardForm.getCvvEditText().requestFocus();
        // Reset after the setText calls, because those calls fire the text watchers, which may set
        // either flag while the new text is applied.
        expiryDateInvalid = false;
        needsRefresh = false;
        // Records the PAN read by NFC with the payment. submitPayment resets that record when the
        // number or expiry was edited by hand afterwards.
        sdk.transaction().getPaymentDetails().setCardDetails(pan == null ? "" : pan);
    }

    // Maps an error key to a title, a button and a message. When client bank pay is allowed but
    // the SDK does not allow payment, a fixed confirm-error message is shown instead and the key
    // is not used.
    public void showConnectionError(String error) {
        if (!isAdded()) return;
        if (TroikaSDKHelper.Companion.getClientBankPayAllowed() && !sdk.isPaymentAllowed()) {
            showMessage(getParamText("payment_confirm_error"));
            return;
        }
        String message;
        String buttonKey = "once_more";
        String title = "troika_app_info";
        // These checks use contains on a comma-joined string, so a key matches when it appears
        // anywhere in that string; for example, "online_check_internet_unavailable" gets the
        // internet title.
        if ("online_check_internet_unavailable,online_check_adapters_turned_off".contains(error)) {
            title = "online_check_internet_unavailable_title";
        }
        if ("online_check_top_up_server_unavailable,online_check_top_up_server_not_responding".contains(error)) {
            title = "online_check_top_up_server_unavailable_title";
        }
        // The cancel question gets a "no" button instead of "once_more".
        if ("write_ticket_user_want_to_cancel".contains(error)) {
            buttonKey = "no";
        }
        message = getParamText(error);
        // Only this key has a placeholder, which is filled with the text of fps_app_working_timer.
        if ("fps_app_working".contains(error)) {
            message = getFormattedText(error, getParamText("fps_app_working_timer"));
        }
        // For the cancel question, the key itself becomes the title key and the message is left
        // empty.
        if (error.equals("write_ticket_user_want_to_cancel")) {
            title = error;
            message = "";
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getParamText(title).toUpperCase(getLocale()))
                .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(HtmlCompat.fromHtml(getParamText(buttonKey), HtmlCompat.FROM_HTML_MODE_LEGACY), this::onErrorOk);
        // Not cancellable, so only the button closes it. Stored so that the next alert, or
        // finishIfNeeded, can see it.
        this.dialog = builder.setCancelable(false).show();
    }

    public void dismissDialog() {
        if (!isAdded()) return;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters. sdk must be set before setupViews, which reads params. The
        // labels and the adapter must exist before loadRecurrentOrders, since its callback
        // compares labels and fills cardItems through refreshCardList.
        super.onCreateView(inflater, container, savedInstanceState);
        Timber.tag(getClass().getSimpleName());
        activity = requireActivity();
        sdk = getTroikaSDK();
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        if (!isAdded()) return null;
        try {
            binding = PaymentCardFragmentBinding.inflate(inflater, container, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                binding.getRoot().setForceDarkAllowed(false);
        } catch (Throwable ex) {
            // A failed inflate closes the screen. The error is logged only when it has no message
            // or its message mentions a WebView.
            if (ex.getMessage() == null || ex.getMessage().toLowerCase(Locale.ROOT).contains("webview"))
                Timber.e(ex);
            finishIfNeeded();
            return null;
        }

        LoggerFragment.excludeSystemGestures(binding.getRoot());

        setupViews();
        setLoading(false);

        newCardLabel = getParamText("new_card");
        pciDssLabel = getParamText("pci_dss_pay");
        recurrentOrderId = DBHelper.Companion.getUiPreferences().getRecurrentOrderId();

        cardAdapter = new CardArrayAdapter(activity, R.layout.card_spinner_dropdown_item, cardItems);
        binding.cardSpinner.setAdapter(cardAdapter);

        // recurrent cards loading
        loadRecurrentOrders(Boolean.FALSE, createRecurrentCallback(-1));

        return binding.getRoot();
    }

    // Builds every row fresh from cardItems, both for the closed spinner and for its dropdown.
    // convertView is not reused.
    public class CardArrayAdapter extends ArrayAdapter<String> {
        public CardArrayAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position);
        }

        public View getItemView(final int position) {

            CardSpinnerDropdownItemBinding dropdownItemBinding = CardSpinnerDropdownItemBinding.inflate(getLayoutInflater());
            View deleteButton = null;
            try {
                deleteButton = dropdownItemBinding.deleteButton;
                String displayedText = cardItems.get(position);
                // Saved-card labels lose the key and the "@" for display, so "abc@1234****5678"
                // shows as "1234****5678". Labels without "@" are shown as they are.
                if (displayedText.contains("@")) {
                    String cardPrefix = displayedText.substring(0, displayedText.indexOf("@") + 1);
                    displayedText = displayedText.replace(cardPrefix, "");
                }

                try {
                    dropdownItemBinding.cardName.setText(displayedText);
                } catch (Exception ex) {
                    Timber.w("Position: " + position + ". " + ex.getMessage());
                    deleteButton.setVisibility(View.GONE);
                    return dropdownItemBinding.getRoot();
                }

                // Rows below savedCardItems.size() are the fixed entries and hide the delete
                // button. Later rows are saved cards and get a CardDeleteClickListener with the
                // shown text and the position.
                if (savedCardItems.size() > position) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setOnClickListener(new CardDeleteClickListener(PaymentCardFragment.this, displayedText, position));
                }
            } catch (Exception ex) {
                Timber.w("Position: " + position + ". " + ex.getMessage());
                deleteButton.setVisibility(View.GONE);
                return dropdownItemBinding.getRoot();
            }
            return dropdownItemBinding.getRoot();
        }

    }

    /**
     * Asks before a saved card is deleted; the confirm button cancels its recurrent order
     * (CancelRecurrentClickListener), "no" only closes the dialog.
     */
    public void showDeleteDialog(String card, int position) {
        // Not stored in the dialog field, so dismissDialog and finishIfNeeded do not see it.
        new AlertDialog.Builder(requireContext())
                .setTitle(getParamText("troika_app_info").toUpperCase(getLocale()))
                .setMessage(HtmlCompat.fromHtml(getFormattedText("saved_card_data_delete", card), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, new CancelRecurrentClickListener(this, position))
                .setNegativeButton(getParamText("no"), new DismissDialogClickListener())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onDestroyView() {
        // Views are released here, so later callbacks find binding null; activity is cleared with
        // them.
        super.onDestroyView();
        activity = null;
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // sdk must be set before resume. A cancelled card read closes the screen instead of
        // showing the amount.
        if (!isAdded() || sdk.isCardReadCancelled()) {
            finishIfNeeded();
        } else {
            // The amount is cut to whole units and shown read-only: "99.9" becomes 99. showBalance
            // also hides the sum field.
            int balance = Double.valueOf(sdk.transaction().getPaymentDetails().getAmount()).intValue();
            showBalance(String.valueOf(balance), false);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // Icon 0 means no icon. The previous dialog is closed before the new one is shown and stored.
    private void showAlert(String title, String message, int icon) {
        if (!isAdded()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(getParamText(title).toUpperCase(getLocale()))
                .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, this::onAlertOk)
                .setCancelable(false);

        if (icon != 0) {
            builder.setIcon(icon);
        }

        dismissDialog();

        this.dialog = builder.show();
    }

    // fixTransactionType runs whenever the fragment is attached and sdk is set. After that the
    // screen stays if a dialog is showing and the card read was not cancelled, so the user can
    // answer the dialog first. While detached, nothing navigates.
    public void finishIfNeeded() {
        if (isAdded() && sdk != null) {
            sdk.fixTransactionType();
            if (!sdk.isCardReadCancelled() && (dialog != null && dialog.isShowing())) {
                return;
            }
        }
        // The screen closes: the app goes back to the screen before it.
        if (isAdded()) NavHostFragment.findNavController(this).navigateUp();
    }

    private void setupViews() {
        if (!isAdded()) return;
        AtomicBoolean hasTaldaVelPackage = new AtomicBoolean(false);
        @Nullable List<FPSItem> list = sdk.getFpsList();
        // The TaldaVel package counts as present when the bank package of any FPS item equals the
        // text of the sber_package param.
        for (FPSItem item : list) {
            if (item.getBankPackage().equals(getParamText("sber_package")))
                hasTaldaVelPackage.set(true);
        }
        // A saved e-mail that passes isAdminEmail reads a separate admin param. Both params are
        // parsed with parseBoolean, so anything other than "true" (ignoring case) means off.
        boolean isTaldaVelEnabled = Boolean.parseBoolean(sdk.getParam(isAdminEmail() ? "use_taldavel_on_card_fragment_admin" : "use_taldavel_on_card_fragment"));
        String buttonOrder = sdk.getParam("payment_buttons_order");
        // payment_buttons_order is a comma-separated list of type names. filterPaymentTypes turns
        // it into the allowed types, which decide both the TaldaVel option here and the fixed
        // spinner entries in the recurrent callback.
        String[] paymentButtonsArray = buttonOrder.split(",");
        List<PaymentType> paymentTypes = sdk.transaction().getPaymentDetails().filterPaymentTypes(paymentButtonsArray);
        // The option appears only if enabled by text, the bank package is installed and taldaVel is
        // among the allowed types.
        isTaldaVelEnabled = isTaldaVelEnabled && hasTaldaVelPackage.get() && paymentTypes.contains(PaymentType.taldaVel);
        binding.taldaVelLayout.setVisibility(isTaldaVelEnabled ? View.VISIBLE : View.GONE);
        // With TaldaVel on, the card form starts hidden and cardPayButton (code 3) stands in for
        // it. With TaldaVel off, the form shows at once.
        binding.cardPayButton.setVisibility(isTaldaVelEnabled ? View.VISIBLE : View.GONE);
        binding.cardPayButton.setOnClickListener(new PaymentCardClickListener(this, 3));
        binding.cardPayButton.setText(getParamText("troika_payment_card_button"));
        binding.cardFormLayout.setVisibility(isTaldaVelEnabled ? View.GONE : View.VISIBLE);
        bindService(sdk.getSelectedTicket(), binding.serviceDetails);
        bindBaseParams(binding.baseParams);
        binding.taldaVelHeader.setText(getParamText("troika_payment_taldavel_header"));
        binding.taldaVelInfo.setText(getParamText("troika_payment_taldavel_info"));
        binding.taldaVelButton.getRoot().setOnClickListener(new PaymentCardClickListener(this, 4));
        binding.cardHeader.setText(getParamText("troika_payment_card_header"));
        binding.saveCardCheckBox.setText(getParamText("save_card_data"));
        // Puts the card-number help icon at the top end of the card form.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.cardNumberHelp.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_END, binding.cardForm.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, binding.cardForm.getId());
        binding.cardNumberHelp.setLayoutParams(layoutParams);
        updateCardViews();


        ImageView helpIcon = binding.cardForm.findViewById(R.id.bt_card_help_icon);

        final CardEditText cardEditText = binding.cardForm.getCardEditText();
        cardEditText.setMask(true);
        final ExpirationDateEditText expirationDateEditText = binding.cardForm.getExpirationDateEditText();
        final CvvEditText cvvEditText = binding.cardForm.getCvvEditText();
        binding.cardNumberHelp.setOnClickListener(new PaymentCardClickListener(this, 5));
        binding.cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                onCardSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // empty method
            }
        });
        binding.cardForm.getCardEditText().setSelectAllOnFocus(true);
        binding.cardForm.getCvvEditText().setSelectAllOnFocus(true);
        binding.cardForm.getExpirationDateEditText().setSelectAllOnFocus(true);
        // Number, expiry and CVV are required and the CVV is masked; postal code and phone are not
        // asked for. The required flags have to be set before setup is called.
        binding.cardForm.cardRequired(true)
                .expirationRequired(true).cvvRequired(true).maskCvv(true)
                .postalCodeRequired(false).mobileNumberRequired(false)
                .actionLabel(getParamText("checkout_next"))
                .setup(requireActivity());
        if (helpIcon != null) helpIcon.setVisibility(View.GONE);
        fixLayoutParams(cardEditText, false);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardEditText, 0, 0, R.mipmap.cvc_icon, 0);

        // Set up appropriate colors
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int[] colors = new int[]{
                UtilityCommon.getThemeColor(R.attr.formInputTextColor, requireContext()),
                UtilityCommon.getThemeColor(R.attr.formInputTextColor, requireContext()),
                UtilityCommon.getThemeColor(R.attr.formInputTextColor, requireContext()),
                UtilityCommon.getThemeColor(R.attr.formInputTextColor, requireContext())
        };
        ColorStateList norHintColorState = new ColorStateList(states, colors);


        TextInputLayout textInputLayoutCardNumber = findTextInputLayout(cardEditText);
        TextInputLayout textInputLayoutCvv = findTextInputLayout(cvvEditText);
        TextInputLayout textInputLayoutExpiration = findTextInputLayout(expirationDateEditText);
        // The NFC helper text stays under the number field until a valid number has been entered.
        textInputLayoutCardNumber.setHelperTextEnabled(true);
        textInputLayoutCardNumber.setHelperText(getParamText("troika_payment_details_card_nfc"));
        textInputLayoutCardNumber.setHelperTextColor(norHintColorState);
        textInputLayoutCardNumber.setDefaultHintTextColor(norHintColorState);
        textInputLayoutCvv.setDefaultHintTextColor(norHintColorState);
        textInputLayoutExpiration.setDefaultHintTextColor(norHintColorState);
        cardEditText.setTextColor(UtilityCommon.getThemeColor(R.attr.formTextColor, requireContext()));
        cvvEditText.setTextColor(UtilityCommon.getThemeColor(R.attr.formTextColor, requireContext()));
        expirationDateEditText.setTextColor(UtilityCommon.getThemeColor(R.attr.formTextColor, requireContext()));

        cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty method
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty method
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full 16-digit number goes through cardEditText.validate(). A shorter non-empty number
                // counts as typed by hand and sets needsRefresh.
                final int length = 16;
                String input = s.toString();
                if (input.length() >= length) {
                    try {
                        cardEditText.validate();
                    } catch (Throwable ignored) {
                    }
                } else if (input.length() > 0) {
                    needsRefresh = true;
                }
                updateCardViews();
                // A valid number without an error hides the helper and returns, which keeps the
                // CVV. An incomplete number shows the helper again. In every other case the CVV is
                // cleared, so a changed number needs its CVV typed again.
                if (!cardEditText.isError()) {
                    if (cardEditText.isValid()) {
                        textInputLayoutCardNumber.setHelperTextEnabled(false);
                        return;
                    }
                    textInputLayoutCardNumber.setHelperTextEnabled(true);
                    textInputLayoutCardNumber.setHelperText(getParamText("troika_payment_details_card_nfc"));
                }
                if (cvvEditText.getText() != null) {
                    cvvEditText.getText().clear();
                }
            }
        });

        // The CVV key shows "next", and onCvvEditorAction moves focus from there.
        binding.cardForm.getCvvEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        binding.cardForm.getCvvEditText().setOnEditorActionListener(this::onCvvEditorAction);
        fixLayoutParams(expirationDateEditText, true);

        expirationDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Empty method
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty method
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                int centuryPrefix = 20;
                // A slashed entry with at least four digits gets "20" in place of the slash, so
                // "12/34" becomes "122034". Replacing the editable runs this watcher again on the
                // new text, which has no slash and six digits, so it is not rewritten a second
                // time.
                if (s.contains("/") && s.replace("/", "").length() >= 4) {
                    Spannable endsWithSlashValid = new SpannableStringBuilder(s.replace("/",
                            String.format("%s", centuryPrefix)));
                    editable.replace(0, editable.length(), endsWithSlashValid, 0,
                            endsWithSlashValid.length());
                    expiryDateInvalid = false;
                }
                if (s.length() >= 2) {
                    String month = s.substring(0, 2);
                    int maxMonth = 12;
                    // Four digits without a slash are read as month and two-digit year and
                    // widened: "0831" becomes "082031". The month check keeps "1331" from being
                    // rewritten.
                    if (s.length() == 4 && !s.contains("/") && Integer.parseInt(month) <= maxMonth) {
                        Spannable endsWithYearValid =
                                new SpannableStringBuilder(month +
                                        centuryPrefix /* treat as 20** */ +
                                        s.substring(2));
                        editable.replace(0, editable.length(), endsWithYearValid, 0,
                                endsWithYearValid.length());
                        expiryDateInvalid = false;
                    }
                    // Fewer than four digits, or a month above 12, marks the expiry invalid;
                    // for example "13", "032" or "05/2". The flag is cleared only by a rewrite
                    // above or by fillCardData.
                    if (s.replace("/", "").length() < 4 || Integer.parseInt(month) > maxMonth) {
                        expiryDateInvalid = true;
                    }
                }
            }
        });

        binding.nextButton.buttonText.setText(getParamText("checkout"));
        binding.nextButton.buttonLayout.setOnClickListener(new PaymentCardClickListener(this, 1));
    }

    private void sendPurchaseEvent() {
        if (!isAdded()) return;
        // Both the card path and the TaldaVel path finish here, after PaymentDetails has been
        // filled.
        PaymentDetails paymentDetails = sdk.transaction().getPaymentDetails();
        String email = getSavedEmail();
        // The payment goes with the saved e-mail address.
        paymentDetails.setEmail(email);

        // Navigation starts before the analytics bundle is built. The event still reads
        // PaymentDetails afterwards.
        continuePayment();

        Bundle bundle = new Bundle();
        bundle.putString("item_id", paymentDetails.getServiceId());
        bundle.putString("item_name", paymentDetails.getServiceName());
        // Service "2231" is logged as purse; everything else is logged as tat_combo.
        bundle.putString("item_category", paymentDetails.getServiceId().equals("2231")?"purse":"tat_combo");
        bundle.putDouble("quantity", 1);
        // The amount may use a comma decimal, so "150,5" is logged as 150.5. Price and value are
        // the same because the quantity is 1.
        bundle.putDouble("price", Double.parseDouble(paymentDetails.getAmount().replace(",", ".")));
        bundle.putDouble("value", Double.parseDouble(paymentDetails.getAmount().replace(",", ".")));
        bundle.putString("method", paymentDetails.getPaymentType().toString());
        bundle.putString("currency", "RUB");

        LogUtils.INSTANCE.logAnalyticsEvent(getMainActivity(), bundle, "Top UP Start", "add_to_cart");
    }

    /** The payment goes on on the status screen, reached the way this screen was. */
    public void continuePayment() {
        // The status type comes from this fragment's navigation arguments; requireArguments throws
        // when none were given.
        navigateTo(PaymentCardFragmentDirections.Companion.actionToStatus(
                PaymentCardFragmentArgs.fromBundle(requireArguments()).getPaymentStatusType()));
    }

    /** The payment is given up and the screen closes. */
    public void cancelPayment() {
        // The SDK order is cleared even when the fragment is detached; only the navigation needs
        // it attached.
        sdk.clearOrder();
        if (isAdded()) NavHostFragment.findNavController(this).popBackStack();
    }

    public void navigateTo(NavDirections directions) {
        if (!isAdded()) return;
        // Only while this screen is the current destination, so a second tap cannot navigate twice.
        if (NavHostFragment.findNavController(this).getCurrentDestination() != null
                && NavHostFragment.findNavController(this).getCurrentDestination().getId() == R.id.paymentCardFragment) {
            NavHostFragment.findNavController(this).navigate(directions);
        }
    }

    // Sets hints, the formatted amount, whether it can be edited and the Done action label, then
    // hides the sum field. onCvvEditorAction moves focus to this field only when it is enabled.
    public void showBalance(String amount, boolean editable) {
        if (!isAdded()) return;
        PaymentdetailsFragmentBaseParamBinding paymentdetailsFragmentParamsBinding = binding.baseParams;
        paymentdetailsFragmentParamsBinding.emailLayout.setHint(getParamText("bt_form_hint_email"));
        paymentdetailsFragmentParamsBinding.sumLayout.setHint(getParamText("bt_form_hint_check_sum"));
        paymentdetailsFragmentParamsBinding.sumEditText.setFieldHint(getParamText("bt_form_hint_check_sum"));
        paymentdetailsFragmentParamsBinding.sumEditText.setText(formatPrice(amount));
        paymentdetailsFragmentParamsBinding.sumEditText.setEnabled(editable);
        paymentdetailsFragmentParamsBinding.sumEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        paymentdetailsFragmentParamsBinding.sumEditText.setImeActionLabel(getParamText("checkout"), EditorInfo.IME_ACTION_DONE);
        paymentdetailsFragmentParamsBinding.sumEditText.setVisibility(View.GONE);
    }

    public void onTaldaVelClick(View view) {
        // Records taldaVel as the last payment type before starting.
        sdk.savePreference(PreferenceHelper.PreferencesKeys.INSTANCE.getLastPaymentTypeKey(), PaymentType.taldaVel.toString(), null);
        startTaldaVel();
        hideKeyboard();
        LogUtils.INSTANCE.logAnalyticsEvent(getMainActivity(), new Bundle(), "taldavel_button", "taldavel_button");
    }

    // On API 23 and above without overlay permission, the system settings page for this package
    // opens, and onOverlayResult calls this again once the permission is granted. Below API 23 no
    // permission is checked.
    private void startTaldaVel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            overlayPermissionLauncher.launch(intent);
        } else {
            PaymentDetails paymentDetails = sdk.transaction().getPaymentDetails();
            // Clears every card field left from earlier card entry, so only the taldaVel type is
            // carried into the purchase.
            paymentDetails.clearTransientFields();
            paymentDetails.setPaymentType(PaymentType.taldaVel);
            sendPurchaseEvent();
        }
    }

    // region Text dictionary


    private String getParamText(String key) {
        // Every screen text and switch comes from SDK params by key.
        return sdk.getParam(key);
    }

    @NonNull
    public SDKService.ActiveRecurrentOrdersCallback createRecurrentCallback(int position) {
        return new SDKService.ActiveRecurrentOrdersCallback() {
            @Override
            public void onActiveOrders(@NonNull final ActiveRecurrentOrderResponse response) {
                if (!isAdded()) return;
                savedCardItems.clear();
                PaymentDetails details = sdk.transaction().getPaymentDetails();
                String buttonOrder = sdk.getParam("payment_buttons_order");
                final String[] paymentButtonsArray = buttonOrder.split(",");
                List<PaymentType> paymentTypes = details.filterPaymentTypes(paymentButtonsArray);
                // paymentType is filled from getOrderNumber and only compared with "RFI" in
                // updateCardViews.
                paymentType = details.getOrderNumber();

                if (paymentTypes.contains(PaymentType.cardPay)) {
                    if (!savedCardItems.contains(newCardLabel))
                        savedCardItems.add(newCardLabel);
                }

                if (paymentTypes.contains(PaymentType.pci_dss)) {
                    if (!(savedCardItems.contains(pciDssLabel))) {
                        savedCardItems.add(pciDssLabel);
                    }
                }

                // The response can arrive after onDestroyView. Without a binding, the screen is
                // closed instead of updated.
                if (binding == null) {
                    if (isAdded()) finishIfNeeded();
                    return;
                }

                // Replaced as a whole, so cards missing from this response disappear from the
                // list.
                recurrentOrders = details.getCardMasks();
                refreshCardList(position);
            }

            @Override
            public void onError(@NonNull final Exception e) {
                // Network errors map to texts by their type; any other exception shows the generic
                // network error. A network error type with no case here shows nothing.
                if (e instanceof NetworkException) {
                    switch (((NetworkException) e).getTypeError()) {
                        case adapters_turned_off:
                            showMessage(getParamText("online_check_adapters_turned_off"));
                            break;
                        case internet_unavailable:
                            showMessage(getParamText("online_check_internet_unavailable"));
                            break;
                        case others:
                            // Uses the exception's own message, and falls back to the
                            // internet-unavailable text when it has none.
                            showMessage(e.getMessage() != null ? e.getMessage() : getParamText("online_check_internet_unavailable"));
                            break;
                        case top_up_server_temporary_unavailable:
                            // The text gets UtilityCommon.getUnavailabilityTime as its argument.
                            showMessage(sdk.getFormattedString("online_check_top_up_server_temporary_unavailable", UtilityCommon.getUnavailabilityTime()));
                            break;
                        case top_up_service_not_responding:
                        case top_up_server_not_responding:
                        case top_up_server_unavailable:
                            showMessage(getParamText("online_check_top_up_server_unavailable"));
                            break;
                    }
                } else {
                    showMessage(getParamText("troika_app_error_network"));
                }
            }

        };
    }

    @SuppressWarnings("SameParameterValue")
    private String getFormattedText(String key, Object... args) {
        return sdk.getFormattedString(key, args);
    }
    // endregion

    private String getServicePrice() {
        // The amount formatted for the ticket panel, or "" while detached.
        if (!isAdded()) return "";
        return formatPrice(sdk.transaction().getPaymentDetails().getAmount());
    }

    public void showErrorDialog(String error) {
        if (!isAdded()) return;
        // Every error from this screen uses the same info title and alert icon.
        showAlert("troika_app_info", error, android.R.drawable.ic_dialog_alert);
    }

    // Accepts a comma or dot decimal, rounds to whole units with DecimalFormat("0") and puts the
    // result into the payment_service_price text. For example, "150,6" becomes 150.6, which gives
    // "151". Input that cannot be parsed is logged and returned with its commas turned into dots.
    public String formatPrice(String amount) {
        if (!isAdded()) return "";
        amount = amount.replace(",", ".");
        try {
            double tariff = Double.parseDouble(amount);
            return getFormattedText("payment_service_price", new DecimalFormat("0").format(tariff).replace(".", ","));
        } catch (Throwable t) {
            Timber.e(t, "input string: %s", amount);
            return amount;
        }
    }

    // Returns the label part before the first "@", so "abc@1234****5678" gives "abc". A label
    // without "@" makes substring throw, and a missing selection throws too; both end as "".
    public String getSelectedCardNumber() {
        String result = null;
        try {
            String selectedItem = binding.cardSpinner.getSelectedItem().toString();
            result = selectedItem.substring(0, selectedItem.indexOf("@"));
        } catch (Exception ignored) {
        }
        return (result == null) ? "" : result;
    }

    public void loadRecurrentOrders(Boolean force, SDKService.ActiveRecurrentOrdersCallback callback) {
        if (!isAdded()) return;
        // Runs only when client bank pay is not allowed. Otherwise no request is made, the
        // callback is not called, and the spinner keeps its current items. The saved e-mail is put
        // into PaymentDetails before the request.
        if (!TroikaSDKHelper.Companion.getClientBankPayAllowed()) {
            sdk.transaction().getPaymentDetails().setEmail(getSavedEmail());
            sdk.getActiveRecurrentOrders(force, callback);
        }

    }

    public void showMessage(@NonNull String message) {
        if (!isAdded()) return;
        String titleKey = "troika_app_info";
        String buttonText = getString(android.R.string.ok);

        // Picks the title from the first known text the message contains, checked in this order.
        // Only the get_ticket_time_out case changes the button text.
        if (containsKey("payed_ticket_time_out_new", message)) {
            titleKey = "payed_ticket_time_out_title";
        } else if (containsKey("write_ticket_cancel", message)) {
            titleKey = "write_ticket_cancel_title";
        } else if (containsKey("write_ticket_user_cancel", message)) {
            titleKey = "write_ticket_user_cancel_title";
        } else if (containsKey("write_ticket_user_cancel_exception", message)) {
            titleKey = "write_ticket_user_cancel_exception_title";
        } else if (containsKey("write_ticket_user_delay", message)) {
            titleKey = "write_ticket_user_delay_title";
        } else if (containsKey("get_ticket_time_out", message)) {
            titleKey = "get_ticket_time_out_title";
            buttonText = getParamText("once_more_get_ticket");
        } else if (containsKey("write_ticket_time_out", message)) {
            titleKey = "write_ticket_time_out_title";
        } else if (containsKey("payment_error", message) || containsKey("payment_confirm_error", message)) {
            titleKey = "payment_error_title";
        } else if ((containsKey("online_check_internet_unavailable", message)) || (containsKey("online_check_adapters_turned_off", message))) {
            titleKey = "online_check_internet_unavailable_title";
        } else if ((containsKey("online_check_top_up_server_unavailable", message)) || (containsKey("online_check_top_up_server_not_responding", message))) {
            titleKey = "online_check_top_up_server_unavailable_title";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getParamText(titleKey).toUpperCase(getLocale()))
                .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(HtmlCompat.fromHtml(buttonText, HtmlCompat.FROM_HTML_MODE_LEGACY), this::onErrorRetry);
        // The fps_cancel_error text adds a feedback button, and the user-delay text adds an NFC
        // button. Each message gets at most one of them.
        boolean feedbackButton = containsKey("fps_cancel_error", message);
        if (feedbackButton) {
            builder.setNeutralButton(getParamText("troika_app_feedback"), new FeedbackDialogClickListener(this));
        } else if (containsKey("write_ticket_user_delay", message)) {
            builder.setNeutralButton(getParamText("payed_ticket_time_out_nfc"), PaymentCardFragment::onNeutralClicked);
        }
        dismissDialog();
        // Checked again right before show, since show needs the fragment to still be attached.
        if (!isAdded()) return;
        this.dialog = builder
                .setCancelable(false)
                .show();
        // the neutral button opens the NFC settings unless it is the feedback button
        if (!feedbackButton) {
            // getButton works only after show, so the listener is set here. A listener set on the
            // button itself keeps the dialog open when the button is tapped.
            Button btn = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btn.setOnClickListener(this::onNfcSettingsClick);
        }

    }

    // region Reading a bank card by NFC

    /** A bank card tapped on the phone fills the form; other tags are reported as unknown. */
    @Override
    public void onTagIntent(Intent intent, boolean fromNewIntent) {
        // The loading state is set here and cleared on every later path: directly when the tag has
        // no IsoDep, and otherwise at the end of readCard.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null || !isAdded()) {
            return;
        }
        Provider provider = new Provider();
        setLoading(true);
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            try {
                CroutonUtils.showCrouton(requireActivity(), getParamText("error_card_unknown"), CroutonUtils.CoutonColor.BLACK);
            } catch (Throwable ignored) {
            }
            setLoading(false);
            return;
        }
        // A new single-thread executor per tag keeps the blocking read off the main thread.
        // shutdown lets the submitted read finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> readCard(provider, isoDep));
        executor.shutdown();
    }

    @Override
    public void onReaderStopped() {
        Timber.d("reader stopped");
    }

    // Runs on the worker thread. All view work is posted to the main looper, where fillCardData,
    // showCrouton and setLoading check isAdded again. The posts run in order, so the form is
    // filled before the success message and before loading is cleared.
    public final void readCard(Provider provider, IsoDep isoDep) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Empties the provider's log so it holds only this read.
        provider.getLog().setLength(0);
        try {
            // a failed connect is only logged; reading below reports the error
            try {
                isoDep.connect();
            } catch (Exception ex) {
                Timber.tag("onBankCardRead").e(ex);
            }

            try {
                provider.setmTagCom(isoDep);
                EmvParser parser = new EmvParser(provider, true);
                EmvCard card = parser.readEmvCard();
                if (card != null) {
                    // A card read without a number shows a message only when it reports itself as
                    // NFC locked; otherwise nothing is shown.
                    if (card.getCardNumber() == null || card.getCardNumber().isEmpty()) {
                        if (card.isNfcLocked()) {
                            handler.post(() -> showCrouton("nfc_locked", CroutonUtils.CoutonColor.ORANGE));
                        }
                    } else {
                        handler.post(() -> fillCardData(card));
                        handler.post(() -> showCrouton("card_read", CroutonUtils.CoutonColor.GREEN));
                    }
                } else {
                    handler.post(() -> showCrouton("error_card_unknown", CroutonUtils.CoutonColor.BLACK));
                }
            } catch (IOException ex) {
                // I/O errors during the read get the communication message. Any other exception is
                // logged and reported as an unknown card.
                handler.post(() -> showCrouton("error_communication_nfc", CroutonUtils.CoutonColor.BLACK));
            } catch (Exception ex) {
                Timber.tag("onBankCardRead").e(ex);
                handler.post(() -> showCrouton("error_card_unknown", CroutonUtils.CoutonColor.BLACK));
            }
        } finally {
            // Always closes the tag and clears the loading state, whatever happened above.
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
            handler.post(() -> setLoading(false));
        }
    }

    // Shows a short message with the text for key. It does nothing once the fragment is detached,
    // which covers reads that finish after the user has left the screen.
    private void showCrouton(String key, CroutonUtils.CoutonColor color) {
        if (!isAdded()) return;
        CroutonUtils.showCrouton(requireActivity(), getParamText(key), color);
    }

    // endregion
}
