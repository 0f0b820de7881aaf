/*
 * Runs a payment-status screen. It picks a payment mode from the launching intent and the payment
 * amount, starts ticket writing or recovery through the SDK, and turns SDK callbacks and
 * exceptions into view updates. Write failures go through handleWriteError, which shows a message,
 * retries through retryOrShowError up to maxWriteProblems, or escalates to handleError, which
 * closes the SDK session and reports through the callback from createCloseSessionCallback.
 * showError is the shared gate for status messages: an active recovery or a cancelled card read
 * overrides what the caller asked for. Order-status polling and payment retry reuse the same view
 * and error helpers, so retryCount and paymentDetails are mutable state shared by all callbacks.
 */
package by.sydetro.android.troika.app.paymentstatus;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.PaymentDetails;
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.exceptions.CancelStartException;
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException;
import by.sydetro.android.troika.troikasdk.exceptions.CheckUserDataException;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException;
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException;
import by.sydetro.android.troika.troikasdk.exceptions.UserException;
import by.sydetro.android.troika.troikasdk.exceptions.WasWriteException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class PaymentStatusPresenter implements PaymentStatusContract.Presenter {
    public final PaymentStatusContract.View view;
    public final TroikaSDK sdk;
    /**
     * Limit on counted retries before the final write-error message is shown; read once in the
     * constructor from stored settings.
     */
    public final int maxWriteProblems;
    /**
     * Retries shown since the last reset. retryOrShowError increments it and sets it back to 0
     * when the limit is hit, so a later failure starts a new cycle.
     */
    public int retryCount;
    /**
     * Replaced only in the write callbacks' onComplete. handleWriteError, onRetry and
     * handleCloseUnpaidError read this field, while requestOrderStatus asks
     * sdk.getPaymentDetails() directly.
     */
    public PaymentDetails paymentDetails;
    public final Context context;
    /**
     * Chosen once in the constructor and never changed, so a presenter stays in one mode for its
     * whole life.
     */
    public final PaymentType paymentType;


    public PaymentStatusPresenter(PaymentStatusContract.View view, Intent extras, TroikaSDK sdk) {
        Timber.k(getClass().getSimpleName());
        // Only view is null-checked. sdk is dereferenced on the next lines, so a null sdk throws
        // NullPointerException here.
        this.view = Preconditions.checkNotNull(view, "view cannot be null");
        this.sdk = sdk;
        context = sdk.getContext();
        paymentDetails = sdk.getPaymentDetails();

        // The checks run in priority order: restore beats recovery, which beats FPS cancel, and
        // only then do the amount and the deep link decide. Example: with no flags and amount
        // "0,00", the result is free even when the deep-link type is payment.
        if (extras.getBooleanExtra("EXTRA_RESTORE", false)){
            paymentType = PaymentType.restore;
        } else if (extras.getBooleanExtra("EXTRA_RECOVERY", false)) {
            paymentType = PaymentType.recovery;
        } else if (extras.getBooleanExtra("EXTRA_FPS_CANCEL", false)) {
            paymentType = PaymentType.fpsCancel;
        } else if (Double.parseDouble(paymentDetails.getAmount().replace(",", "."))==0) {
            paymentType = PaymentType.free;
        } else if (sdk.getDeepLinkType()==by.sydetro.android.troika.troikasdk.TroikaSDKHelper.AppDeepLinkType.payment){
            paymentType = PaymentType.deepLink;
        } else {
            paymentType= PaymentType.usual;
        }

        retryCount = 0;
        // The SDK string "write_problem_count" is the fallback passed to DBHelper, replaced by "5"
        // when empty. The value returned must be a numeric String, or the cast or Integer.parseInt
        // throws.
        String maxWriteRecVal = sdk.getString("write_problem_count");
        DBHelper dbHelper = DBHelper.instance;
        maxWriteProblems = Integer.parseInt((String) dbHelper.getValue("write_problem_count", maxWriteRecVal.isEmpty() ? "5" : maxWriteRecVal));
    }


    /**
     * Maps a write failure to the UI by the name from TroikaSDKHelper.getExceptionName, so
     * matching is by name string, not by type. The tag only decides whether ReadCardException
     * plays a sound; recoverWrite and onRetry pass null.
     */
    public final void handleWriteError(Exception ex, Tag tag) {
        // A null exception or a null message becomes "", so the isEmpty checks and string
        // concatenation below don't throw.
        String errorMsg = ex!=null && ex.getMessage()!=null? ex.getMessage() : "";
        String exceptionName = by.sydetro.android.troika.troikasdk.TroikaSDKHelper.getExceptionName(ex);

        switch (exceptionName) {
            case "UserException":
                // A UserException with no message falls back to the generic user-cancel text.
                if (errorMsg.isEmpty())
                    view.showAmount(sdk.getString("write_ticket_user_cancel"));
                else
                    view.showAmount(errorMsg);
                return;
            case "UserWaitException":
                showError(false, "");
                view.showSubtitle(sdk.getString("write_ticket_user_wait_cancel"));
                return;

            // A cancelled transaction is not shown directly. It is wrapped in a UserException and
            // routed through handleError, which closes the SDK session and shows the result
            // through createCloseSessionCallback.
            case "TransactionCanceledException":
                showError(false, "");
                handleError(new UserException(sdk.getString("write_ticket_confirm_send_error")));
                return;

            case "TimeOutException":
                showError(false, "");
                view.showFeedbackStatus(sdk.getString("write_ticket_time_out"), false);
                return;

            case "PaymentRecurrentException":
                showError(false, "");
                view.showFeedbackStatus(sdk.getString("payment_confirm_error"), false);
                return;

            // A read failure plays the sound only when the write began from a tag; restartWrite
            // and onRetry start with null. It counts toward the retry limit.
            case "ReadCardException":
                if (tag != null)
                    Utility.playSound(context, 2131820545);
                // This key is the only one that may still retry while TroikaSDKHelper.breakCard is
                // set.
                retryOrShowError("troika_payment_details_write_alert_message_new");
                return;

            case "NetworkException":
                Utility.playSound(context, 2131820545);

                // After the card read was cancelled, the timeout text is appended to the message
                // instead of showing a fatal status.
                if (sdk.isCardReadCancelled()) {
                    view.showAmount(errorMsg + " " + sdk.getString("payed_ticket_time_out_new"));
                } else {
                    showError(true, "troika_payment_details_write_network_message_new"
                    );
                }
                return;

            case "TopUpIsBlockedException":
                // A blocked top-up shows the timeout text formatted with the SDK payment timeout
                // and uses no retry.
                view.showAmount(sdk.getFormattedString("payed_ticket_time_out_new", sdk.getPaymentTimeout()));
                return;

            case "TroikaWriteException":
                Utility.playSound(context, 2131820545);

                // With a cancelled read a write failure only shows text. Otherwise it takes a
                // retry slot.
                if (sdk.isCardReadCancelled()) {
                    view.showAmount(sdk.getString("write_ticket_error"));
                    return;
                }
                
                retryOrShowError("write_ticket_error_try");
                return;

            // Control-read and comparison failures share one branch and one retry key.
            case "TroikaControlReadException":
            case "TroikaComparisonException":
                Utility.playSound(context, 2131820545);

                if (sdk.isCardReadCancelled()) {
                    view.showAmount(sdk.getString("write_ticket_error"));
                    return;
                }
                
                retryOrShowError("write_ticket_error_comparison");
                return;

            // A wrong card is fatal straight away and uses no retry.
            case "TroikaWrongCardException":
                Utility.playSound(context, 2131820545);
                showError(true, "troika_app_error_wrong_card_new");
                return;

            case "CheckCancelException":
                view.showAmount(sdk.getString("write_ticket_user_cancel"));
                return;

            case "CancelStartException":
                // Start was cancelled: only the close button appears, and the status is left
                // alone.
                view.showCloseButton();
                return;

            case "CancelPurchaseException":
                view.showAmount(sdk.getString("ticket_is_wrote_exception"));
                return;

            // Changed card data and a request for a new ticket both offer the retry button instead
            // of counting a retry.
            case "TroikaDataChangedException":
                Utility.playSound(context, 2131820545);
                view.showRetryButton();
                view.showAmount(sdk.getFormattedString("troika_data_changed_new", view.getCardData()));
                return;

            case "TroikaAskNewTicketException":
                Utility.playSound(context, 2131820545);
                view.showRetryButton();
                view.showAmount(sdk.getString("troika_ask_new_ticket"));
                return;

            // Ends with break, not return. The effect is the same because nothing follows the
            // switch.
            case "ProblematicDeviceException":
                view.showAmount(sdk.getFormattedString("problematic_devices_message", sdk.getDeviceInfo().getDeviceName()));
                break;

            // For FPS payments these two errors only clear the status, log and hide the web view.
            // For any other payment there is no break, so control falls into default.
            case "ServerErrorException":
            case "TroikaErrorException":

                if (paymentDetails.isFps()){
                    showError(false, "");
                    Timber.g(ex);
                    view.hideWebView();
                    break;
                }

            // Unknown exceptions and non-FPS server errors play the sound, clear the status and
            // escalate through handleError with the delay message, which closes the session.
            default:
                Utility.playSound(context, 2131820545);

                if (ex instanceof ServerErrorException || ex instanceof TroikaErrorException) {
                    Timber.g(ex);
                } else {
                    Timber.e(ex, "unknown error");
                }
                showError(false, "");
                handleError(new UserException(sdk.getString("write_ticket_delay")));

        }
    }


    /**
     * Example with maxWriteProblems = 5: calls 1 to 5 raise retryCount to 5 and show messageKey.
     * The 6th call shows the final error and resets to 0, so the 7th retries again. While
     * breakCard is set, any key other than the read alert goes straight to the final message.
     */
    public final void retryOrShowError(String messageKey) {
      if (retryCount < maxWriteProblems && (!TroikaSDKHelper.breakCard || "troika_payment_details_write_alert_message_new".equals(messageKey))) {
            retryCount++;
            showError(true, messageKey);
        } else {
            retryCount = 0;
            showError(true, "troika_payment_details_write_error_alert_message_new");
        }
    }

    /**
     * Builds the callback used by closeSession and closeUnpaidTransaction. The message of the
     * exception that caused the close is kept as a fallback for when the close reports no text of
     * its own.
     */
    public final SDKService.CloseSessionCallback createCloseSessionCallback(Exception exception) {
        String fallbackMessage = exception != null && exception.getMessage() != null ? exception.getMessage() : "";
        return new SDKService.CloseSessionCallback() {

            @Override
            public void onException(Exception e) {
                // The close failure's own message wins when it is non-empty. Otherwise the
                // fallback is used.
                String message = e.getMessage() != null && !e.getMessage().isEmpty() ? e.getMessage() : fallbackMessage;
                // Branches are tested in order by type. The CheckUserData and CheckCancel branches
                // apply only when "fps_cancel_allowed" is "1"; otherwise those exceptions fall to
                // the cancelled-read test.
                if (e instanceof WasWriteException) {
                    view.showStatusMessage(true, "cancel_purchase_was_write_exception");
                } else if (e instanceof NetworkException) {
                    try {
                        // Types without a case here keep the message chosen above.
                        switch (((NetworkException) e).getTypeError()) {
                            case adapters_turned_off:
                                message = sdk.getString("online_check_adapters_turned_off");
                                break;
                            case internet_unavailable:
                                message = sdk.getString("online_check_internet_unavailable");
                                break;
                            case top_up_server_not_responding:
                            case top_up_service_not_responding:
                            case top_up_server_unavailable:
                                message = sdk.getString("online_check_top_up_server_unavailable");
                                break;
                            case top_up_server_temporary_unavailable:
                                message = sdk.getFormattedString("online_check_top_up_server_temporary_unavailable", Utility.getUnavailableTime());
                                break;
                        }
                        // After mapping, the cancel-exception suffix is added when the read was
                        // cancelled or the text equals the user-cancel string.
                        if (sdk.isCardReadCancelled() || message.equals(sdk.getString("write_ticket_user_cancel"))) {
                            view.showAmount(message + " " + sdk.getString("write_ticket_user_cancel_exception"));
                        } else {
                            view.showAmount(message);
                        }
                    } catch (Throwable ex) {
                        view.showAmount(message);
                    }
                } else if (e instanceof CancelStartException) {
                    view.showCloseButton();
                } else if (e instanceof CheckUserDataException && sdk.getString("fps_cancel_allowed").equals("1")) {
                    view.hideWebView();
                } else if (e instanceof CheckCancelException && sdk.getString("fps_cancel_allowed").equals("1")) {
                    view.showTitle(message);
                } else if (sdk.isCardReadCancelled() && sdk.isPaymentAllowed()) {
                    view.showAmount(message + " " + sdk.getString("write_ticket_user_cancel_exception"));
                } else {
                    view.showAmount(sdk.getString("write_ticket_user_cancel_exception"));
                }
            }

            @Override
            public void onComplete(RecurrentOrderData recurrentOrderData) {
                // When the fallback message contains "Bank:", the generic payment error replaces
                // both texts.
                if (fallbackMessage.contains("Bank:")){
                    view.showAmount(sdk.getString("payment_error"));
                } else {
                    // The order's own message is preferred. An empty one falls back to the message
                    // of the exception that caused the close.
                    view.showAmount(recurrentOrderData.getMessage().isEmpty() ? fallbackMessage : recurrentOrderData.getMessage());
                }
            }

            @Override
            public void onPaymentForm(String orderId, String amount, String message) {}

            @Override
            public void onStatusMessage(String cancelledMessage) { view.showAmount(cancelledMessage);}
        };
    }

    /**
     * Writes recovery data to the tag stored in TroikaSDKHelper.recoverySession. Unlike startWrite
     * it skips the isPaymentAllowed check and passes a null tag to handleWriteError. Every confirm
     * exception shows the restore text, whatever the confirm type.
     */
    public void recoverWrite() {
        //region SDKService.WriteCallback Implementation
        final SDKService.WriteCallback writeCallback = new SDKService.WriteCallback() {
            @Override
            public void onComplete(RecurrentOrderData recurrentOrderData) {
                paymentDetails = sdk.getPaymentDetails();// обновляем данные в экране

                view.showFeedbackForm();
                view.finishScreen();
            }

            @Override
            public void onValidatorMessage(String validatorCode, String message) {

            }

            @Override
            public void onException(Exception ex) {
                handleWriteError(ex, null);
            }

            @Override
            public void onPaymentForm(String formUrl, String orderId, String formType) {
            }

            @Override
            public void onWriteStarted() {
            }

            @Override
            public void onWriteFinished() {
            }

            @Override
            public void onConfirmException(String s, String s1, String confirmType, String lastState, Exception e, String s2) {
                if (TroikaSDKHelper.confirmExTest) Timber.i("confirmExTest. onConfirmException");

                view.showAmount(sdk.getString("restore_ticket_confirm_send_error"));
            }
        };
        //endregion

        showError(false, "");
        // The status is cleared first, so an earlier error is not left on screen during the
        // recovery write.
        sdk.writeRecovery(TroikaSDKHelper.recoverySession.getTag(), writeCallback);
    }

    public void bindView() {
        // Gives the view this presenter. The view calls back into it for start, retry and status
        // requests.
        view.attachPresenter(this);
    }

    /**
     * Precedence: an active recovery always shows the fatal was-write message, and a cancelled
     * read always clears the status. Only otherwise are the caller's values used. Example:
     * showError(true, "write_ticket_error_try") during recovery shows
     * "cancel_purchase_was_write_exception" instead. showError(false, "") is the usual way to
     * clear.
     */
    public final void showError(boolean isFatal, String messageKey) {

        if (sdk.isRecovering()) {
            view.showStatusMessage(true, "cancel_purchase_was_write_exception");
        } else if(sdk.isCardReadCancelled()) {
            view.showStatusMessage(false, "");
        } else {
            view.showStatusMessage(isFatal, messageKey);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void restartWrite() {
        startWrite(null);
    }

    /**
     * Recovery mode hands off entirely to recoverWrite. Otherwise the feedback form is shown, and
     * the write starts only when payment is allowed; if not, nothing more happens. tag may be
     * null.
     */
    public void startWrite(Tag tag) {

        if (paymentType==PaymentType.recovery) {
            recoverWrite();
            return;
        }

        view.showFeedbackForm();

        if (sdk.isPaymentAllowed()) {
            showError(false, "");

            // The support button is offered only when purse balance is enabled.
            if (sdk.isPurseBalanceEnabled())
                view.showSupportButton();

        //region SDKService.WriteCallback Implementation
            final SDKService.WriteCallback writeCallback = new SDKService.WriteCallback() {
                @Override
                public void onComplete(RecurrentOrderData recurrentOrderData) {
                    paymentDetails = sdk.getPaymentDetails();// обновляем данные в экране

                    view.showFeedbackForm();
                    view.finishScreen();

                }

                @Override
                public void onValidatorMessage(String validatorCode, String message) {

                }


                @Override
                public void onException(Exception ex) {
                    handleWriteError(ex, tag);
                }

                @Override
                public void onPaymentForm(String formUrl, String orderId, String formType) {
                }

                @Override
                public void onWriteStarted() {
                    // The write start clears the screen to its empty state, and the write finish
                    // shows success. onComplete then refreshes the details and closes the screen.
                    view.showEmptyState();
                }

                @Override
                public void onWriteFinished() {
                    view.showSuccess();
                }

                @Override
                public void onConfirmException(String s, String s1, String cause, String lastState, Exception e, String s2) {
                    if (TroikaSDKHelper.confirmExTest) Timber.i("confirmExTest. onConfirmException");

                    // The cause string is compared with ConfirmType names: confirm and cancel
                    // failures get their own texts, and any other cause shows the delay text.
                    if (cause.equals(TroikaSDKHelper.ConfirmType.cl_confirm.toString())) {
                        view.showAmount(sdk.getString("write_ticket_confirm_send_error"));
                        if (TroikaSDKHelper.confirmExTest) Timber.i("confirmExTest. sendNotification");
                    } else if (cause.equals(TroikaSDKHelper.ConfirmType.cl_cancel.toString())) {
                        view.showAmount(sdk.getString("write_ticket_confirm_cancel_send_error"));
                    } else {
                        view.showAmount(sdk.getString("write_ticket_user_delay"));
                    }
                }
        };
        //endregion

        sdk.writeTicket(tag, writeCallback);
        }

    }

    /**
     * Returns a placeholder for an unavailable service when there are no tickets or the selected
     * ticket has service id 0. Otherwise the one selected ticket is turned into services with the
     * standard ticket code, and the first is returned.
     */
    @Override
    public TicketAvailableService getTicketService() {

        if (sdk.getAvailableTickets().isEmpty()) {
            return new TicketAvailableService(sdk.getString("service_id_unavailable"), sdk.getString("service_unavailable_error"));
        }

        List<Tickets.AvailableTicket> loadedAvailableTickets = new ArrayList<>();
        Tickets.AvailableTicket ticket = sdk.selectAvailableTicket();
        final int serviceId = ticket.getServiceId();
        if (serviceId!=0) {
            loadedAvailableTickets.add(ticket);
        } else {
            return new TicketAvailableService(sdk.getString("service_id_unavailable"), sdk.getString("service_unavailable_error"));
        }

        List<TicketAvailableService> list = Utility.getTicketServices(sdk, loadedAvailableTickets, Tickets.TicketCode.standard.getCode());
        return list.get(0);
    }

    @Override
    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * Wraps the caller's callback. On an exception or error it forwards first, then finishes the
     * session, clears the payment URL and sets loading. delayed is passed to getOrderStatus and
     * also controls the one-time TaldaVel re-poll.
     */
    @Override
    public void requestOrderStatus(final SDKService.GetOrderStatusCallback callback, boolean delayed) {

        final SDKService.GetOrderStatusCallback requestStatus = new SDKService.GetOrderStatusCallback() {
            @Override
            public void onException(Exception exception) {
                callback.onException(exception);
                sdk.finishSession();
                sdk.getPaymentDetails().setPaymentUrl("");
                view.setLoading(true);
                // Network exceptions go through handleNetworkError. Any other exception shows the
                // confirm-error title.
                if (exception instanceof NetworkException) {
                    handleNetworkError((NetworkException)exception);
                } else
                    view.showTitle(sdk.getString("payment_confirm_error"));
            }

            // A cancel is shown here only and is not forwarded to the caller.
            @Override
            public void onCancel() {
                view.showAmount(sdk.getString(sdk.isConfirmExTest() ? "write_ticket_user_cancel" : "write_ticket_cancel"));
            }

            @Override
            public void onError(String errorDescription) {
                callback.onError(errorDescription);
                sdk.finishSession();
                sdk.getPaymentDetails().setPaymentUrl("");
                view.setLoading(true);
                view.showWebPage(sdk.getString("payment_confirm_error"));
                Timber.f(errorDescription);
            }

            @Override
            public void onProcess() {

                // For FPS only the loading state is set, and the caller's onProcess is not called.
                if (sdk.getPaymentDetails().isFps()) {
                    view.setLoading(true);
                } else if (sdk.getPaymentDetails().isTaldaVel()) {
                    // Boolean.parseBoolean is true only for "true", in any case. Any other value
                    // cancels the unpaid transaction instead of asking.
                    boolean sberClose = Boolean.parseBoolean(sdk.getString("show_cancel_dialog_on_taldavel"));
                    if (sberClose) {
                        view.showTitle("write_ticket_user_want_to_cancel");
                    } else {
                        // The null exception is replaced in handleCloseUnpaidError by a
                        // user-cancel UserException.
                        handleCloseUnpaidError(null, TroikaSDKHelper.CloseUnpaidTransaction.start_transaction_false);
                    }

                    // For a delayed TaldaVel check, the caller's onProcess is withheld. The status
                    // is asked again once, after "taldavel_deeplink_on_delay" milliseconds, with
                    // delayed = false, so the re-poll does not schedule another. A non-numeric
                    // delay value throws.
                    if (delayed) {
                        int time = Integer.parseInt(sdk.getString("taldavel_deeplink_on_delay"));
                        new Handler(Looper.getMainLooper()).postDelayed(() -> requestOrderStatus(callback, false), time);
                    } else {
                        callback.onProcess();
                    }
                } else {
                    callback.onProcess();
                }
            }

            @Override
            public void onSuccess() {
                // Success is reported and the order completed at once. A delayed TaldaVel check
                // still polls once more after the delay.
                callback.onSuccess();
                sdk.completeOrder();

                if (sdk.getPaymentDetails().isTaldaVel() && delayed) {
                    int time = Integer.parseInt(sdk.getString("taldavel_deeplink_on_delay"));

                    new Handler(Looper.getMainLooper()).postDelayed(() -> requestOrderStatus(callback, false), time);
                }
            }
        };

        sdk.getOrderStatus(requestStatus, delayed);
    }

    @Override
    public boolean handleNetworkError(NetworkException exception) {
        switch (exception.getTypeError()) {
            case adapters_turned_off:
                view.showTitle("online_check_adapters_turned_off");
                return false;
            case internet_unavailable:
                view.showTitle("online_check_internet_unavailable");
                return false;
            case top_up_server_not_responding:
            case top_up_service_not_responding:
            case top_up_server_unavailable:
                view.showTitle("online_check_top_up_server_unavailable");
                return false;
            case top_up_server_temporary_unavailable:
                view.showAmount(sdk.getFormattedString("online_check_top_up_server_temporary_unavailable", Utility.getUnavailableTime()));
                return false;
            case others:
                // An "others" error shows its raw message when present, or the server-unavailable
                // title when not, and is always logged.
                final String message = exception.getMessage();
                if (message == null) {
                    view.showTitle("online_check_top_up_server_unavailable");
                } else {
                    view.showAmount(message);
                }
                Timber.g(exception);
                return false;
        }
        return true;
    }

    @Override
    public void handleError(Exception ex) {
        // A null exception becomes the delay UserException, so closeSession and the close callback
        // always get a non-null exception with a message.
        ex = ex == null ? new UserException(sdk.getString("write_ticket_user_delay")) : ex;

        sdk.closeSession(ex, createCloseSessionCallback(ex));

    }

    @Override
    public void handleUnpaidError(Exception ex, TroikaSDKHelper.CloseUnpaidTransaction canClose, String paymentCheckCase) {

        ex = ex == null ? new UserException(sdk.getString("write_ticket_user_cancel")) : ex;

        if (!sdk.canCloseSession() && sdk.isCardReadCancelled()) return;

        if (!sdk.canCancelTransaction() && canClose == TroikaSDKHelper.CloseUnpaidTransaction.start_transaction_false) {
            view.showFeedbackStatus(sdk.getString("write_ticket_user_cancel_write_started"), true);
        } else if(paymentType == PaymentType.fpsCancel){
            // This path ignores ex and paymentCheckCase and reports only success or failure text.
            // Progress updates are dropped.
            sdk.cancelFpsPayment(new SDKService.RestoreTicketCallback() {
                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onSuccess() {
                    view.showAmount(sdk.getString("write_ticket_user_cancel"));
                }

                @Override
                public void onException(Exception e) {
                    view.showAmount(sdk.getString("write_ticket_user_cancel_exception"));
                }
            });

        } else {
            sdk.closeUnpaidTransaction(ex, createCloseSessionCallback(ex), canClose, paymentCheckCase);

        }
    }

    @Override
    public void handleCloseUnpaidError(Exception ex, TroikaSDKHelper.CloseUnpaidTransaction canClose) {

        ex = ex == null ? new UserException(sdk.getString("write_ticket_user_cancel")) : ex;

        if (!sdk.canCancelTransaction() && canClose == TroikaSDKHelper.CloseUnpaidTransaction.start_transaction_false) {
            view.showFeedbackStatus(sdk.getString("write_ticket_user_cancel_write_started"), true);
        } else if (!paymentDetails.isFps() && !paymentDetails.isTaldaVel() || !sdk.getString("fps_cancel_allowed").equals("1")) {
            sdk.closeUnpaidTransaction(ex, createCloseSessionCallback(ex), canClose, "");
        } else if (!sdk.isPurseBalanceEnabled() && paymentType != PaymentType.fpsCancel) {
            view.showCancelDialog();
        } else if (paymentDetails.isTaldaVel()) {
            sdk.closeUnpaidTransaction(ex, createCloseSessionCallback(ex), canClose, "");
        } else {
            view.hideWebView();
        }
    }

    /**
     * Restarts the payment in the view's web view and does nothing when that is null. On success
     * the write resumes by the PaymentDetails payment type, not this class's enum: recovery calls
     * recoverWrite, and anything else calls startWrite with a null tag.
     */
    @Override
    public void onRetry() {
        final SDKService.PaymentCallback paymentCallback = new SDKService.PaymentCallback() {
            @Override
            public void onSuccess() {

                final PaymentDetails.PaymentType paymentType = paymentDetails.getPaymentType();
                if (paymentType == PaymentDetails.PaymentType.recovery) {
                    recoverWrite();
                } else
                    startWrite(null);
            }

            @Override
            public void onException(Exception ex) {
                String errorMessage = ex.getMessage()==null? "" : ex.getMessage();
                // A cancelled read takes priority. A UserException shows its own message, and
                // anything else shows the confirm error.
                if (sdk.isCardReadCancelled()) {
                    if ("UserException".equals(TroikaSDKHelper.getExceptionName(ex))){
                        view.showAmount(errorMessage);
                    } else {
                        view.showAmount(sdk.getString("payment_confirm_error"));
                    }
                    return;
                }

                // With payment allowed the failure is treated as a write error. Else, when the
                // card is not writeable, the name switch picks a message. Otherwise nothing is
                // shown.
                if (sdk.isPaymentAllowed()) {
                    handleWriteError(ex, null);
                } else if (sdk.isNotWriteable()) {
                    switch (TroikaSDKHelper.getExceptionName(ex)) {
                        case "TimeOutException":
                            view.showTitle("payment_app_error_http");
                            return;
                        case "UserException":
                            view.showFeedbackStatus(errorMessage, false);
                            return;
                        // Leaves the switch and shows the raw message, as default does, but
                        // without logging.
                        case "PaymentAmountError":
                            break;
                        case "TransactionCanceledException":
                            view.showCloseButton();
                            return;
                        case "PaymentRecurrentException":
                            // Example: while loading, order id "A1" and message "m" give "A1: m"
                            // formatted into the recurrent text. If "A1: m" equals the user-error
                            // string itself, that string is shown unformatted instead.
                            String orderIdMessage ="";
                            if (view.isLoading())
                                orderIdMessage = paymentDetails.getOrderId() + ": ";
                            String pay_recurrent_text = sdk.getFormattedString("payment_app_error_recurrent_new", orderIdMessage+errorMessage);
                            pay_recurrent_text = (orderIdMessage + errorMessage).equals(sdk.getString("write_ticket_user_error"))? sdk.getString("write_ticket_user_error") : pay_recurrent_text;
                            view.showServiceName(pay_recurrent_text);
                            return;
                        case "HTTPException":
                        case "PaymentHTTPException":
                            view.showTitle("payment_app_error_http");
                            return;
                        case "ServerErrorException":

                            handleError(new UserException(sdk.getString("write_ticket_delay")));

                            return;
                        case "TroikaErrorException":
                            Utility.playSound(context, 2131820545);
                            showError(false, "");
                            Timber.g(ex);
                            int typeError = ((TroikaErrorException)ex).getErrorCode();
                            // Error codes below 301 give the generic HTTP text. 301 and above
                            // format the card expiry into the order error.
                            String troikaMessage = typeError < 301 ? sdk.getString("troika_app_error_mgthttp") :
                                    sdk.getFormattedString("mgt_order_error", paymentDetails.getCardExpiry());
                            view.showAmount( troikaMessage );
                            return;
                        case "PaymentUnknownException":
                            String exception_unknown_text;
                            // Only errorMessage gets the order-id prefix. The "getOrder" test
                            // below still reads the exception's own message.
                            if (view.isLoading())
                                errorMessage = paymentDetails.getOrderId() + ": " + errorMessage;
                            if (ex.getMessage() != null && ex.getMessage().contains("getOrder")) {
                                exception_unknown_text = sdk.getString("online_check_top_up_server_not_responding");
                                view.showServiceName(exception_unknown_text);
                            } else {
                                exception_unknown_text = sdk.getFormattedString("payment_app_error_unknown", errorMessage);
                                view.showServiceName(exception_unknown_text);
                            }
                            return;
                        case "NetworkException":
                            // The HTTP error title appears only when handleNetworkError matched no
                            // type.
                            if (handleNetworkError((NetworkException) ex)) {
                                view.showTitle("payment_app_error_http");
                            }
                            return;
                        case "CancelStartException":
                            view.setLoading(false);
                            return;
                        default:
                            Timber.g(ex);
                            break;
                    }
                    view.showServiceName(errorMessage);
                }
            }

            @Override
            public void onPaymentForm(String formUrl, String orderId, String formType) {
            }

            @Override
            public void onHideButtons() {
                view.hideButtons();
            }

            @Override
            public void onHideForm() {
                // Hiding the form is handled the same way as hiding the buttons.
                view.hideButtons();
            }

            @Override
            public void onNetworkError() {
                view.showNetworkError();
            }

            @Override
            public void onPageLoaded() {
                view.hideProgress();
            }

            @Override
            public void onDetails(String formUrl, String orderId) {
                view.showDetails(formUrl, orderId);
            }

            @Override
            public void onButtonsEnabled(boolean show) {
                view.setButtonsEnabled(show);
            }

            @Override
            public void onMessage(String message) {
                view.showMessage(message);
            }

            @Override
            public void onStatusMessage(String message) {
                view.showAmount(message);
            }


            @Override
            public void onUrlError(String url) {
                view.showError(url);
            }
        };

        WebView webView = view.getWebView();
        if (webView != null) {
            sdk.startPayment(paymentDetails, webView, paymentCallback);
        }
    }

    /**
     * Only recovery and fpsCancel change behaviour inside this class. Every value reaches callers
     * through getPaymentType.
     */
    public enum PaymentType {
        restore,
        recovery,
        free,
        deepLink,
        usual,
        fpsCancel
    }
}
