/*
 * Shows the success screen that follows a payment or recovery transaction, and runs the dialogs
 * that can follow it. The presenter's start, called from onResume, comes back to showWriteSuccess,
 * which fills the success layout from the injected sdk, wires the details and OK buttons and sends
 * a purchase analytics bundle. The details button opens a dialog built on the reused ticket card
 * binding. The OK button leads to the in-app review flow, to the rate dialog or straight to
 * closeScreen. Only one dialog is tracked in the dialog field, and closeScreen keeps the activity
 * open while that dialog is showing. Both sdk and presenter can arrive late, so showWriteSuccess
 * and onResume re-post themselves on the main looper every 100 ms until each is set.
 */
package by.sydetro.android.troika.app.writesuccess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.databinding.DialogTicketWithDetailBinding;
import by.sydetro.android.troika.app.databinding.PaymentdetailsFragmentSuccessBinding;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.LogUtils;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.PaymentDetails;
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class WriteSuccessFragment extends Fragment implements WriteSuccessContract.View {

    /**
     * The one dialog currently tracked. Each method that builds a dialog calls dismissDialog
     * first, so a new dialog replaces the old one rather than stacking. closeScreen reads this
     * field to decide whether to finish.
     */
    public AlertDialog dialog = null;

    public WriteSuccessActivity activity;

    public PaymentdetailsFragmentSuccessBinding successBinding;
    /**
     * Inflated once in onCreateView without a parent, then reused as the content view of every
     * details dialog.
     */
    public DialogTicketWithDetailBinding ticketBinding;

    /**
     * Set by WriteSuccessFragment_MembersInjector and null until then; showWriteSuccess copes with
     * that by retrying.
     */
    public TroikaSDK sdk;
    /**
     * Set through setPresenter, which WriteSuccessPresenter.attachView calls; onResume keeps
     * retrying until it is non-null.
     */
    public WriteSuccessContract.Presenter presenter;

    public static WriteSuccessFragment newInstance() {
        return new WriteSuccessFragment();
    }

    /**
     * A detached fragment closes the screen instead, because showInfoDialog uses requireContext,
     * which throws without a host.
     */
    private void showError(String title) {
        if (!isAdded()) {
            closeScreen();
            return;
        }

        showInfoDialog(title);
    }

    /**
     * The negative button stores the opt-out and closes, the positive button opens the store
     * listing, and the neutral button closes without storing anything. The dialog is not
     * cancelable, so one of the three buttons must be pressed.
     */
    public final void showRateDialog() {
        if (!isAdded()) {
            closeScreen();
            return;
        }

        dismissDialog();
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(getLocalString("troika_payment_details_rate_app"))
                .setMessage(HtmlCompat.fromHtml(getLocalString("troika_payment_details_rate_app_text"), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setNegativeButton(getLocalString("troika_payment_details_rate_app_negative_btn"),
                        (dialogInterface, i) -> onRateNegativeClick(dialogInterface, i))
                .setPositiveButton(HtmlCompat.fromHtml(getLocalString("troika_payment_details_rate_app_positive_btn"), HtmlCompat.FROM_HTML_MODE_LEGACY),
                        (dialogInterface, i) -> onRatePositiveClick(dialogInterface, i))
                .setNeutralButton(getLocalString("troika_payment_details_rate_app_neutral_btn"),
                        (dialogInterface, i) -> onRateNeutralClick(dialogInterface, i))
                .setCancelable(false)
                .show();
    }

    /**
     * The screen is closed from onReviewFlowComplete after the in-app review flow finishes, or when
     * the review request fails.
     */
    private void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(requireActivity());

        // The result arrives asynchronously in onReviewRequestComplete, which needs this same
        // manager to launch the flow.
        manager.requestReviewFlow().addOnCompleteListener(task -> onReviewRequestComplete(manager, task));
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance only calls it.
     */
    public WriteSuccessFragment() {

    }

    /**
     * Fills the ticket card binding from the presenter's service and the sdk's payment details,
     * then shows the card in a non-cancelable dialog.
     */
    public final void showDetails() {
        if (!isAdded()) {
            return;
        }

        TicketAvailableService service = presenter.getTicketAvailableService();

        // Убираем расширенную карточку
        removeFromParent(ticketBinding.getRoot());

        Utility.setServiceImage(this.activity, sdk, ticketBinding.ticketImage, service);
        ticketBinding.ticketName.setText(service.getServiceName());

        PaymentDetails paymentDetails = sdk.getPaymentDetails();
        TransactionType transactionType = sdk.getTransactionType();

        // A recovery shows one of two fixed texts and never a label. Other types show the
        // formatted price and, when one is present, the ticket label.
        if (transactionType == TransactionType.Recovery) {
            ticketBinding.ticketInfo.setText(sdk.getPurchaseCount() > 0 ? getLocalString("payment_service_details_recovery_purchase") : getLocalString("payment_service_details_recovery_info"));
            ticketBinding.ticketLabel.setVisibility(View.GONE);
        } else {
            TicketAvailableService ticket = presenter.getTicketAvailableService();

            if (ticket.getLabel() != null && !ticket.getLabel().isEmpty()) {
                ticketBinding.ticketLabel.setText(ticket.getLabel());
                ticketBinding.ticketLabel.setVisibility(View.VISIBLE);
            } else {
                ticketBinding.ticketLabel.setVisibility(View.GONE);
            }

            // A purchase count of zero selects the recovery info key here too, even for a
            // transaction that is not a recovery.
            ticketBinding.ticketInfo.setText(formatLocalString(sdk.getPurchaseCount() > 0 ? "payment_service_details_info" : "payment_service_details_recovery_info", formatPrice(paymentDetails.getAmount())));
        }

        // Тут остальная информация для пополнения...
        if (paymentDetails != null) {
            // Each label and value pair below is hidden when its source value is empty, so the
            // layout lists only what the payment details carry.
            ticketBinding.detailsLayout.setVisibility(View.VISIBLE);
            // The extended ticket number is put into the card text, and capitalizeWords then
            // upper-cases the start of every word.
            ticketBinding.cardInfo.setText(capitalizeWords(formatLocalString("purchase_history_card_info_new", sdk.getExtendedTicketNumber())));
            if (paymentDetails.getReturnUrl().isEmpty()) {
                ticketBinding.orderValue.setVisibility(View.GONE);
                ticketBinding.orderLabel.setVisibility(View.GONE);
            } else {
                ticketBinding.orderValue.setText(paymentDetails.getReturnUrl());
                ticketBinding.orderLabel.setText(getLocalString("troika_details_success_order_label"));
            }

            if (paymentDetails.getReturnToApp().isEmpty()) {
                ticketBinding.transactionValue.setVisibility(View.GONE);
                ticketBinding.transactionLabel.setVisibility(View.GONE);
            } else {
                ticketBinding.transactionValue.setText(paymentDetails.getReturnToApp());
                ticketBinding.transactionLabel.setText(getLocalString("troika_details_success_transaction_label"));
            }

            String cardInfo = getPaymentInfo(paymentDetails);
            if (cardInfo.isEmpty()) {
                ticketBinding.paymentCardValue.setVisibility(View.GONE);
                ticketBinding.paymentCardLabel.setVisibility(View.GONE);
            } else {
                ticketBinding.paymentCardValue.setText(cardInfo);
                ticketBinding.paymentCardLabel.setText(getLocalString("troika_details_success_payment_card_label"));
            }

            if (paymentDetails.getSberToken().isEmpty()) {
                ticketBinding.timestampLabel.setVisibility(View.GONE);
                ticketBinding.timestampValue.setVisibility(View.GONE);
            } else {
                ticketBinding.timestampLabel.setText(getLocalString("troika_details_success_timestamp_label"));
                // The getSberToken value is read as a timestamp: it is parsed with the
                // db_datetime_format pattern and shown again with datetime_format, both in the
                // sdk's current locale.
                SimpleDateFormat showFormat = new SimpleDateFormat(getLocalString("datetime_format"), new java.util.Locale(TroikaSDKHelper.getCurrentLocale()));
                SimpleDateFormat dbFormat = new SimpleDateFormat(getLocalString("db_datetime_format"), new java.util.Locale(TroikaSDKHelper.getCurrentLocale()));
                // If the value fails to parse, the timestamp value text is left unchanged while
                // its label is still set.
                try {
                    Date date = dbFormat.parse(paymentDetails.getSberToken());
                    if (date != null) {
                        ticketBinding.timestampValue.setText(showFormat.format(date));
                    }
                } catch (Throwable ignore) {
                }
            }
        } else {
            ticketBinding.detailsLayout.setVisibility(View.GONE);
        }

        // This dialog replaces any tracked one. Its OK button only dismisses it, so the success
        // screen stays open.
        dismissDialog();
        dialog = new AlertDialog.Builder(requireContext())
                .setView(ticketBinding.getRoot())
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> onDetailsOkClick(dialogInterface, i))
                .setCancelable(false)
                .show();
    }

    /**
     * Runs showWriteSuccess 100 ms later on the main thread. showWriteSuccess calls this again
     * while sdk is still null, so the attempts repeat until injection, or until the fragment is no
     * longer added and the screen closes.
     */
    public final void postShowSuccess() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::showWriteSuccess, 100);
    }

    /**
     * The delayed re-entry used by onResume while presenter is not yet set. It stops once the
     * fragment is paused; the next real onResume starts it again.
     */
    public final void postResume() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> { if (isResumed()) onResume(); }, 100);
    }

    // Служебные методы
    public void closeScreen() {
        // The sdk cleanup runs on every call, including calls where the finish below is skipped,
        // so repeated calls repeat it.
        if (sdk != null) {
            sdk.fixTransactionType();
            sdk.clearTicketsIfNeeded();
        }

        // While a tracked dialog is still showing, the activity stays open. Callers that want the
        // screen to close therefore dismiss their dialog first. The error dialog from the rate
        // path stays visible because of this check.
        if (isAdded() && dialog != null && dialog.isShowing()) {
            return;
        }

        if (activity != null) {
            activity.finish();
        }
    }

    public void dismissDialog() {
        // While detached, nothing is dismissed and the reference is kept.
        if (!isAdded()) return;

        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Turns a decimal comma into a dot, parses the amount and formats it with no fraction digits
     * through the payment_service_price string. DecimalFormat rounds half to even: "150,50"
     * becomes 150.5 and then "150", while "151,50" gives "152". An unparsable amount is logged and
     * returned as the dot-normalized text without the price string. A detached fragment gets an
     * empty string.
     */
    private String formatPrice(String cost) {
        if (!isAdded()) {
            return "";
        }

        String input = cost.replace(",", ".");
        try {
            Double costDouble = Double.parseDouble(input);
            return formatLocalString("payment_service_price", new DecimalFormat("0").format(costDouble).replace(".", ","));
        } catch (Throwable e) {
            Timber.e(e, "input string: %s", input);
            return input;
        }
    }

    /**
     * All text is looked up by key in the sdk rather than in Android resources, so sdk must be
     * injected before these helpers run.
     */
    private String getLocalString(String key) {
        return sdk.getString(key);
    }

    private String formatLocalString(String key, Object... placeHolder) {
        return sdk.getFormattedString(key, placeHolder);
    }

    /**
     * Joins a title chosen by payment type with a bracketed card part. The card part is the bank
     * code if there is one, otherwise the masked payment title. The free, clientBankPay and
     * unknown types drop the card part, and googlePay replaces it with the order description. For
     * example, an empty bank code, the title 1111222233334444 and the recurrentPay type give the
     * saved_card text with "(111122******4444)".
     */
    public final String getPaymentInfo(PaymentDetails paymentDetails) {
        String payment_info_mask = "";
        String bankCard = "";
        if (!paymentDetails.getBankCode().isEmpty()) {
            bankCard = "(" + paymentDetails.getBankCode() + ")";
        } else if (!paymentDetails.getPaymentTitle().isEmpty()) {
            bankCard = "(" + maskCardNumber(paymentDetails.getPaymentTitle()) + ")";
        }

        // A null type is replaced on the passed object itself through setPaymentTypeById(0), so
        // the caller's details change.
        if (paymentDetails.getPaymentType() == null) {
            paymentDetails.setPaymentTypeById(0);
        }

        String paymentTitle = "";
        switch (paymentDetails.getPaymentType()) {
            case free:
                paymentTitle = getLocalString("free");
                bankCard = "";
                break;
            case cardPay:
                paymentTitle = getLocalString("new_card");
                break;
            case googlePay:
                paymentTitle = getLocalString("google_pay");
                bankCard = "(" + paymentDetails.getOrderDescription() + ")";
                break;
            case samsungPay:
                paymentTitle = getLocalString("samsung_pay");
                break;
            case pci_dss:
                paymentTitle = getLocalString("pci_dss_pay");
                break;
            case recurrentPay:
                paymentTitle = getLocalString("saved_card");
                break;
            case clientBankPay:
                paymentTitle = getLocalString("client_bank");
                bankCard = "";
                break;
            // sberBankOnline shares the fps text.
            case sberBankOnline:
            case fps:
                paymentTitle = getLocalString("fps");
                break;
            case taldaVel:
                paymentTitle = getLocalString("taldaVel");
                break;
            case unknown:
                paymentTitle = getLocalString("unknown");
                bankCard = "";
                break;
            // Any other type leaves the title empty and keeps the card part.
            default:
                break;
        }
        payment_info_mask = formatLocalString("troika_details_success_payment_card_mask", paymentTitle, bankCard);
        return payment_info_mask;
    }

    /**
     * Keeps the first six and the last four characters around six asterisks, so 1111222233334444
     * gives 111122******4444. Input shorter than six characters throws
     * StringIndexOutOfBoundsException. For lengths from six to nine, the two kept parts overlap.
     */
    public final String maskCardNumber(String cardId) {
        return cardId.substring(0, 6) + "******" + cardId.substring(cardId.length() - 4);
    }

    /**
     * Returns true when the intent could not be started, and also when the fragment is detached,
     * in which case it closes the screen too. Any throwable from startActivity counts as a
     * failure, such as ActivityNotFoundException when no app handles the intent.
     */
    public final boolean startActivityFailed(Intent intent) {
        if (!isAdded()) {
            closeScreen();
            return true;
        }

        try {
            startActivity(intent);
            return false;
        } catch (Throwable ignore) {
        }

        return true;
    }

    /**
     * The message is parsed as HTML and the title is upper-cased in the sdk's locale. OK only
     * dismisses the dialog, so the screen stays open afterwards.
     */
    private void showInfoDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(getLocalString("troika_app_info").toUpperCase(new java.util.Locale(TroikaSDKHelper.getCurrentLocale())))
                .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> onInfoOkClick(dialogInterface, i))
                .setCancelable(false);

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        dismissDialog();
        dialog = builder.show();
    }

    @Override
    public void setPresenter(WriteSuccessContract.Presenter presenter) {
        // Rejects null at once. The presenter's attachView is what calls this.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Timber tag set this way applies only to the next log call.
        Timber.tag(this.getClass().getSimpleName());

        // The host must be a WriteSuccessActivity, or this cast throws. It is read before the
        // isAdded check because closeScreen finishes the activity through this field.
        activity = (WriteSuccessActivity) requireActivity();

        if (!isAdded()) {
            closeScreen();
            return null;
        }

        try {
            successBinding = PaymentdetailsFragmentSuccessBinding.inflate(inflater, container, false);
            // On Android 10 and later, force dark is turned off for the success layout, so the
            // system does not darken it on its own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                successBinding.getRoot().setForceDarkAllowed(false);
            }

            // Inflated without a parent; it is attached only later, as a dialog's view in
            // showDetails.
            ticketBinding = DialogTicketWithDetailBinding.inflate(getLayoutInflater());
        } catch (Throwable exc) {
            // Only failures with no message, or with a message that mentions webview, are passed
            // to Timber.g. In every case the screen closes and no view is returned.
            if (exc.getMessage() == null || exc.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview")) {
                Timber.g(exc);
            }
            closeScreen();
            return null;
        }

        // A missing presenter closes the screen but still returns the inflated root.
        if (presenter == null) {
            closeScreen();
            return successBinding.getRoot();
        }

        return successBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAdded()) {
            closeScreen();
            return;
        }

        if (presenter == null) {
            // postResume posts onResume back to the main looper. onResume is
            // retried every 100 ms while resumed until the presenter is attached.
            postResume();
            return;
        }

        // start calls back into showWriteSuccess, so every resume redraws the success texts and
        // sends the analytics event again.
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // The references are dropped so the destroyed views and the activity are not held. Code
        // that runs after this point finds the bindings null.
        super.onDestroyView();
        activity = null;
        successBinding = null;
        ticketBinding = null;
    }

    ///////////////////////////////
    // Implements
    ///////////////////////////////

    @Override
    public void showWriteSuccess() {
        if (!isAdded()) {
            closeScreen();
            return;
        }

        // sdk comes from member injection and may still be null here; the retry enters this method
        // again 100 ms later.
        if (sdk == null) {
            postShowSuccess();
            return;
        }

        Utility.playSound(activity, 2131820544);
        PaymentDetails paymentDetails = sdk.getPaymentDetails();

        // Lets the screen turn off normally again once the result is shown.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Text
        successBinding.detailsButton.setText(getLocalString("troika_payment_details_write_success_details"));
        successBinding.detailsButton.setOnClickListener(this::onDetailsClick);

        successBinding.successInfo.setText(getLocalString("troika_payment_details_write_success_info"));
        // The status key depends on whether the transaction is a recovery; both keys take the
        // extended ticket number.
        successBinding.successStatus.setText(formatLocalString(sdk.getTransactionType() == TransactionType.Recovery ? "troika_payment_details_recovery_success_status_new" : "troika_payment_details_write_success_status_new", sdk.getExtendedTicketNumber()));

        // Кнопка ОК
        successBinding.okButton.buttonContainer.setOnClickListener(this::onOkClick);
        successBinding.okButton.buttonText.setText(getLocalString("troika_payment_details_write_success_button"));

        TicketAvailableService ticketAvailableService = presenter.getTicketAvailableService();

        // The amount is parsed after a decimal comma is turned into a dot, so "150,50" gives
        // 150.5. A non-numeric amount throws NumberFormatException here. A null payment type is
        // reported as cardPay.
        Bundle param = new Bundle();
        param.putString(FirebaseAnalytics.Param.CURRENCY, "RUB");
        param.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(paymentDetails.getAmount().replace(",", ".")));
        param.putString(FirebaseAnalytics.Param.TRANSACTION_ID, paymentDetails.getReturnToApp());
        param.putString(FirebaseAnalytics.Param.METHOD, paymentDetails.getPaymentType() == null ? PaymentDetails.PaymentType.cardPay.toString() : paymentDetails.getPaymentType().toString());
        Bundle param1 = new Bundle();
        // The single item uses the card type and expiry joined by " - " as its name, and the
        // service count as its category.
        param1.putString(FirebaseAnalytics.Param.ITEM_NAME, paymentDetails.getCardType() + " - " + paymentDetails.getCardExpiry());
        param1.putInt(FirebaseAnalytics.Param.ITEM_CATEGORY, ticketAvailableService.getCount());
        param.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{param1});
        LogUtils.b(activity, param, "Top UP Success", FirebaseAnalytics.Event.PURCHASE);
    }

    public final void onDetailsClick(View v) {
        showDetails();
    }

    public final void onOkClick(View v) {
        // With Google Play services the in-app review flow is used. Otherwise the rate dialog is
        // shown unless the stored rate_is_not_disable flag, which defaults to true, has been set
        // to false by an earlier answer.
        if (APIDetector.Companion.isGmsAvailable()) {
            requestReview();
        } else {
            if ((boolean) DBHelper.Companion.getValue("rate_is_not_disable", true)) {
                showRateDialog();
            } else {
                closeScreen();
            }
        }
    }

    // Локальные методы
    public void removeFromParent(View view) {
        // Detaching is needed because the ticket card root is reused: a view that still sits in an
        // earlier dialog's hierarchy cannot be added to a new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /// UTILS
    public String capitalizeWords(String input) {
        // Upper-cases the first character and each character that follows whitespace, and leaves
        // all others as they are. For example, "card no 12ab" gives "Card No 12ab".
        char[] array = input.toCharArray();
        int nElements = input.length();

        boolean capitalize = true;

        for (int i = 0; i < nElements; ++i) {

            if (Character.isWhitespace(array[i])) {
                capitalize = true;

            } else if (capitalize) {
                array[i] = Character.toUpperCase(array[i]);
                capitalize = false;
            }
        }

        return new String(array);
    }

    public final void onDetailsOkClick(DialogInterface dialogInterface, int i) {
        dismissDialog();
    }
    ////////////////////////////////

    public final void onReviewFlowComplete(Task<Void> task2) {
        // Runs whatever the task's outcome, so the screen closes once the flow ends.
        closeScreen();
    }

    public final void onInfoOkClick(DialogInterface dialogInterface, int i) {
        dismissDialog();
    }

    public final void onRateNegativeClick(DialogInterface dialogInterface, int i) {
        if (!isAdded()) {
            closeScreen();
            return;
        }

        // The dialog is dismissed first because closeScreen skips finishing while the tracked
        // dialog is showing.
        dialogInterface.dismiss();

        // Storing false stops onOkClick from offering the rate dialog again.
        DBHelper.Companion.getEditor().putBoolean("rate_is_not_disable", false).apply();
        closeScreen();
    }

    public final void onRatePositiveClick(DialogInterface dialogInterface, int i) {
        if (!isAdded()) {
            closeScreen();
            return;
        }

        dialogInterface.dismiss();

        final String appPackageName = activity.getApplicationContext().getPackageName();
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older versions add no flag
        // in its place.
        final int newDocumentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : 0;
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it in a task of its own.
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | newDocumentFlag | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        goToMarket.setData(Uri.parse("market://details?id=" + appPackageName));
        // The market scheme is tried first. If no app takes it, the same intent is retried with
        // the web listing, and the error dialog appears only when both attempts fail.
        if (startActivityFailed(goToMarket)) {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            if (startActivityFailed(goToMarket)) {
                showError(getLocalString("troika_payment_details_rate_app_error"));
            }
        }

        // The opt-out is stored even when both launches failed. When the error dialog is showing,
        // closeScreen leaves the activity open.
        DBHelper.Companion.getEditor().putBoolean("rate_is_not_disable", false).apply();
        closeScreen();
    }

    public final void onReviewRequestComplete(ReviewManager manager, Task<ReviewInfo> request) {
        // A detached fragment only logs here; the screen is not closed.
        if (!isAdded()) {
            Timber.d("Fragment not attached to an activity.");
            return;
        }
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            // launchReviewFlow needs the ReviewInfo from this request; closing waits for
            // onReviewFlowComplete.
            Task<Void> flow = manager.launchReviewFlow(requireActivity(), reviewInfo);
            flow.addOnCompleteListener(task2 -> onReviewFlowComplete(task2));
        } else {
            Timber.tag("requestReviewFlow").e(request.getException());
            closeScreen();
        }
    }

    public final void onRateNeutralClick(DialogInterface dialogInterface, int i) {
        // Unlike the other two buttons, this one stores nothing, so the rate dialog can appear
        // again after the next success.
        dialogInterface.dismiss();
        closeScreen();
    }
}
