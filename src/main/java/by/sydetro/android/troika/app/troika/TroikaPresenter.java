package by.sydetro.android.troika.app.troika;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;

import androidx.annotation.NonNull;

import by.sydetro.android.cardreader.utils.NFCUtils;
import by.sydetro.android.troika.app.offer.OfferActivity;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheck;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;
import by.sydetro.android.troika.troikasdk.exceptions.ReadBlockedException;
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException;
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Drives the card screen: loads the offer, runs the preflight check, and reads cards through the
 * SDK. Each failure is mapped to one dialog, message or repeat read.
 */
public class TroikaPresenter implements TroikaContract.Presenter {

    public final TroikaContract.View view;
    public final PreflightCheck preflightCheck;
    public final Context context;

    public final TroikaSDK troikaSdk;

    @Inject
    public TroikaPresenter(@NonNull TroikaContract.View view, @NonNull PreflightCheck preflightCheck,
                           @NonNull Context context, @NonNull TroikaSDK troikaSdk) {
        this.view = view;
        this.preflightCheck = preflightCheck;
        this.context = context;
        this.troikaSdk = troikaSdk;
    }

    /**
     * Member injection calls this method right after construction, so the view holds this
     * presenter before any other call is made.
     */
    @Inject
    public void attachView() {
        view.attachPresenter(this);
    }

    @Override
    public void loadOffer() {
        // Loading stays on until the offer arrives or handleError clears it.
        view.setLoading(true);

        SDKService.OfferCallback offerCallback = new SDKService.OfferCallback() {
            @Override
            public void onOfferLoaded(OfferResponse offer) {
                view.setLoading(false);

                int lastOfferVersion = offer.getLastOfferVersion();
                // The version is stored before start() runs the preflight check.
                troikaSdk.setLastOfferVersion(lastOfferVersion);

                start();
            }
            @Override
            public void onOfferFailed(Exception e) {
               // With a null tag, the ReadCardException branch shows no dialog.
               handleError(e, null, false,false);
            }
        };

        troikaSdk.requestOffer(offerCallback);
    }

    @Override
    public void readTroikaCard(final Tag tag, boolean writeTagIn, boolean isPartiallyRead, boolean isMiofareClassic ) {
        Timber.k("offline_read_log").a("readTroikaCard");

        final boolean writeTag = writeTagIn;

        SDKService.TroikaCardCallback readCardCallback = new SDKService.TroikaCardCallback() {
            @Override
            public void onActiveOrders(List activeOrders) {
                view.showTicketList();
            }
            @Override
            public void onDialogRequested(String title, String message, SDKService.DialogCallback callback) {
                view.setLoading(false);
                view.setReadingEnabled(true);
                view.showDialogWithCallback(title, message, callback);
            }
            @Override
            public void onReadProgress(String message) {
                view.setLoading(true);
                view.setReadingEnabled(false);
                view.showMessage(message);
            }
            @Override
            public void onReadCompleted(String message, boolean isLook) {
                view.setLoading(false);
                view.setReadingEnabled(true);
                view.showMessage(message);
            }
            @Override
            public void onGenericReadError() {
                view.setLoading(false);
                view.setReadingEnabled(true);
                view.showGenericReadError();
            }
            @Override
            public void onReadFailed(Exception e) {
               handleError(e, tag, writeTag, isPartiallyRead);
            }
            @Override
            public void onReadStateChanged() {
                // The view shows busy only while a tag is present and reading is not blocked;
                // otherwise the controls are released.
                if (tag != null && !view.isReadingBlocked()) {
                    view.setLoading(true);
                    view.setReadingEnabled(false);
                } else {
                    view.setLoading(false);
                    view.setReadingEnabled(true);
                }
            }
            @Override
            public void onPartialRead(String errorMessage, int errorCode) {
                // Unlike the other failures, a partial read keeps loading on and reading off while
                // its error is displayed.
                view.setLoading(true);
                view.setReadingEnabled(false);
                view.showPartialReadError(errorMessage, errorCode);
            }
        };

        // While the view is blocked the SDK gets a null tag, but the callbacks above still see the
        // original tag.
        troikaSdk.readTroikaCard(view.isReadingBlocked() ? null : tag, readCardCallback, isMiofareClassic);
    }


    @Override
    public void start() {
        // Each preflight outcome maps to exactly one view call.
        preflightCheck.check(new PreflightCheck.PreflightCheckFallback() {
            @Override
            public void onInvalid() {
                view.showPreflightInvalid();
            }
            @Override
            public void onWarning() {
                view.showPreflightWarning();
            }
            @Override
            public void onFailure() {
                view.showPreflightFailure();
            }
            @Override
            public void onDenied() {
                view.showPreflightDenied();
            }
            @Override
            public void onOk() {
                view.showPreflightOk();
            }
        });
    }

    /**
     * Releases the controls, the same pair of calls that a completed read makes.
     */
    public void onReadFinished() {
            view.setLoading(false);
            view.setReadingEnabled(true);
    }

    /**
     * Shows one response for a failed offer load or card read, then sets whether reading is
     * enabled from releaseResources. tag is null when the failure came from loading the offer.
     */
    public final void handleError(Exception e, Tag tag, boolean writeTag, boolean isPartiallyRead) {
        // Returns before any view change, so loading and reading state stay as they were.
        if (e instanceof ReadBlockedException) {
            return;
        }

        view.setLoading(false);

        view.hideError();

        Timber.k("offline_read_log").b(e);

        // Reading is re-enabled after every branch unless the ReadCardException branch clears
        // this.
        boolean releaseResources = true;

        // Matched as strings; any name without a case gets the unknown-error dialog.
        switch (TroikaSDKHelper.getExceptionName(e)) {
            case "UnknownException":
                view.showErrorDialog(troikaSdk.formatString("troika_app_error_partially_reading_card", 0), troikaSdk.getString("ReadCardExceptionTitle"), 0);
                break;
            case "CheckOfferException":
                Intent intent = new Intent(context, OfferActivity.class);
                view.startActivityForIntent(intent);
                break;
            case "NetworkException":
                // Each type selects one message. For "others", the exception's own message is used
                // when it has one.
                switch (((NetworkException) e).getTypeError()){
                    case adapters_turned_off:
                        view.showErrorDialog(troikaSdk.getString("online_check_adapters_turned_off"), null, 0);
                        break;
                    case internet_unavailable:
                        view.showErrorDialog(troikaSdk.getString("online_check_internet_unavailable"), null, 0);
                        break;
                    case others:
                        view.showErrorDialog((e.getMessage() == null) ? troikaSdk.getString("online_check_internet_unavailable") : e.getMessage(), null, 0);
                        break;
                    case top_up_server_not_responding:
                        view.showErrorDialog(troikaSdk.getString("online_check_top_up_server_not_responding"), null, 0);
                        break;
                    case top_up_server_temporary_unavailable:
                        // The message includes the retry time from Utility.
                        view.showErrorDialog(troikaSdk.formatString("online_check_top_up_server_temporary_unavailable", Utility.getRetryTime()), null, 0);
                        break;
                    case top_up_server_unavailable:
                    case top_up_service_not_responding:
                        view.showErrorDialog(troikaSdk.getString("online_check_top_up_server_unavailable"), null, 0);
                        break;
                }
                break;




            case "NoMFCException":
                view.showErrorDialog(troikaSdk.getString("troika_app_mfc_not_supported_message"), null, 0);
                break;
            case "UserException":
            case "CheckCancelException":
                view.showErrorDialog(troikaSdk.getString("write_ticket_user_cancel"), null, 0);
                // The exception's own message is shown when present; otherwise a
                // server-not-responding string is used.
                break;case "TimeOutException":
                view.showErrorDialog((e.getMessage() == null) ? troikaSdk.getString("history_item_top_up_server_not_responding") : e.getMessage(), null, 0);
                break;
            case "TransactionCanceledException":
            case "ResponseException":
                view.showErrorDialog(troikaSdk.getString("write_ticket_technical_cancel"), null, 0);
                break;
            // Reads the card again with the same tag and flags but the last flag false. No dialog
            // is shown, and the new read has its own callback.
            case "CheckUnconfirmedException":
                final Tag finalTag = tag;
                final boolean finalWriteTag = writeTag;
                readTroikaCard(finalTag, finalWriteTag, isPartiallyRead, false);
                break;
            case "CheckConfirmException":
                view.showErrorMessage(troikaSdk.getString("write_ticket_already_recorded"));
                break;
            case "PaymentRecurrentException":
                view.showPaymentRecurrentError();
                break;
            case "OrderMovedException":
                view.showErrorMessage(troikaSdk.getString("order_moved"));
                break;
            case "TroikaAskNewTicketException":
                view.showErrorDialog(troikaSdk.getString("troika_ask_new_ticket"), null, 0);
                break;

            // Both are handled silently, but reading is still re-enabled.
            case "RestoreTicketExistsException":
            case "NotValidException":
                break;

            case "ReadCardException":
                int errorCode = ((ReadCardException) e).getErrorCode();
                // A connection failure resets the NFC adapter before any dialog is shown.
                if (e.getMessage() != null && e.getMessage().contains("Connection exception")) {
                    NFCUtils.resetNfc(troikaSdk.getNfcAdapter());
                }
                boolean messageIsNotEmpty = e.getMessage() != null && !e.getMessage().isEmpty();
                // Code 100, or 90 on a problematic device, keeps reading disabled unless the block
                // below restores it.
                if (errorCode == 100) {
                    releaseResources = false;
                }
                if (errorCode == 90 && TroikaSDKHelper.isProblematicDevice) {
                    releaseResources = false;
                }
                // A dialog needs a tag, a non-empty message, and either a write without a partial
                // read or a positive code. A partial read with code 0 shows nothing.
                if (tag != null &&
                        ((writeTag && !isPartiallyRead) || errorCode > 0) &&
                        messageIsNotEmpty) {
                    // The signal fires on every path in this block, including the one that shows
                    // no dialog.
                    Utility.signalError(context, 2131820545);
                    // The expected code is 90 on problematic devices and 100 otherwise. On a
                    // match, a problematic device shows the full-read dialog; a regular device
                    // with code 100 shows nothing and gets reading back.
                    if (errorCode == (TroikaSDKHelper.isProblematicDevice ? 90 : 100)) {
                        if (TroikaSDKHelper.isProblematicDevice) {
                            // The dialog code passed here is fixed at 100, even though the error
                            // code is 90.
                            view.showErrorDialog(troikaSdk.formatString("troika_app_error_partially_reading_card_full", errorCode), troikaSdk.getString("ReadCardExceptionFullTitle"), 100);
                        } else {
                            // a full read on a regular device leaves reading enabled
                            releaseResources = true;
                        }
                    } else {
                        Timber.g(e);
                        // Any other code shows the partial-read dialog, with the code both in the
                        // text and as the dialog code.
                        view.showErrorDialog(troikaSdk.formatString("troika_app_error_partially_reading_card", errorCode), troikaSdk.getString("ReadCardExceptionTitle"), errorCode);
                    }
                }
                break;

            case "UnsupportedFormatException":
                view.showUnsupportedFormatError(e);
                break;
            default:
                Timber.e(e, troikaSdk.getString("troika_app_unknown_error"));
                view.showErrorDialog(troikaSdk.getString("troika_app_unknown_error"), null, 0);
                break;
        }

        // Runs for every exception except ReadBlockedException, which returned early.
        view.setReadingEnabled(releaseResources);
    }
}
