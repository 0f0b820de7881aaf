package by.sydetro.android.troika.troikasdk

import android.content.Context
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.DomainHierarchy
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.source.LogDataSource
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The SDK's entry point for the app: card sessions (read, tickets, write), orders and payments,
 * feedback, logs and crash reports, sync. Built once by the application's component; each operation
 * hands a callback of its own to the sale point and reports to the app's callback.
 */
class TroikaSDK(context: Context, val appExecutors: AppExecutors) : TroikaSDKHelper(context, SaleProvider) {

    // ---- shared state ----

    /** Timber tag of the card-reading and log-sending steps (TaskRunner's card read, the log sending). */
    val logTag = "offline_read_log"

    /** Sends stored sessions before a card read (TaskRunner) and in the background job (sendDataJob). */
    val dataSender = SenderDataToServer(this)

    /** The stored session being closed or restored (GetUnwrittenTicketCallback, SenderDataToServer). */
    var sessionItem: SessionItem? = null

    // ---- card session: read, tickets, unwritten tickets, recovery ----

    // ---- orders and payments ----

    // ---- writing the ticket, closing and delaying the session ----

    // ---- feedback, offer, bonuses, recurrent and SBP ----

    /** The install referrer the app hands over at start; sent with feedback and offer requests. */
    var installReferrerInfo: Map<String, Any?> = HashMap()

    /** Fetches the legal offer; a missing version is reported as an error (OfferResultCallback). */
    fun requestOffer(callback: SDKService.OfferCallback) {
        salePoint.getOffer(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, installReferrerInfo,
            OfferResultCallback(callback))
    }

    /**
     * Sends a new support request. The history goes with it when there is any; without history the
     * request is sent at once.
     */
    fun createFeedback(message: String, userName: String, userEmail: String, feedbackType: FeedbackType,
                       callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        historyRepository.loadHistoryItemsNoGrouping(
            TroikaSDKFeedbackCreateLhCallback(this, message, userName, userEmail, feedbackType, TroikaSDKFeedbackCreateCallback(callback)),
            true
        )
    }

    /**
     * Fetches feedback threads since updateTimestamp (all of them when close is set, which also
     * replaces the stored ones) and stores their messages.
     */
    fun getFeedback(updateTimestamp: String, id: String, close: Boolean, callback: SDKService.FeedbackCallback<List<FeedbackItem>>) {
        salePoint.getFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, updateTimestamp, close, id,
            FeedbackGetCallback(close, this, id, ArrayList(), callback))
    }

    /** Sends a message into a feedback thread once the server is available. */
    fun feedbackComment(comment: String, feedbackId: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        checkServerAndRun("feedbackComment", false, true, true, {
            salePoint.commentFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, comment, feedbackId,
                TroikaSDKFeedbackCommentCallback(callback))
        }, callback, true)
    }

    /** Sends an image (Base64) with its comment into a feedback thread. */
    fun feedbackImage(comment: String, imageBase64: String, feedbackId: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        salePoint.uploadFeedbackImage(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, comment, imageBase64,
            feedbackId, FeedbackImageCallback(callback))
    }

    /** Deletes a feedback thread on the server, then its stored messages. */
    fun feedbackDelete(channelId: String, parentFeedbackId: String, callback: SDKService.FeedbackCallback<String>) {
        checkServerAndRun("feedbackDelete", false, true, true, {
            salePoint.deleteFeedback(parentFeedbackId, TroikaSDKFeedbackDeleteCallback(this, channelId, parentFeedbackId, callback))
        }, callback, true)
    }

    /** Writes a thread's new status into the stored feedback. */
    fun updateFeedbackStatus(feedbackId: String, title: String, status: FeedbackStatus) {
        feedbackRepository.updateFeedbackStatus(feedbackId, title, status.name)
    }

    // ---- logs, crash reports, sync, server checks ----

    /** Set while the server check runs; cleared when the server answers. */
    @Volatile
    var serverCheckInProgress = false

    /** Set while a sync request is out; InnerSyncCallback clears it. */
    @Volatile
    var isSyncInProgress = false

    /** Set by a network error while sending logs; loaded logs are then dropped instead of sent. */
    @Volatile
    var isNetworkBlocked = false

    /** Logs loaded for sending and not yet deleted. */
    val pendingLogs: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    /** Restore attempts per session id, counted when stored sessions are handled before a card read. */
    val restoreAttempts = ConcurrentHashMap<String, Int>()

    /** Stores one log entry for sending to the server. */
    fun saveLog(type: String, text: String, data: String, created: Long, sessionId: String, orderId: String) {
        Timber.tag(type)
        Timber.d("%s: %s %s", sessionId, text, data)
        logRepository.insertLogItem(LogItem(0, sessionId, orderId, type, text, created, data))
    }

    /** Stores one log entry of the current session, stamped now. */
    fun writeLog(type: String, text: String, data: String = "", sessionId: String = transaction().sessionId, orderId: String = "") {
        saveLog(type, text, data, Date().time, sessionId, orderId)
    }

    /**
     * Sends the stored logs (those since startDate when given) once the server is available; they are
     * deleted when the server takes them.
     */
    fun sendLog(startDate: String?, retry: Boolean) {
        Timber.tag(logTag)
        Timber.i("send log prepare")
        val loadCallback = object : LogDataSource.LoadLogItemsCallback {
            override fun onLogItemsLoaded(logItems: List<LogItem>) {
                pendingLogs.addAll(logItems)
                val writeLogCallback = SendLogWriteCallback(this@TroikaSDK, logItems, retry)
                // After a network error the logs are dropped instead of sent.
                if (isNetworkBlocked) {
                    pendingLogs.clear()
                    return
                }
                val callback = SendLogCallback(this@TroikaSDK, writeLogCallback)
                checkServerAndRun("sendLog", false, true, false, {
                    startTimer(TimerType.sendDataTimer, writeLogCallback)
                    salePoint.sendLog(logItems, callback)
                }, callback, true)
            }

            override fun onLogItemsEmpty() {
            }
        }
        if (startDate.isNullOrEmpty()) {
            logRepository.loadLogItems(loadCallback)
        } else {
            logRepository.loadLogItems(startDate, loadCallback)
        }
    }

    /** Sends one stored crash report; it is deleted once the server answers (SendCrashCallback). */
    fun sendCrash(crashItem: CrashItem) {
        val callback = SendCrashCallback(this, crashItem)
        startTimer(TimerType.sendDataTimer, callback)
        salePoint.sendCrash(crashItem, callback)
    }

    /**
     * Closes the stored sessions still to be clarified (only sessionId's when given) on the server;
     * the background job runs it.
     */
    fun sendDataJob(sessionId: String?) {
        sessionRepository.loadClarifies(SenderDataToServer.SendDataJobClarifyCallback(dataSender, SendDataJobCallback(), sessionId))
    }

    /** Asks the server for the stations, lines, gates, codes, tickets and config changed since the given time. */
    fun innerSync(since: Long, callback: SDKService.SimpleCallback) {
        isSyncInProgress = true
        salePoint.syncWithTime(since, InnerSyncCallback(this, since, callback))
    }

    /**
     * Checks that the sale-point server answers, switching to another domain of the hierarchy when
     * it does not, then runs action. Errors reach callback. While a failed check's wait time runs,
     * the server counts as unavailable without a check. checkAgain is set by every caller.
     */
    fun checkServerAndRun(serverUrl: String?, isRetry: Boolean, isFinal: Boolean, logEnabled: Boolean,
                          action: Runnable, callback: SDKService.Callback, checkAgain: Boolean) {
        val url = serverUrl ?: ""
        if (DBHelper.libPreferences.checkTimestampKey > Date().time) {
            callback.onError(NetworkException("server unavailable: $url", null, NetworkException.TypeError.top_up_server_unavailable, Constants.domain))
            return
        }
        serverCheckInProgress = true
        val hierarchy = domainsHierarchy.hierarchies.getOrNull(domainsHierarchy.currentDc) ?: DomainHierarchy()
        val checkCallback = CheckServerAvailableCallback(this, logEnabled, hierarchy, url, isRetry, isFinal, action, callback)
        CoroutineScope(Dispatchers.IO).launch {
            CheckServerAvailableCoroutine(this@TroikaSDK, url, action, checkCallback, checkCallback).run()
        }
    }

    /**
     * Moves to another data center of the domain hierarchy. True when that started a reload of the
     * hierarchies or ran the pending task, so the caller's retry is taken over.
     */
    fun retryDomainHierarchy(source: String?, cancelTimer: Boolean): Boolean {
        writeLog("DomainHierarchy", "retry domain hierarchy: $source")
        return domainsHierarchy.updateHierarchy(true, cancelTimer)
    }

    /** Hands the stored domain hierarchy value to action, off the main thread. */
    fun getRCItemById(action: (Any?) -> Any) {
        appExecutors.diskIO.execute { action(getParam("domain_hierarchy")) }
    }

    companion object {
        // ---- logs, crash reports, sync, server checks ----

        /** Restore counter, reset before each stored session is restored. */
        @Volatile
        var restoreCounter = 0

        /** Deletes a sent batch of logs. */
        fun deleteLogs(sdk: TroikaSDK, logs: List<*>, retry: Boolean) {
            sdk.pendingLogs.removeAll(logs)
            sdk.logRepository.deleteLogs(logs, object : LogDataSource.DeleteLogItemsCallback {
                override fun onDeleted() {
                    Timber.tag(sdk.logTag)
                    Timber.d("logs deleted: %d (retry=%s)", logs.size, retry)
                }
            })
        }

        /** Stores the sync time, hands the reply to the SDK's sync handling and reports success. */
        fun applySyncResponse(sdk: TroikaSDK, response: SyncResponse, callback: SDKService.SimpleCallback) {
            response.syncTime?.let { sdk.syncCallback.onSyncTime(it) }
            sdk.syncCallback.onSync(response)
            callback.onSuccess()
        }
    }
}
