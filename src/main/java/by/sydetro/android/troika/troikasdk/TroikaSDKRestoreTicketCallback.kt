/*
 * Reacts to the request for unconfirmed tickets made during a card read, logging and unblocking
 * card data reads first on both start and error paths. When a restore starts and no session is
 * active, it flags the pending ticket and shows the card alert through the read callback's view
 * model. onError chooses by exception type among passing the error on, clearing the session,
 * showing a restore or timeout dialog, or reading the card again.
 */
package by.sydetro.android.troika.troikasdk

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.exceptions.CheckConfirmException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.OrderMovedException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.ShowBackException
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaAskNewTicketException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import timber.log.Timber

/**
 * allowRetry, tag and createType are used only by the last branch of onError, which rereads the
 * card.
 */
class TroikaSDKRestoreTicketCallback(private val sdk: TroikaSDK,
                                     private val sessionId: String,
                                     private val orderId: String,
                                     private val readCallback: ReadTroikaCardCallback,
                                     private val sessionCallback: SenderDataToServer.SendLogCallback,
                                     private val allowRetry: Boolean,
                                     private val tag: Tag,
                                     private val createType: CreateType) : SDKService.RestoreTicketCallback {
    override fun onRestoreStarted() {
        sdk.writeLog("NOTICE", "get unconfirmed success.", sessionId = sessionId, orderId = orderId)
        sdk.unblockGetTroikaCardData(6)
        val sessionStatus = sdk.transaction().sessionStatus
        // With an active session nothing below runs, not even resetting restore attempts.
        if (sessionStatus.isActive) {
            return
        }
        try {
            // Setting unwrittenTicketPending later stops onError's last branch from rereading the
            // card.
            sdk.restoreAttempts.clear()
            sdk.unwrittenTicketPending = true
            sdk.sessionActive = false
            readCallback.viewModel.loadingStatus.postValue(TroikaViewModel.LoadingStatus(false))
            readCallback.viewModel.showCardAlert.postValue(true)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onRestoreFailed() {
        readCallback.viewModel.loadingStatus.postValue(TroikaViewModel.LoadingStatus(true))
        readCallback.viewModel.progressMessage.postValue("troika_card_restore")
    }

    override fun onError(e: Exception) {
        sdk.unblockGetTroikaCardData(7)
        val hierarchy = sdk.domainsHierarchy
        sdk.writeLog("NOTICE", "get unconfirmed error: ${e.message} ${e}", sessionId = sessionId, orderId = orderId)
        val errorText = sdk.describeException(e)
        when (e) {
            is ServerErrorException -> {
                Timber.e(e)
                // The read callback gets a TransactionCanceledException with the same message,
                // empty when null; only this branch also closes the session.
                readCallback.onError(TransactionCanceledException(e.message.orEmpty()))
                sdk.insertOperation(sdk.transaction().sessionId, 32, hierarchy.currentDc, description = errorText)
                sessionCallback.closeSession()
            }
            is TroikaAskNewTicketException -> {
                Timber.e(e)
                readCallback.onError(e)
                // Recorded like a server error, but the session is left open.
                sdk.insertOperation(sdk.transaction().sessionId, 32, hierarchy.currentDc, description = errorText)
            }
            is NetworkException -> {
                // For others the exception's own message wins over the generic unrecorded-ticket
                // text; top_up_service_not_responding gets the service-unavailable text; every
                // other type gets the generic text.
                val message = when (e.typeError) {
                    NetworkException.TypeError.others -> e.message
                            ?: sdk.getParam("troika_app_unrecorded_ticket_exists")
                    NetworkException.TypeError.top_up_service_not_responding -> sdk.getParam("troika_app_unrecorded_ticket_exists_service_unavailable")
                    else -> sdk.getParam("troika_app_unrecorded_ticket_exists")
                }

                readCallback.showRestoreTicketDialog(message, sdk.getParam("troika_app_unrecorded_ticket_exists_btn"), { _ ->
                    sdk.generateReconciliationParams(false, TroikaSDK.ReconciliationParams(TroikaSDK.ReconciliationReason.NoResponse))
                })
            }

            is TimeOutException -> {
                // The title is looked up by the getUnwrittenTicketTimer value; the dialog's second
                // argument is this session's stored restore attempt count, 0 when none is stored.
                val title = sdk.getParam(TimerType.getUnwrittenTicketTimer.value)
                val message = sdk.restoreAttempts[sessionId] ?: 0
                readCallback.viewModel.loadingStatus.postValue(TroikaViewModel.LoadingStatus(true))
                readCallback.viewModel.requestTimeoutDialog.postValue(TroikaViewModel.RequestTimeoutDialog(title, message))
            }
            is CheckConfirmException, is OrderMovedException, is ResponseException -> {
                // The session is cleared before the read callback hears of the error.
                sdk.clearSession(sessionId)

                readCallback.onError(e)
            }
            is TopUpIsBlockedException -> {
                // The session is cleared without telling the read callback.
                sdk.clearSession(sessionId)
            }
            is ShowBackException, is PaymentRecurrentException, is TroikaErrorException -> {
                // These errors are passed on and the session is kept.
                readCallback.onError(e)
            }
            else -> {
                // Rereads only when retry is allowed, no unwritten ticket is pending and the
                // exception name is not SessionStartedException; otherwise only the log entry
                // above remains.
                if (allowRetry && !sdk.unwrittenTicketPending && TroikaSDKHelper.getExceptionName(e) != "SessionStartedException") {
                    sdk.clearSession(sessionId)
                    sdk.sessionActive = false
                    TroikaSDK.readTroikaCardData(sdk, tag, readCallback, createType == CreateType.Close)
                }
            }
        }
    }
}
