/*
 * Reconciles locally stored payment sessions with the server and decides how a card read goes on.
 * sendDataInterface loads every stored session and asks closeSession to settle each one. It then
 * hands off to loadSessionsWithoutClarify, which picks the first latest session whose uid matches
 * the presented card and restores its unwritten ticket through TroikaSDKRestoreTicketCallback.
 * SendDataJobClarifyCallback runs a similar settling pass for one session or for all of them, and
 * clears a session once the server returns a result. The blocked flag makes a load result that
 * arrives during a running pass return at once, and TroikaSDKHelper.tagUid is cleared after each
 * pass.
 */
package by.sydetro.android.troika.troikasdk

import android.nfc.Tag
import by.sydetro.android.troika.troikasdk.SDKService.CloseSessionCallback
import by.sydetro.android.troika.troikasdk.SDKService.FeedbackCallback
import by.sydetro.android.troika.troikasdk.SDKService.RestoreTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource.LoadSessionCallback
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException
import by.sydetro.android.troika.troikasdk.exceptions.CheckConfirmException
import by.sydetro.android.troika.troikasdk.exceptions.HTTPException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeHelp
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

/**
 * Holds the two flags shared by the entry points below; troikaSDK supplies the session repository,
 * logging, notification and session-closing calls used throughout.
 */
class SenderDataToServer(val troikaSDK: TroikaSDK) {

    /**
     * Both methods have empty default bodies, so implementers override only what they need.
     */
    interface Callback {
        fun onSuccess() {}

        fun onError(e: Exception) {}
    }

    /**
     * Session-load callback that settles stored sessions with closeSession; when sessionId is
     * non-null only the session with that id is handled, otherwise every loaded session.
     */
    class SendDataJobClarifyCallback(
        private val sender: SenderDataToServer,
        private val callback: SendDataJobCallback,
        private val sessionId: String?
    ) : SessionDataSource.LoadSessionCallback {

        override fun onSessionsLoaded(sessions: List<SessionItem>) {
            var sessionsLoaded = sessions
            sessionId?.let {
                // Filters only when an id was given. Example: sessions a and b with sessionId b
                // leave just b; a null sessionId keeps both.
                sessionsLoaded = sessionsLoaded.filter { it.sessionId == sessionId }
            }
            if (sessionsLoaded.isNotEmpty()) {
                // Each remaining session is logged, reported through notifyPaymentCallback with
                // true and then closed; its own callback clears the stored copy once a close
                // result arrives.
                sessionsLoaded.forEach { sessionItem ->
                    val closeSessionCallback = object : CloseSessionCallback {
                        override fun onSessionClosed(sessionId: String?) {
                        }

                        // A close result ends this session's handling, so its stored copy is
                        // cleared.
                        override fun onCloseResult(sessionId: String, orderId: String, type: String) {
                            sender.troikaSDK.clearSession(sessionItem.sessionId)
                        }

                        override fun onCloseData(recurrentOrderData: RecurrentOrderData) {

                        }

                        override fun onError(e: Exception) {
                            // network and HTTP failures keep the session for a later retry
                            if (e !is NetworkException && e !is HTTPException) {
                                sender.troikaSDK.clearSession(sessionItem.sessionId)
                            }
                        }
                    }
                    sender.troikaSDK.writeLog(
                        "NOTICE",
                        "sendDataJob Clarify session_id:" + sessionItem.sessionId + " order_id:" + sessionItem.orderId,
                        sessionId = sessionItem.sessionId, orderId = sessionItem.orderId
                    )
                    sender.troikaSDK.notifyPaymentCallback(sessionItem.sessionId, true)
                    sender.troikaSDK.closeSession(sessionItem, true, closeSessionCallback)
                }
            } else {
                // No session matched, so a placeholder item built from the id (an empty string
                // when the id is null) is closed with a callback that ignores every outcome.
                sender.troikaSDK.closeSession(createCloseSessionItem(sessionId ?: ""), true, sender.emptyCloseSessionCallback)
            }
        }

        /**
         * With no stored sessions, the latest sessions are loaded instead and the overall state is
         * reported with notifyPaymentCallback(null, false).
         */
        override fun onNoSessions() {
            sender.run {
                val loadSessionCallback = object : LoadSessionCallback {
                    override fun onSessionsLoaded(sessions: List<SessionItem>) {
                        // Every latest session is reported with false; a non-empty list also
                        // triggers a feedback report carrying the stored user name and email,
                        // whose outcome is ignored.
                        sessions.forEach {
                            troikaSDK.notifyPaymentCallback(it.sessionId, false)
                        }
                        if (sessions.isNotEmpty()) {
                            troikaSDK.createFeedback("send data job", DBHelper.uiPreferences.userName, DBHelper.uiPreferences.userEmail, FeedbackType.write, object :
                                FeedbackCallback<FeedbackResponse<Any>> {
                                override fun onSuccess(response: FeedbackResponse<Any>) {

                                }

                                override fun onError(e: Exception) {

                                }
                            })
                        }
                    }

                    override fun onNoSessions() {
                        // Same placeholder close as in onSessionsLoaded; with a known id, an
                        // unwritten-ticket lookup follows on another placeholder item, with every
                        // callback method left empty.
                        troikaSDK.closeSession(createCloseSessionItem(sessionId ?: ""), true, sender.emptyCloseSessionCallback)
                        sessionId?.let {
                            troikaSDK.getUnwrittenTicket(
                                createCloseSessionItem(sessionId),
                                true,
                                object : RestoreTicketCallback {
                                    override fun onRestoreStarted() {
                                    }

                                    override fun onError(e: Exception) {
                                    }

                                    override fun onRestoreFailed() {
                                    }
                                }
                            )
                        }
                    }
                }
                troikaSDK.sessionRepository.loadLatestSessions(loadSessionCallback)
                // Runs right after the load request, not inside its callback, so whether it comes
                // before the per-session notifications depends on whether loadLatestSessions
                // answers synchronously.
                troikaSDK.notifyPaymentCallback(null, false)
            }
        }
    }

    companion object {
        /**
         * Builds a placeholder SessionItem for closing a session known only by its id: row id 0
         * and fixed strings in every other field, including cl_null and close.
         */
        fun createCloseSessionItem(sessionId: String): SessionItem {
            return SessionItem(
                0L,
                sessionId,
                "",
                "cl_null",
                "",
                "close",
                "close",
                "00000000000000"
            )
        }

        /**
         * Restores the unwritten ticket of the first latest session whose uid matches the card, or
         * reports success when none does. notifyOnEmpty decides whether a missing tag or an empty
         * repository still calls callback.onSuccess; sendDataInterface passes false after
         * clarifying stored sessions and true when there were none.
         */
        fun loadSessionsWithoutClarify(
            sender: SenderDataToServer,
            tag: Tag?,
            callback: TroikaSDKCreateSessionCallback,
            notifyOnEmpty: Boolean
        ) {
            val loadSessionCallback = object : LoadSessionCallback {

                override fun onSessionsLoaded(sessions: List<SessionItem>) {
                    timber.log.Timber.tag("offline_read_log")
                    timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadSessionsWOClarify onSessionLoaded blocked=%s", sender.blocked)
                    // A pass already in progress makes this one return at once, with no callback
                    // call at all.
                    if (sender.blocked) return
                    // Set before the loop; each path below that ends normally resets it to false.
                    sender.blocked = true
                    if (sessions.isNotEmpty()) {
                        sessions.forEachIndexed { sessionIndex, sessionItem ->
                            var sessionUid: String = sessionItem.uid
                            // Example: a stored uid of "04A1B2\n" becomes "04A1B2" before the
                            // comparison.
                            if (sessionUid.contains("\n")) {
                                // keep the first line, ignoring trailing empty lines
                                sessionUid = sessionUid.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                            }
                            // The tag id is decoded and compared as a hex string; a missing tag or
                            // a null decode result leads to the fallback check on
                            // TroikaSDKHelper.tagUid.
                            val cardUid = SalePointBridgeHelp.decodeKeyOrNull(tag?.id)
                            if (cardUid == null || sessionUid != HexUtils.toHexString(cardUid)) {
                                // The session is skipped when no helper uid is stored, or when
                                // that uid matches neither the session's hex uid nor, in Base64
                                // form, Constants.base64Value. Example: a card id that does not
                                // match but a helper uid whose hex equals the session uid lets the
                                // session through.
                                if (TroikaSDKHelper.tagUid == null ||
                                    (TroikaSDKHelper.tagUid != null && sessionUid != HexUtils.toHexString(TroikaSDKHelper.tagUid)
                                            && Constants.base64Value != (Base64.encode(TroikaSDKHelper.tagUid!!)))
                                ) {
                                    return@forEachIndexed
                                }
                            }
                            // Only calls notifyPaymentCallback for this session with true; it is
                            // handed to the restore callback and also invoked directly in the
                            // Close branch.
                            val sendLogCallback = object : SendLogCallback {
                                override fun closeSession() {
                                    sender.troikaSDK.notifyPaymentCallback(sessionItem.sessionId, true)
                                }
                            }
                            // True only when the matched session is the last in the list; example:
                            // with three sessions, a match at index 2 gives true and a match at
                            // index 0 gives false.
                            val isLastClarify = sessionIndex == sessions.size - 1
                            // Shadows the tag parameter: from here on the tag comes from callback,
                            // not from the argument used for matching.
                            val tag = callback.tag
                            val readCallback = callback.readCallback
                            val createType = callback.createType
                            val sdk = callback.sdk
                            val bridge = sdk.salePoint
                            // The sale-point bridge is reset before a restore starts for this
                            // session.
                            bridge.reset()
                            val sessionId = sessionItem.sessionId
                            val orderId = sessionItem.orderId
                            try {
                                callback.sdk.writeLog("NOTICE", "get unconfirmed start", sessionId = sessionId, orderId = orderId)
                                val restoreTicketCallback = TroikaSDKRestoreTicketCallback(
                                    sdk, sessionId, orderId, readCallback, sendLogCallback,
                                    isLastClarify, tag, createType
                                )
                                // Resets the shared restore counter and adds one restore attempt
                                // for this session id, starting from 0 for an id not yet in the
                                // map; a second visit makes the entry 2.
                                TroikaSDK.restoreCounter = 0
                                sdk.restoreAttempts[sessionId] = (sdk.restoreAttempts[sessionId] ?: 0) + 1
                                sdk.getUnwrittenTicket(
                                    sessionItem,
                                    createType == CreateType.Close,
                                    restoreTicketCallback
                                )
                                // For a Close request the session becomes the SDK's current
                                // sessionItem and is reported through notifyPaymentCallback right
                                // after the restore is requested.
                                if (createType == CreateType.Close) {
                                    sdk.sessionItem = sessionItem
                                    sendLogCallback.closeSession()
                                }
                            } catch (e: Exception) {
                                // Failures while starting the restore go to readCallback, not to
                                // callback.onError.
                                timber.log.Timber.e(e)
                                readCallback.onError(e)
                            }
                            // Only the first matching session is handled: the flag and helper uid
                            // are reset and the non-local return leaves onSessionsLoaded, so
                            // callback.onSuccess is not called on this path.
                            sender.blocked = false
                            TroikaSDKHelper.tagUid = null
                            return
                        }
                    }
                    // Reached with an empty list or when no session matched the card; success is
                    // reported regardless of notifyOnEmpty.
                    TroikaSDKHelper.tagUid = null
                    callback.onSuccess()
                    sender.blocked = false
                }

                // Leaves blocked untouched, since only onSessionsLoaded sets it.
                override fun onNoSessions() {
                    timber.log.Timber.tag("offline_read_log")
                    timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadSessionsWOClarify isEmptyData")
                    TroikaSDKHelper.tagUid = null
                    if (notifyOnEmpty) {
                        callback.onSuccess()
                    }
                }
            }
            // Without a tag and with notifyOnEmpty set, success is reported without touching the
            // repository; with notifyOnEmpty false the load still runs with a null tag, and
            // matching can then rely only on TroikaSDKHelper.tagUid.
            if (tag == null && notifyOnEmpty) {
                callback.onSuccess()
                return
            }
            timber.log.Timber.tag("offline_read_log")
            timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadSessionsWOClarify")
            sender.troikaSDK.sessionRepository.loadLatestSessions(loadSessionCallback)
        }
    }

    interface SendLogCallback {
        fun closeSession()
    }

    /**
     * Set while a loadSessionsWithoutClarify pass processes its sessions; a second load result
     * arriving meanwhile is dropped.
     */
    var blocked = false

    /**
     * When true, sendDataInterface skips session handling and reads the card directly.
     */
    var busy = false

    /**
     * Shared callback that ignores every outcome; used for placeholder closes whose result is not
     * needed.
     */
    private val emptyCloseSessionCallback = object : CloseSessionCallback {
        override fun onSessionClosed(sessionId: String?) {

        }

        override fun onCloseResult(sessionId: String, orderId: String, type: String) {
        }

        override fun onCloseData(recurrentOrderData: RecurrentOrderData) {

        }

        override fun onError(e: Exception) {

        }
    }

    /**
     * Settles every stored session, then matches the card through loadSessionsWithoutClarify, and
     * starts an ActionRunner on the network executor, logged as sendLog.
     */
    fun sendDataInterface(tag: Tag?, callback: TroikaSDKCreateSessionCallback) {
        // Local factory so the load callback can reach sender together with the outer tag and
        // callback.
        fun loadClarifyCallback(sender: SenderDataToServer) = object : LoadSessionCallback {

            override fun onSessionsLoaded(sessions: List<SessionItem>) {
                timber.log.Timber.tag("offline_read_log")
                timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadClarifies onSessionLoaded")
                // Each stored session is logged, reported with true and closed with false as the
                // second argument; outcomes arrive in the close callback below.
                sessions.forEach { sessionItem ->
                    val closeSessionCallback = object : CloseSessionCallback {
                        override fun onSessionClosed(sessionId: String?) {

                        }

                        override fun onCloseResult(sessionId: String, orderId: String, type: String) {
                            timber.log.Timber.tag("closeSession").d("onConfirmSent")
                        }

                        // Close data for the session ends the read: the session is cleared locally
                        // and callback.onError receives CheckConfirmException for a cl_confirm
                        // session, CheckCancelException for any other confirm type.
                        override fun onCloseData(recurrentOrderData: RecurrentOrderData) {
                            timber.log.Timber.tag("offline_read_log")
                            timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadClarifies onSuccess")
                            timber.log.Timber.tag("closeSession").d("onSuccess")
                            troikaSDK.notifyPaymentCallback(sessionItem.sessionId, true)
                            troikaSDK.clearSession(sessionItem.sessionId)
                            if (sessionItem.confirmType == ConfirmType.cl_confirm.name) {
                                callback.onError(CheckConfirmException("clarify. session id:" + sessionItem.sessionId + " is confirmed. "))
                                return
                            }
                            callback.onError(CheckCancelException("clarify. session id:" + sessionItem.sessionId + " is confirmed. "))
                        }

                        override fun onError(e: Exception) {
                            timber.log.Timber.tag("offline_read_log")
                            timber.log.Timber.e(e, "${Utility.getCurrentThreadName()}: loadClarifies onError")
                            // Only network and HTTP failures can keep the session; any other error
                            // clears it and is passed on to callback.onError.
                            if (e is NetworkException || e is HTTPException) {
                                // valueOf throws IllegalArgumentException when the stored
                                // confirmType is not a ConfirmType name.
                                val confirm = ConfirmType.valueOf(sessionItem.confirmType)
                                val confirmKey = if (confirm == ConfirmType.cl_confirm) {
                                    "troika_app_confirm_ticket_exists"
                                } else {
                                    "troika_app_cancel_ticket_exists"
                                }
                                // A network failure of type response clears the session silently,
                                // with no dialog and no callback call.
                                if (e is NetworkException && e.typeError === NetworkException.TypeError.response) {
                                    sender.troikaSDK.clearSession(sessionItem.sessionId)
                                    return
                                }
                                // Other network or HTTP failures keep the session and show a
                                // dialog whose button starts reconciliation with reason
                                // NoResponse.
                                callback.readCallback.showRestoreTicketDialog(
                                    callback.sdk.getParam(confirmKey),
                                    callback.sdk.getParam("troika_app_confirm_ticket_exists_btn"), { _ ->
                                        callback.sdk.generateReconciliationParams(false, TroikaSDK.ReconciliationParams(TroikaSDK.ReconciliationReason.NoResponse))
                                    }
                                )
                            } else {
                                sender.troikaSDK.clearSession(sessionItem.sessionId)
                                callback.onError(e)
                            }
                        }
                    }
                    troikaSDK.writeLog(
                        "NOTICE",
                        "sendDataInterface Clarify session_id:" + sessionItem.sessionId + " order_id:" + sessionItem.orderId,
                        sessionId = sessionItem.sessionId, orderId = sessionItem.orderId
                    )
                    troikaSDK.notifyPaymentCallback(sessionItem.sessionId, true)
                    sender.troikaSDK.closeSession(sessionItem, false, closeSessionCallback)
                    timber.log.Timber.tag("offline_read_log")
                    timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadClarifies closeSession")
                }
                // Runs right after the close requests are issued, with notifyOnEmpty false, so
                // onNoSessions in that pass does not report success.
                loadSessionsWithoutClarify(sender, tag, callback, false)
            }

            override fun onNoSessions() {
                timber.log.Timber.tag("offline_read_log")
                timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadClarifies isEmptyData")
                // No stored sessions: matching runs with notifyOnEmpty true, so a missing tag
                // reports success at once.
                loadSessionsWithoutClarify(sender, tag, callback, true)
            }
        }
        if (busy) {
            // While busy, the stored-session pass is skipped and the card is read directly; the
            // Close flag follows the request's createType.
            TroikaSDK.readTroikaCardData(callback.sdk, callback.tag, callback.readCallback, callback.createType == CreateType.Close)
            return
        }

        timber.log.Timber.tag("offline_read_log")
        timber.log.Timber.d("${Utility.getCurrentThreadName()}: loadClarifies")
        troikaSDK.sessionRepository.loadAllSessions(loadClarifyCallback(this))

        timber.log.Timber.tag("offline_read_log")
        timber.log.Timber.d("${Utility.getCurrentThreadName()}: sendLog")
        // Runs on the network executor regardless of how the session load turns out.
        troikaSDK.appExecutors.networkIO.execute(unnamed.ActionRunner(troikaSDK, 3, null, false))
        if (tag == null) {
            // Without a tag, notifyPaymentCallback(null, false) is called once the work above has
            // been started.
            troikaSDK.notifyPaymentCallback(null, false)
        }
    }
}
