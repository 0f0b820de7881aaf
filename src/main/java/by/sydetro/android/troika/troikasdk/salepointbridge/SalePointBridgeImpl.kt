/*
 * Runs the server side of a transport card top-up: opening a session, reading sectors with keys
 * the server sends, ordering and paying, writing the ticket, then reporting the outcome. Every
 * request goes out as soon as its own HTTP callback object has been built around the caller's
 * callback. All methods share the session id, payment details, read sectors and session status
 * through transaction, and share the key through secretKey. Bodies inside a session are encrypted
 * with encryptData. The sync, unconfirmed-ticket and session-less session bodies use
 * encryptWithPublic instead. Several steps depend on earlier ones: writeCard needs sectors in
 * sessionData, fetchTicket needs available tickets, and clConfirm, onWriteError,
 * setTransactionStatus and onWriteFailure all share the sessionStatus.inProgress guard, so only
 * one status report goes out per transaction.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import android.content.Context
import android.nfc.Tag
import android.os.Build
import android.os.Looper
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.HaveReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackEventType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.exceptions.NotValidException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentUnknownException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardFullException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TagOutdatedException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaNoAvailableTicketException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteChangeException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteFinishedException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteStartedException
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.exceptions.WasWriteException
import by.sydetro.android.troika.troikasdk.http.BonusCallback
import by.sydetro.android.troika.troikasdk.http.C2BMembersCallback
import by.sydetro.android.troika.troikasdk.http.ConfirmBonusCallback
import by.sydetro.android.troika.troikasdk.http.FeedbackCallback
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.LastOfferCallback
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderRequest
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.http.models.BonusConfirmRequest
import by.sydetro.android.troika.troikasdk.http.models.CancelRecurrentOrderRequest
import by.sydetro.android.troika.troikasdk.http.models.CheckTicketRequest
import by.sydetro.android.troika.troikasdk.http.models.ClReadResponse
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.ClarifyRequest
import by.sydetro.android.troika.troikasdk.http.models.CrashReportRequest
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackRequest
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.LastOfferRequest
import by.sydetro.android.troika.troikasdk.http.models.LogRequest
import by.sydetro.android.troika.troikasdk.http.models.NewTicketRequest
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.PaymentCardRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentFormRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentRequest
import by.sydetro.android.troika.troikasdk.http.models.RepairRequest
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateRequest
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateResponse
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SessionRequest
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SyncRequest
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.http.models.TicketRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.UnconfirmedRequest
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.CryptoUtils
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.utils.isAllEmpty
import com.google.gson.internal.LinkedTreeMap
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Callback
import timber.log.Timber

/**
 * Реализует обмен пакетами с сервисом Тройка с помощью протокола CL
 * @property deviceId ID устройства, который используется в запросах к API Tройки
 * @property transaction все данные, необходимые для одной сессии чтения-записи тикета
 */
class SalePointBridgeImpl(context: Context, deviceCheck: DeviceCheck, preferenceHelper: PreferenceHelper,
                          appExecutors: AppExecutors) : SalePointBridgeHelp(context, deviceCheck, preferenceHelper, appExecutors),
    SalePointBridge {
    /**
     * Set to true by updateC2B before the first members request goes out, and nothing in this
     * class clears it. Every later updateC2B call on the same instance returns at once without
     * ever calling its callback.
     */
    var c2bMembersRequested: Boolean = false
    /**
     * Read once at construction. Most request bodies send it as the device id, but getOffer sends
     * deviceInfo.deviceId instead.
     */
    private val deviceId: String = Utility.getDeviceId(context)

    /**
     * Builds the external-IP callback around an EmptyTextCallback and calls its onSuccess straight
     * away with an empty string. No request is made here, so what happens next depends only on
     * that callback's own code.
     */
    init {
        val externalIpCallback = GetExternalIpHttpCallback(EmptyTextCallback())
        externalIpCallback.onSuccess("")
    }

    /**
     * The base class's salePointTransaction under an internal name. Every method and every
     * companion helper (through impl.transaction) reads and writes session state through this one
     * object.
     */
    internal val transaction: SalePointTransaction = salePointTransaction

    /**
     * Runs after transaction is assigned, because Kotlin runs initializers and init blocks in
     * declaration order. It stores the current key as Base64 in sessionKey, and requestTickets
     * later compares the two to restore secretKey if they differ.
     */
    init {
        transaction.sessionKey = Base64.encode(secretKey.encoded)
    }

    /**
     * Builds the order body from the paymentDetails argument, encrypts it with the session key and
     * sends it with the session id left in clear. GetOrderHttpCallback keeps paymentDetails and
     * the caller's callback for the reply.
     */
    override fun buyTicket(paymentDetails: SalePointTransaction.PaymentDetails, callback: SalePoint.SalePointCallback<OrderResponse>) {
        val httpCallback = GetOrderHttpCallback(this, paymentDetails, callback)
        val bodyRequest = OrderRequest.OrderBodyRequest()
            .setDeviceId(deviceId)
            .setEmail(paymentDetails.email)
            .setPrice(paymentDetails.amount)
        // Only the first 8 characters of the card number are sent. For example "2200123456789012"
        // gives "22001234", and an empty pan sends null. A non-empty pan shorter than 8 characters
        // makes substring throw, and nothing in this method catches it.
        val cardNumber = if (paymentDetails.pan.isEmpty()) {
            null
        } else {
            paymentDetails.pan.substring(0, 8)
        }
        // A stored payment service of "0" is sent as null. Any other stored value is sent as it
        // is.
        val bodyWithService = bodyRequest.setCardNumber(cardNumber)
            .setPaymentServiceId(if (DBHelper.libPreferences.paymentService == "0") null else DBHelper.libPreferences.paymentService)
            .setServiceId(paymentDetails.serviceId)
            .setPaymentType(paymentDetails.paymentType.intValue)
        // The bank schema comes from transaction.paymentDetails, not from the paymentDetails
        // argument, so it follows the session's payment details even when the argument is a
        // different object.
        val bodyWithFps = bodyWithService.setFpsId(
            if (transaction.paymentDetails.isFpsOrSberOnline) transaction.paymentDetails.fpsItem.bankSchema else null
        )
        // An empty recurrent order id is sent as null, so the field is left out rather than sent
        // blank.
        val recurrentOrderId = paymentDetails.recurrentOrderId
        // getOffset gives the zone offset in milliseconds at the current instant. It is
        // negated and converted to minutes. Example: UTC+3 gives 10800000 ms and sends -180.
        val body = bodyWithFps
            .setRecurrentOrderId(if (recurrentOrderId.isEmpty()) null else recurrentOrderId)
            .setUserAgent(paymentDetails.userAgent)
            .setTimezone(-TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000)

        // Only the body is encrypted. The session id stays readable so the server can find the
        // session and its key.
        val request = OrderRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(body.toString()))

        // Plain bodies are logged only when httpDebug is on. Timber.tag applies to the next log
        // call only, so each log call sets the tag again right before it.
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("orderBodyRequest $body")
        }

        httpCore.callBaseProcessing(httpCore.api.getOrder(request), httpCallback)
    }

    /**
     * Picks the ticket code for serviceId from the session's available tickets and asks the server
     * for the transport data for that transaction. The result goes to GetTicketHttpCallback
     * together with serviceId and price.
     */
    override fun fetchTicket(serviceId: String, price: String, callback: SalePoint.SalePointCallback<String>) {
        try {
            // A finished session returns without calling the callback at all, so the caller gets
            // no result and no error.
            if (transaction.sessionStatus.isFinalStatus) {
                return
            }
            // Sectors are already present, which is the same check writeCard makes before writing.
            // The session id is returned without any request.
            if (transaction.sessionData.hasSectors()) {
                callback.onResult(transaction.sessionId)
                return
            }
            if (transaction.sessionData.tickets.availableTickets.isEmpty()) {
                val message = "There are no available services ($serviceId). session_id: ${transaction.sessionId}"
                callback.onError(TroikaNoAvailableTicketException(message))
                return
            }
            // isWriteRequired is set and the ticket code is reset to Empty before the search, so a
            // code left from an earlier call can't be mistaken for a match. isWriteRequired stays
            // true even when no ticket matches.
            transaction.sessionStatus.isWriteRequired = true
            transaction.paymentDetails.ticketCode = Tickets.TicketCode.Empty
            val size = transaction.sessionData.tickets.availableTickets.size
            // The first ticket whose serviceId equals the argument wins. With duplicate service
            // ids, later entries are never used.
            for (i in 0 until size) {
                val ticket = transaction.sessionData.tickets.availableTickets[i]
                if (serviceId == ticket.serviceId) {
                    transaction.paymentDetails.ticketCode = ticket.ticketCode
                    break
                }
            }
            // An identity comparison against the Empty sentinel. It stays Empty only when the loop
            // found no match.
            if (transaction.paymentDetails.ticketCode === Tickets.TicketCode.Empty) {
                val message = "getTicket. the selected service $serviceId does not match any of the available session_id: " +
                        transaction.sessionId
                val type = TicketGatewayExceptionType.fromCode(988)
                callback.onError(TroikaErrorException(type, "getTicket", message))
                return
            }
            val httpCallback = GetTicketHttpCallback(this, serviceId, price, callback)
            // The session may have been finished by another path since the first check. This time
            // the caller does get an error, a TransactionCanceledException.
            if (transaction.sessionStatus.isFinalStatus) {
                callback.onError(TransactionCanceledException(""))
                return
            }
            val body = TicketRequest.TicketBodyRequest().setTransactionId(transaction.paymentDetails.transactionId)
            val request = TicketRequest()
                .setSessionId(transaction.sessionId)
                .setBody(encryptData(body.toString()))
            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("ticketBodyRequest $body")
            }
            httpCore.callBaseProcessing(httpCore.api.getTransportData(request), httpCallback)
        } catch (e: Exception) {
            Timber.e(e)
            callback.onError(UnknownException(e))
        }
    }

    /**
     * Asks the server for the status of the session's order. The recurrent flag is only handed to
     * GetOrderStatusHttpCallback. A finished session and an empty order number both fail with
     * PaymentRecurrentException before any request is built.
     */
    override fun registerCallback(callback: SalePoint.SalePointCallback<OrderStatusResponse>, recurrent: Boolean) {
        val httpCallback = GetOrderStatusHttpCallback(this, callback, recurrent)
        val orderId = transaction.paymentDetails.orderNumber
        if (transaction.sessionStatus.isFinalStatus) {
            callback.onError(PaymentRecurrentException("TransactionFinished"))
            return
        }
        if (orderId.isEmpty()) {
            callback.onError(PaymentRecurrentException("order.isEmpty()"))
            return
        }
        val body = OrderStatusRequest.OrderStatusBodyRequest(orderId)
        val orderStatusRequest = OrderStatusRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(body.toString()))

        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("orderStatusBodyRequest $body")
        }
        httpCore.callBaseProcessing(httpCore.api.getOrderStatus(orderStatusRequest), httpCallback)
    }

    /**
     * The body is built before the session check. With an empty session id the method returns
     * silently, without calling the callback.
     */
    override fun createSbpRecurrent(email: String, callback: SalePoint.SalePointCallback<SBPRecurrentCreateResponse>) {
        val httpCallback = SbpRecurrentCreateCallbackAdapter(callback)
        val inner = SBPRecurrentCreateRequest.SBPRecurrentCreateRequestInner(deviceId, email)
        val request = SBPRecurrentCreateRequest()
        val sessionId = transaction.sessionId
        if (sessionId.isEmpty()) {
            return
        }
        val sbpRecurrentCreateRequest = request.setSessionId(sessionId).setBody(encryptData(inner.toString()))
        httpCore.callBaseProcessing(httpCore.api.createSbpRecurrent(sbpRecurrentCreateRequest), httpCallback)
    }

    /**
     * The whole method re-runs itself on the networkIO executor when called on the main thread, so
     * the server check and the write never start from the main thread.
     */
    override fun writeCard(callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
        if (Looper.getMainLooper().isCurrentThread) {
            appExecutors.networkIO.execute { writeCard(callback) }
            return
        }
        val readWriter = transaction.mfcReadWriter
        if (!transaction.sessionData.hasSectors()) {
            val exception = ReadCardException("No ticket data")
            // The log line depends on the percent the new exception starts with. The error is
            // passed to the callback either way.
            if (exception.percent < 90) {
                Timber.tag("offline_read_log")
                Timber.w("No ticket data")
            }
            callback.onError(exception)
            return
        }
        // onOrder reports the session and order ids before the server check, so the caller has
        // them even if the write later fails.
        callback.onOrder(transaction.sessionId, transaction.paymentDetails.orderNumber)
        // A positive delayCount means an earlier attempt was delayed. The retry number is logged
        // and sent through logAndNotify.
        if (DBHelper.uiPreferences.delayCount > 0) {
            logAndNotify("NOTICE", "Start ${DBHelper.uiPreferences.delayCount} try in session_id ${transaction.sessionId}",
                null, callback)
        }
        // The stored delay is read and then cleared, so it applies to this write only. It goes to
        // WriteTicketCheckNetCallback, which gets the result of the "writeTicketGuard"
        // availability check together with the read-writer.
        val writeDelay = TroikaSDKHelper.writeDelay
        TroikaSDKHelper.writeDelay = 0L
        isServerAvailable("writeTicketGuard", WriteTicketCheckNetCallback(writeDelay, this, callback, readWriter))
    }

    /**
     * Decides the read and auth attempt counts, the problem message and the problematic-device
     * flag from a JSON device list, then reports whether read/write is supported. Values saved in
     * preferences always override the list.
     */
    override fun checkReadWriteFeature(featureCallback: HaveReadWriteFeatureCallback) {
        if (transaction.checkDeviceInfo().deviceId.isEmpty()) {
            Timber.tag("device_info")
            Timber.d("DeviceInfo is empty")
            // Device info isn't filled in yet, so the check is posted again after 100 ms on the
            // main handler. It repeats until deviceId is non-empty.
            appExecutors.mainThread.mainThreadHandler.postDelayed({ checkReadWriteFeature(featureCallback) }, 100L)
            Thread.currentThread().interrupt()
            return
        }
        Timber.tag("device_info")
        Timber.d("DeviceInfo is filled")
        val deviceInfo = transaction.checkDeviceInfo()
        val callback = featureCallback.callback
        val model = deviceInfo.deviceModel.orEmpty()
        val helper = featureCallback.helper
        var providerRWMessage = TroikaSDKHelper.problematicDevicesMessage
        val preferences = DBHelper.libPreferences
        var readAttempts = preferences.readAttempts
        var authAttempts = preferences.authAttempts
        val devices = featureCallback.array
        val length = devices.length()
        var haveReadWriteProblem = false
        // Entries are read in order, and each missing field falls back to the running values,
        // which a "default" entry updates. Example:
        // [{"device_model":"default","read_attempts":5},{"device_model":"x1"}] on model "X1": the
        // first entry sets readAttempts to 5, and the second matches and inherits 5. A "default"
        // entry placed after the matching device has no effect on it.
        for (i in 0 until length) {
            val device = devices.optJSONObject(i)
            val deviceModel = device.optString("device_model", "unknown").lowercase(Locale(TroikaSDKHelper.currentLocale))
            val deviceCode = device.optString("device_code", "unknown").lowercase(Locale(TroikaSDKHelper.currentLocale))
            val deviceMessage = device.optString("message", TroikaSDKHelper.problematicDevicesMessage)
            val deviceReadAttempts = device.optInt("read_attempts", readAttempts)
            val deviceAuthAttempts = device.optInt("auth_attempts", authAttempts)
            val deviceHaveReadWriteProblem = device.optBoolean("have_read_write_problem", haveReadWriteProblem)
            // запись "default" задает значения для устройств, которых нет в списке
            if ("default" == deviceModel) {
                providerRWMessage = deviceMessage
                haveReadWriteProblem = deviceHaveReadWriteProblem
                readAttempts = deviceReadAttempts
                authAttempts = deviceAuthAttempts
            }
            // With an empty device model, no entry can match, and only the "default" values are
            // used after the loop.
            if (model.isNotEmpty()) {
                // An entry matches when either its model or its device code equals this device's,
                // both lowercased in the current locale.
                if (deviceModel != model.lowercase(Locale(TroikaSDKHelper.currentLocale))) {
                    if (deviceCode != deviceInfo.deviceCode.orEmpty().lowercase(Locale(TroikaSDKHelper.currentLocale))) {
                        continue
                    }
                }
                // нашли в рамках известных мобильных устройств
                TroikaSDKHelper.problematicDevicesMessage = deviceMessage
                // A saved value under readAttemptsKey or authAttemptsKey takes precedence over the
                // list, and so does a saved haveReadWriteProblem.
                val savedReadAttempts = DBHelper.libPreferences.libPreferences[PreferenceHelper.PreferencesKeys.readAttemptsKey]
                TroikaSDKHelper.readAttempts = savedReadAttempts ?: deviceReadAttempts
                val savedAuthAttempts = DBHelper.libPreferences.libPreferences[PreferenceHelper.PreferencesKeys.authAttemptsKey]
                TroikaSDKHelper.authAttempts = savedAuthAttempts ?: deviceAuthAttempts
                TroikaSDKHelper.isProblematicDevice = DBHelper.uiPreferences.haveReadWriteProblem ?: deviceHaveReadWriteProblem
                // A matched device is reported as supporting read/write unless the preference says
                // otherwise. The unmatched path below defaults to false instead.
                callback.onDeviceCheck(DBHelper.libPreferences.haveReadWriteFeature ?: true)
                return
            }
        }
        TroikaSDKHelper.problematicDevicesMessage = providerRWMessage
        val savedReadAttempts = DBHelper.libPreferences.libPreferences[PreferenceHelper.PreferencesKeys.readAttemptsKey]
        TroikaSDKHelper.readAttempts = savedReadAttempts ?: readAttempts
        val savedAuthAttempts = DBHelper.libPreferences.libPreferences[PreferenceHelper.PreferencesKeys.authAttemptsKey]
        TroikaSDKHelper.authAttempts = savedAuthAttempts ?: authAttempts
        TroikaSDKHelper.isProblematicDevice = DBHelper.uiPreferences.haveReadWriteProblem ?: haveReadWriteProblem
        callback.onDeviceCheck(DBHelper.libPreferences.haveReadWriteFeature ?: false)
    }

    /**
     * Sends the device id, the Base64 key, the locale and the last sync time. There is no session
     * yet, so the body is encrypted with the public key. If that encryption gives null, the
     * callback gets an UnknownException and the method returns through the elvis.
     */
    override fun syncWithTime(time: Long, callback: SalePoint.SalePointCallback<SyncResponse>) {
        val httpCallback = SynchronizeHttpCallback(this, time, callback)
        val syncBodyRequest = SyncRequest.SyncBodyRequest()
            .setDeviceId(deviceId)
            .setSecretKey(Base64.encode(secretKey.encoded))
            .setLocale(TroikaSDKHelper.currentLocale)
            .setLastSyncDate(time)
        val syncRequest = SyncRequest()
            .setAppVersion("2.8")
            .setBody(encryptWithPublic(syncBodyRequest.toString()) ?: return callback.onError(UnknownException("sync: body not encrypted", 0)))
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("syncBodyRequest $syncBodyRequest")
        }
        httpCore.callBaseProcessing(httpCore.api.sync(syncRequest), httpCallback)
    }

    /**
     * Sends a new feedback item with the message and a full device profile. The reply goes through
     * FeedbackCallback to FeedbackCreateHttpCallback, which also keeps every argument.
     */
    override fun createFeedback(pushToken: String, pushTokenType: String, comment: String, history: String?,
                                userName: String, userEmail: String, feedbackType: FeedbackType,
                                installReferrer: Map<*, *>?, callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>) {
        val httpCallback = FeedbackCreateHttpCallback(this, pushToken, pushTokenType, comment,
            history, userName, userEmail, feedbackType, installReferrer, callback)
        var deviceInfo = transaction.checkDeviceInfo()
        // When device info is still empty, an update is started but not awaited, and this request
        // goes out with the default fields of a fresh DeviceInfo.
        if (deviceInfo.deviceId.isEmpty()) {
            transaction.updateDeviceInfo()
            deviceInfo = DeviceInfo()
        }
        val request = FeedbackRequest()
            .setDeviceId(deviceId)
            .withToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.create)
            .setMessage(comment)
        request.setFeedbackType(feedbackType)
            .setHistory(history)
            .setSessionId(transaction.sessionId)
            .setProviderId(DBHelper.providerId)
            .setUiVersion(deviceInfo.appVersion)
            .setAppVersion("2.8")
            .setFingerprint(deviceInfo.fingerprint)
            .setHardware(Build.HARDWARE)
            .withUser(Build.USER)
            .withHost(Build.HOST)
            .withAndroidVersion(deviceInfo.androidVersion)
            .withAndroidSdk(deviceInfo.androidSDK)
            .setUserName(userName)
            .setUserEmail(userEmail)
            .setUserPhone(DBHelper.uiPreferences.userPhone)
            .setDeviceName(deviceInfo.deviceName)
            .setDeviceModel(deviceInfo.deviceModel)
            .setDeviceCode(deviceInfo.deviceCode)
            .setDeviceVendor(deviceInfo.deviceVendor)
            .setDeviceUiId(deviceInfo.deviceUIId)
            .setAndroidId(deviceInfo.androidId)
            .setGsfAndroidId(deviceInfo.gsfAndroidId)
            .setHardwareSerialAndroidId(deviceInfo.hardwareSerialAndroidId)
            .setHasNfc(if (deviceInfo.isNfcEnabled) "Y" else "N")
            .setHasMifare(if (deviceInfo.isMifareClassicSupported) "Y" else "N")
            .setDisplayMetrics(deviceInfo.displayMetrics)
            .setSupportedABIs(deviceInfo.supportedABIs)
            .setRam(deviceInfo.ram)
            .setIp(deviceInfo.ip)
            .setChip(deviceInfo.chip)
            .setMacAddress(deviceInfo.macAddress)
            .setSerial(deviceInfo.serial)
            .setInstalledApps(deviceInfo.installedApps)
            .setInstallReferrer(JSONObject(installReferrer))
        // The call is enqueued directly with FeedbackCallback rather than going through
        // callBaseProcessing, and the session id is sent in clear with no body encryption.
        httpCore.api.getFeedback(request).enqueue(FeedbackCallback(httpCore, httpCallback))
    }

    /**
     * Replaces the read-writer's data with 16 null sectors and 16 null strings, clearing what was
     * read from the last card.
     */
    override fun reset() {
        transaction.mfcReadWriter.setBlocksData(arrayOfNulls<ByteArray>(16), arrayOfNulls<String>(16))
    }

    /**
     * Like writeCard, it moves itself off the main thread. It repairs the first sector of the
     * ticket body, or a placeholder sector 0 when the body has none. RecoveryTicketCallback gets
     * the result.
     */
    override fun recoverTicket(callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
        if (Looper.getMainLooper().isCurrentThread) {
            appExecutors.networkIO.execute { recoverTicket(callback) }
            return
        }
        val readWriter = transaction.mfcReadWriter
        val sectors = transaction.sessionData.ticketBody.sectors
        val sector = if (sectors.isNotEmpty()) {
            sectors.first()
        } else {
            ClWriteResponse.Body.Sector(0)
        }
        readWriter.repairSector(sector, transaction, RecoveryTicketCallback(this, callback, sector))
    }

    override fun deleteFeedback(feedbackId: String, callback: SalePoint.SalePointCallback<String>) {
        val httpCallback = FeedbackDeleteHttpCallback(this, feedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .setFeedbackId(feedbackId)
        // FeedbackCallback is cast to the exact callback type deleteFeedback expects. The cast is
        // unchecked because of erasure, so a type mismatch would only show when the callback
        // handles the reply.
        @Suppress("UNCHECKED_CAST")
        httpCore.api.deleteFeedback(feedback)
            .enqueue(FeedbackCallback(httpCore, httpCallback)
                    as Callback<FeedbackResponse<LinkedTreeMap<String, Any?>?>>)
    }

    /**
     * Chooses one payment method, checking in order: card token (with session token and save-card
     * flag), the Google Pay token, the Samsung Pay token, then the recurrent order id. The first
     * non-empty one is used and the rest are ignored.
     */
    override fun pay(paymentDetails: SalePointTransaction.PaymentDetails, callback: PayCallback) {
        val httpCallback = GetPaymentHttpCallback(this, paymentDetails, callback)
        val bodyRequest = PaymentRequest.PaymentBodyRequest()
            .setDeviceId(deviceId)
            .setOrderId(paymentDetails.orderNumber)
            .setLocale(TroikaSDKHelper.currentLocale)
        if (paymentDetails.token.isNotEmpty()) {
            bodyRequest.setToken(paymentDetails.token)
                .setSession(paymentDetails.sessionToken)
                .setSaveCardData(DBHelper.uiPreferences.saveCard)
        } else if (paymentDetails.googlePayToken.isNotEmpty()) {
            val googlePayRequest = bodyRequest.setGooglePayToken(paymentDetails.googlePayToken)
                .setCardDescription(paymentDetails.cardDescription)
                .setCardNetwork(paymentDetails.cardNetwork)
                .setCardDetails(paymentDetails.cardDetails)
            val googleEmail = paymentDetails.googleEmail
            googlePayRequest.setGoogleEmail(if (googleEmail.isEmpty()) null else googleEmail)
        } else if (paymentDetails.samsungPayToken.isNotEmpty()) {
            bodyRequest.setSamsungPayToken(paymentDetails.samsungPayToken)
        } else if (paymentDetails.recurrentOrderId.isNotEmpty()) {
            bodyRequest.setRecurrentOrderId(paymentDetails.recurrentOrderId)
        } else if (!TroikaSDKHelper.payType) {
            callback.onError(PaymentUnknownException("payment type empty. session_id = " + transaction.sessionId,
                paymentDetails.serviceId))
            return
        }
        val request = PaymentRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(bodyRequest.toString()))
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentBodyRequest $bodyRequest")
        }
        httpCore.callBaseProcessing(httpCore.api.payment(request), httpCallback)
    }

    /**
     * Requests a payment form for the order. Unlike buyTicket, the recurrent order id is passed as
     * it is, even when empty, and GetPaymentFormHttpCallback gets the reply.
     */
    override fun openPaymentForm(paymentDetails: SalePointTransaction.PaymentDetails, callback: OpenPaymentFormCallback) {
        val httpCallback = GetPaymentFormHttpCallback(callback)

        val paymentFormBodyRequest = PaymentFormRequest.PaymentFormBodyRequest()
            .setOrderId(paymentDetails.orderNumber)
            .setRecurrentOrderId(paymentDetails.recurrentOrderId)
            .setSaveCardData(DBHelper.uiPreferences.saveCard)
            .setLocale(TroikaSDKHelper.currentLocale)

        val paymentFormRequest = PaymentFormRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(paymentFormBodyRequest.toString()))

        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentFormBodyRequest $paymentFormBodyRequest")
        }
        httpCore.callBaseProcessing(httpCore.api.getPaymentForm(paymentFormRequest), httpCallback)
    }

    /**
     * Reports a delayed write (cl_delay) with the exception and empty sector data. The reply goes
     * to ClDelayHttpCallback, and the caller also gets an encrypted copy of the body through
     * onTransactionDelay.
     */
    override fun onWriteError(callback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception) {
        val clTransaction = transaction.sessionStatus
        // inProgress allows only one status request per transaction. A later call retries every
        // 100 ms while the first is still pending. It is dropped once the first has completed.
        if (clTransaction.inProgress) {
            // запрос уже отправлен: повторить позже, если он еще не завершен
            if (!clTransaction.isFinished) {
                DBHelper.runDelayed(100L, { onWriteError(callback, exception) })
            }
            Thread.currentThread().interrupt()
            return
        }
        clTransaction.inProgress = true
        val sessionId = transaction.sessionId
        val orderId = transaction.paymentDetails.orderNumber
        val bodyRequest = buildErrorRequest("", exception, ConfirmType.cl_delay)
        val httpCallback = ClDelayHttpCallback(this, sessionId, callback, orderId,
            bodyRequest, exception)
        val request = TransactionStatusRequest()
            .setSessionId(sessionId)
            .setBody(encryptData(bodyRequest.toString()))
            .setDeviceId(deviceId)
        // The finished check comes after inProgress is set, so later status calls in this
        // transaction only retry or drop.
        if (transaction.sessionStatus.isFinalStatus) {
            callback.onResult(TransactionStatusResponse())
            return
        }
        // In no-internet simulation, the callback gets an empty BaseResponse after 100 ms instead
        // of a real reply. If the session is already finished, no request is sent, but
        // onTransactionDelay still runs below.
        if (TroikaSDKHelper.isNeedNoInternetSimulation) {
            DBHelper.runDelayed(100L, { httpCallback.onSuccess(BaseResponse<TransactionStatusResponse>()) })
        } else if (!transaction.sessionStatus.isFinished) {
            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("transactionStatusBodyRequest $bodyRequest")
            }
            httpCore.checkTransactionStatus(request, httpCallback)
        }
        // The flag is set after the request body was encrypted. The request already sent lacks it,
        // and only the copy handed to onTransactionDelay carries isClarify "Y".
        bodyRequest.setIsClarify("Y")
        callback.onTransactionDelay(sessionId, orderId, "cl_delay", exception, encryptData(bodyRequest.toString()))
    }

    override fun getTransaction(): SalePointTransaction {
        return transaction
    }

    override fun getFeedback(pushToken: String?, pushTokenType: String?, timestamp: String, sync: Boolean,
                             parentFeedbackId: String?, callback: SalePoint.SalePointCallback<ArrayList<FeedbackGetResponse>>) {
        val httpCallback = FeedbackGetHttpCallback(this, pushToken, pushTokenType, timestamp,
            sync, parentFeedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .withToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.get)
            .setSync(if (sync) "y" else "n")
            // если sync == true: параметры должны быть пустыми
            .setTimestamp(if (sync) null else timestamp)
            .setParentFeedbackId(if (sync) null else parentFeedbackId)
        httpCore.callBaseProcessing(httpCore.api.getFeedbackList(feedback), httpCallback)
    }

    /**
     * Reads the card offline and records its card type, falling back to troika when the type is
     * null. With no tag, the test-card setting decides between filling in test data and storing a
     * "Tag is null" error in the session status. The no-tag paths never call the callback.
     */
    override fun readCard(tag: Tag?, callback: ReadTroikaCardCallback) {
        val readWriter = transaction.mfcReadWriter
        val clTransaction = transaction.sessionStatus
        clTransaction.isReading = true
        if (tag != null && tag.id != null) {
            readWriter.processOffLine(OfflineReadCallback(this, callback))
            val readPercent = Utility.calculateReadPercent(readWriter.getBlocksData(), readWriter.getCardType(), readWriter.getKeyTypes())
            // при проблемах чтения-записи достаточно 90% прочитанных секторов
            val allRead = !(readPercent < 100 && (readPercent < 90 || !TroikaSDKHelper.isProblematicDevice))
            // ReadCardFullException is reported only for problematic devices, and only while
            // reading is still flagged and a tag is held. The percent set below is therefore
            // always 90 here.
            if (transaction.sessionStatus.isReading && readWriter.getTag() != null
                && TroikaSDKHelper.isProblematicDevice && allRead) {
                val exception: ReadCardException = ReadCardFullException("all sectors are read")
                exception.percent = if (!TroikaSDKHelper.isProblematicDevice) 100 else 90
                callback.onError(exception)
            }
            val cardType = readWriter.getCardType()
            transaction.sessionData.applyCardType(cardType ?: MfcReadWriterImpl.CardType.troika)
            return
        }
        // The test-card path needs the read-writer to report a card type after its blocks are
        // cleared, because the !! throws on null.
        if (DBHelper.libPreferences.testCard) {
            Timber.d("setting test data for autotest")
            readWriter.setBlocksData(arrayOfNulls<ByteArray>(16), arrayOfNulls<String>(16))
            transaction.sessionData.applyCardType(readWriter.getCardType()!!)
            return
        }
        // Reading is cleared and the error is only stored in the session status. The caller has to
        // look there, because the callback isn't called.
        val status = transaction.sessionStatus
        status.isReading = false
        status.updateException(ReadCardException("Tag is null", 0))
    }

    /**
     * Confirms a successful write (cl_confirm) with the cause and, for FPS or Sber Online
     * payments, the bank schema. The same inProgress guard as onWriteError allows one request and
     * retries every 100 ms while the first is pending.
     */
    fun clConfirm(cause: String, callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
        val clTransaction = transaction.sessionStatus
        if (clTransaction.inProgress) {
            if (!clTransaction.isFinished) {
                DBHelper.runDelayed(100L, { clConfirm(cause, callback) })
            }
            Thread.currentThread().interrupt()
            return
        }
        clTransaction.inProgress = true
        val sessionId = transaction.sessionId
        val orderId = transaction.paymentDetails.orderNumber
        val bodyRequest = buildConfirmRequest(ConfirmType.cl_confirm, cause, orderId, null)
            .setFpsId(if (transaction.paymentDetails.isFpsOrSberOnline) transaction.paymentDetails.fpsItem.bankSchema else null)
        // The caller gets an empty close response before the request is sent, even if the session
        // turns out to be finished. The server's reply is handled by ClConfirmHttpCallback.
        callback.onResult(TransactionStatusCloseResponse())
        val httpCallback = ClConfirmHttpCallback(this, cause, callback, sessionId, bodyRequest, orderId)
        val request = TransactionStatusRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(bodyRequest.toString()))
            .setDeviceId(deviceId)
        if (transaction.sessionStatus.isFinalStatus) {
            return
        }
        // As in onWriteError, only the copy given to onTransactionDelay carries isClarify "Y". It is
        // stored before the request goes, so the answer's clearing of the session comes after it.
        bodyRequest.setIsClarify("Y")
        callback.onTransactionDelay(transaction.sessionId, transaction.paymentDetails.orderNumber, "cl_confirm", null,
            encryptData(bodyRequest.toString()))
        // The simulation branch feeds an empty BaseResponse to the callback after 100 ms instead
        // of calling the server.
        if (TroikaSDKHelper.isNeedNoInternetSimulation) {
            DBHelper.runDelayed(100L, { httpCallback.onSuccess(BaseResponse<TransactionStatusResponse>()) })
        } else {
            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("transactionStatusBodyRequest $bodyRequest")
            }
            httpCore.checkTransactionStatus(request, httpCallback)
        }
    }

    /**
     * Запускает транзакцию пополнения.
     */
    override fun requestTickets(pushToken: String?, pushTokenType: String?, callback: SalePoint.SalePointCallback<Tickets>) {
        val readWriter = transaction.mfcReadWriter
        // A session is started only when device info is present, the session isn't finished, and
        // neither the transaction nor top-up is blocked. Any other case ends in
        // TopUpIsBlockedException below.
        if (transaction.checkDeviceInfo().deviceId.isNotEmpty() && !transaction.sessionStatus.isFinalStatus) {
            val clTransaction = transaction.sessionStatus
            if (!clTransaction.transactionBlocked && !clTransaction.isBlocked) {
                try {
                    val httpCallback = ClReadHttpCallback(this, pushToken, pushTokenType, callback)
                    // The current blocks are saved as readSectors before the request, so later
                    // status and repair steps use this exact snapshot.
                    transaction.sessionData.readSectors = readWriter.getBlocksData()
                    val tagId = getTagId(transaction.getTagUid())
                    if (tagId == null) {
                        Timber.tag("tagIdTopUp")
                        Timber.d("clRead card uid is empty!!!")
                        callback.onError(ReadCardException("card uid is empty", 0))
                        Thread.currentThread().interrupt()
                        return
                    }
                    Timber.tag("tagIdTopUp")
                    Timber.d("clRead " + Arrays.toString(tagId))
                    transaction.sessionData.tagId = tagId
                    Timber.tag("offline_read_log")
                    Timber.i("${Utility.getCurrentThreadName()}: save tagId ${HexUtils.toHexString(transaction.sessionData.tagId)} and blockData for restore:\n" +
                            Utility.blocksToHexString(transaction.sessionData.readSectors))
                    val referrer = DBHelper.instance.installReferrerInfo["InstallReferrer"]?.toString()
                    val uiVersion = transaction.checkDeviceInfo().appVersion
                    // If secretKey no longer matches the key saved for the session, it is rebuilt
                    // from sessionKey. A failed decode throws on !! and is reported through the
                    // catch as UnknownException.
                    val keyUnchanged = Base64.encode(secretKey.encoded) == transaction.sessionKey
                    if (!keyUnchanged) {
                        // по каким-то причинам поменялся ключ
                        secretKey = CryptoUtils.decodeAesKey(transaction.sessionKey)!!
                        if (DBHelper.libPreferences.httpDebug) {
                            Timber.tag("okhttp.OkHttpClient")
                            Timber.i("secretKey restored")
                        }
                        HTTPCore.secretKey = secretKey
                    }
                    val sessionBodyRequest = SessionRequest.SessionBodyRequest()
                        .setCardNumber(transaction.cardNumber.replace(" ", ""))
                        .setCardUID(Base64.encode(tagId))
                        .setDeviceId(deviceId)
                        .setLocale(TroikaSDKHelper.currentLocale)
                        .setProviderId(DBHelper.providerId)
                        .setSecretKey(Base64.encode(secretKey.encoded))

                    val sessionId = transaction.sessionId
                    val sessionRequest = SessionRequest()
                        .setSessionId(if (sessionId.isEmpty()) null else sessionId)
                        .setAppVersion("2.8")
                        .setUiVersion(uiVersion)
                        .setLastOfferVersion(if (DBHelper.libPreferences.testCard && lastOfferVersion() == 0) 3 else lastOfferVersion())
                        .setProtocol("1")
                        .setPushToken(pushToken)
                        .setPushTokenType(pushTokenType)
                        .setReferrer(referrer)
                    // без сессии тело шифруется ключом сервера
                    val body = if (transaction.sessionId.isEmpty()) {
                        encryptWithPublic(sessionBodyRequest.toString())
                    } else {
                        encryptData(sessionBodyRequest.toString())
                    }
                    // encryptWithPublic may return null, and the !! then throws into the catch
                    // below.
                    sessionRequest.setBody(body!!)
                    if (DBHelper.libPreferences.httpDebug) {
                        Timber.tag("okhttp.OkHttpClient")
                        Timber.i("sessionBodyRequest $sessionBodyRequest")
                    }
                    // The shared HTTPCore key is set to this instance's key right before the
                    // request, so both sides hold the same key for this session.
                    HTTPCore.secretKey = secretKey
                    httpCore.callBaseProcessing(httpCore.api.getTransportKeys(sessionRequest), httpCallback)
                    return
                } catch (e: Exception) {
                    Timber.e(e, "clRead")
                    callback.onError(UnknownException(e))
                    return
                }
            }
        }
        // This message covers device info and both blocked flags but not the finished state, which
        // also leads here.
        val clTransaction = transaction.sessionStatus
        callback.onError(TopUpIsBlockedException("no DeviceInfo (${transaction.checkDeviceInfo().deviceId.isEmpty()})  " +
                "|| transactionBlocked=${clTransaction.transactionBlocked}" +
                " || topUpBlocked=${clTransaction.isBlocked}"))
        Thread.currentThread().interrupt()
    }

    /**
     * Clears preClarifyUrl, then asks for the active recurrent order for the session's email and
     * device. An empty session returns without a request and without calling the callback.
     */
    override fun startPayment(paymentDetails: SalePointTransaction.PaymentDetails, callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>) {
        transaction.sessionStatus.preClarifyUrl = null

        val httpCallback = GetActiveRecurrentOrderHttpCallback(callback, this)

        val deviceInfo = transaction.checkDeviceInfo()
        val deviceName = deviceInfo.deviceName
        val androidId = deviceInfo.androidId
        val chip = deviceInfo.chip
        val recurrentOrderBody = ActiveRecurrentOrderRequest.ActiveRecurrentOrderBodyRequest()
            .setDeviceId(deviceId)
            .setEmail(transaction.paymentDetails.email)
            .setDeviceName(deviceName)
            .setAndroidId(androidId)
            .setChip(chip)
        val request = ActiveRecurrentOrderRequest()
        val sessionId = transaction.sessionId
        if (sessionId.isEmpty()) {
            return
        }
        val recurrentOrderRequest = request
            .setSessionId(sessionId)
            .setBody(encryptData(recurrentOrderBody.toString()))
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("activeRecurrentOrderBodyRequest $recurrentOrderBody")
        }
        httpCore.callBaseProcessing(httpCore.api.getActiveRecurrentOrder(recurrentOrderRequest), httpCallback)
    }

    /**
     * Sends one sector, prepared by updateSector with key id 0, for the server to check, and
     * SendTicketForCheckCallback gets the result. The session must exist and the Base64 key must
     * be non-empty.
     */
    fun sendTicketForCheck(sectorIndex: Int, sectorData: ByteArray, tagUid: ByteArray?, callback: SalePoint.SalePointCallback<Tickets>) {
        val data = updateSector(sectorIndex, 0, sectorData)
        val list = ArrayList<StatusRequest.SectorData>()
        list.add(data)
        val httpCallback = SendTicketForCheckCallback(this, sectorIndex, sectorData, tagUid, callback)
        if (transaction.sessionId.isNotEmpty()) {
            if (Base64.encode(secretKey.encoded).isNotEmpty()) {
                val cardNumber = transaction.cardNumber
                val tagId = getTagId(tagUid)
                if (tagId == null) {
                    callback.onError(ReadCardException("card uid is empty", 0))
                    return
                }
                val bodyRequest = CheckTicketRequest.CheckTicketBodyRequest()
                    .setDeviceId(deviceId)
                    .setBody(list)
                    .setCardUID(Base64.encode(tagId))
                    .setCardNumber(cardNumber.replace(" ", ""))
                    .setProviderId(DBHelper.providerId)
                val request = CheckTicketRequest()
                    .setSessionId(transaction.sessionId)
                    .setAppVersion("2.8")
                    .setBody(encryptData(bodyRequest.toString()))
                if (DBHelper.libPreferences.httpDebug) {
                    Timber.tag("okhttp.OkHttpClient")
                    Timber.i("ticketBodyRequest $bodyRequest")
                }
                httpCore.callBaseProcessing(httpCore.api.checkTransportTicket(request), httpCallback)
                return
            }
        }
        // без сессии или ключа проверка на сервере невозможна
        callback.onResult(parseTickets(ClStatusResponse.Body(transaction.ticketProvider), false))
    }

    /**
     * Sends the stored status body of a session item so the server can settle it. The key is
     * encrypted with the public key and the body is passed through unchanged. An empty session id
     * is rejected unless servicePush is set.
     */
    override fun closeSession(item: SessionItem, servicePush: Boolean, callback: SalePoint.WriteCallback<TransactionStatusCloseResponse>) {
        val sessionId = item.sessionId
        if (sessionId.isEmpty() && !servicePush) {
            val error = BaseResponse<Any?>()
            callback.onError(
                ServerErrorException(
                    "session empty",
                    "",
                    error,
                    0,
                    Base64.encode(secretKey.encoded),
                    Constants.domain
                )
            )
            return
        }
        val httpCallback = CloseSessionHttpCallback(this, callback, sessionId, item)
        val clarifyRequest = ClarifyRequest()
            .setSessionId(sessionId)
            .setDeviceId(deviceId)
            .setSecretKey(encryptWithPublic(Base64.encode(secretKey.encoded)))
            .setAppVersion("2.8")
            .setServicePush(servicePush)
            .setBody(item.body)
        // In simulation, no request is made. A new local session starts and an empty close
        // response is returned.
        if (!TroikaSDKHelper.isNeedNoInternetSimulation) {
            httpCore.callBaseProcessing(httpCore.api.setClarifyStatus(clarifyRequest), httpCallback)
            return
        }
        transaction.startNewSession(null)
        callback.onResult(TransactionStatusCloseResponse())
    }

    /**
     * Reports a write status such as cl_error with the exception and the Base64 sector data. It
     * has the same one-request guard, and SetTransactionStatusCallback gets the reply.
     */
    fun setTransactionStatus(confirmStatus: ConfirmType, exception: Exception, sectorData: String?,
                             callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
        val clTransaction = transaction.sessionStatus
        // Same one-request guard as onWriteError, with a retry every 100 ms while the first is pending.
        if (clTransaction.inProgress) {
            if (!clTransaction.isFinished) {
                DBHelper.runDelayed(100L, { setTransactionStatus(confirmStatus, exception, sectorData, callback) })
            }
            Thread.currentThread().interrupt()
            return
        }
        clTransaction.inProgress = true
        val sessionId = transaction.sessionId
        val orderId = transaction.paymentDetails.orderNumber
        val bodyRequest = buildErrorRequest(sectorData, exception, confirmStatus)
        val httpCallback = SetTransactionStatusCallback(this, confirmStatus, exception,
            sectorData, callback, sessionId, orderId, bodyRequest)
        val request = TransactionStatusRequest()
            .setSessionId(sessionId)
            .setBody(encryptData(bodyRequest.toString()))
            .setDeviceId(deviceId)
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("transactionStatusBodyRequest $bodyRequest")
        }
        // A finished session returns with inProgress left set, and neither the callback nor
        // onTransactionDelay is called. Unlike the other reporters, there is no simulation branch.
        if (transaction.sessionStatus.isFinalStatus) {
            return
        }
        httpCore.checkTransactionStatus(request, httpCallback)
        // As in onWriteError, only the copy given to onTransactionDelay carries isClarify "Y". The
        // request has already been sent without it.
        bodyRequest.setIsClarify("Y")
        callback.onTransactionDelay(sessionId, orderId, confirmStatus.toString(), exception, encryptData(bodyRequest.toString()))
    }

    /**
     * Fetches unconfirmed bonuses by card number with spaces removed, for example "1234 5678"
     * becomes "12345678". The card number goes in the call itself, not in an encrypted body.
     */
    override fun getBonus(cardNumber: String, callback: SalePoint.SalePointCallback<List<Bonus>>) {
        val httpCallback = GetBonusHttpCallback(this, callback)
        val cardNumberWithoutSpaces = cardNumber.replace(" ", "")
        httpCore.api.getUnconfirmedBonuses(cardNumberWithoutSpaces).enqueue(BonusCallback(httpCore, httpCallback))
    }

    /**
     * Sends an image for a feedback item as a Base64 string along with a comment.
     * FeedbackImageHttpCallback gets the reply.
     */
    override fun uploadFeedbackImage(pushToken: String?, pushTokenType: String?, comment: String?,
                                     imageBase64: String?, feedbackId: String?, callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>) {
        val httpCallback = FeedbackImageHttpCallback(this, pushToken, pushTokenType, comment,
            imageBase64, feedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .withToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.image)
            .setImage(imageBase64)
            .setMessage(comment)
            .setParentFeedbackId(feedbackId)
        httpCore.api.uploadFeedbackImage(feedback).enqueue(FeedbackCallback(httpCore, httpCallback))
    }

    /**
     * Pays the order with card details entered directly. A finished session returns silently. An
     * empty card holder is sent as "TROIKA USER" and an empty transaction id as null.
     */
    override fun payAndNotify(paymentDetails: SalePointTransaction.PaymentDetails, callback: PayCallback) {
        if (transaction.sessionStatus.isFinalStatus) {
            return
        }
        val httpCallback = GetPayCardHttpCallback(this, paymentDetails, callback)
        val cardHolder = paymentDetails.cardHolder
        val transactionId = transaction.paymentDetails.transactionId
        val body = PaymentCardRequest.PaymentCardBodyRequest()
            .setOrderId(paymentDetails.orderNumber)
            .setLocale(TroikaSDKHelper.currentLocale)
            .setSaveCardData(DBHelper.uiPreferences.saveCard)
            .setCardNumber(paymentDetails.pan)
            .setExpMonth(paymentDetails.expMonth)
            .setExpYear(paymentDetails.expYear)
            .setCvv(paymentDetails.cvv)
            .setCardHolder(if (cardHolder.isEmpty()) "TROIKA USER" else cardHolder)
            .setTransactionId(if (transactionId.isEmpty()) null else transactionId)
        val request = PaymentCardRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(body.toString()))
        // Only the order id is logged here, never the body, which holds the card number and CVV.
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentCardRequest orderId ${paymentDetails.orderNumber}")
        }
        httpCore.callBaseProcessing(httpCore.api.payCard(request), httpCallback)
    }

    /**
     * Cancels the transaction (cl_cancel) after a write failure. The reply goes to
     * ClCancelHttpCallback, and the caller gets the encrypted body with "Y" through
     * onTransactionDelay.
     */
    override fun onWriteFailure(callback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception) {
        val clTransaction = transaction.sessionStatus
        if (clTransaction.inProgress) {
            if (!clTransaction.isFinished) {
                DBHelper.runDelayed(100L, { onWriteFailure(callback, exception) })
            }
            Thread.currentThread().interrupt()
            return
        }
        val clCancel = ConfirmType.cl_cancel
        val sessionId = transaction.sessionId
        val orderId = transaction.paymentDetails.orderNumber
        // запись уже началась: отмена невозможна
        if (clTransaction.transactionStatus == TransactionStatus.TicketWriteStarted && transaction.sessionData.hasSectors()) {
            transaction.sessionStatus.transactionStatus = TransactionStatus.PreCanceled
            callback.onError(WasWriteException(transaction.sessionStatus.preClarifyUrl))
            Thread.currentThread().interrupt()
            return
        }
        val exceptionName = TroikaSDKHelper.getExceptionName(exception)
        // The reason joins the exception name and message. For example, if getExceptionName gives
        // "ReadCardException" for a message "Tag is null", the reason is "ReadCardException: Tag
        // is null".
        val reason = "$exceptionName: ${exception.message}"
        val httpCallback = ClCancelHttpCallback(this, exception, callback, sessionId,
            exceptionName, orderId, reason)
        val request = TransactionStatusRequest()
            .setSessionId(transaction.sessionId)
            .setBody(getConfirmationCode(clCancel, reason, orderId, null))
            .setDeviceId(deviceId)
        // A finished session only reports the original exception, except in the Delayed state,
        // which is still allowed to send a cancel.
        if (transaction.sessionStatus.isFinalStatus
            && transaction.sessionStatus.transactionStatus != TransactionStatus.Delayed) {
            callback.onError(exception)
            Thread.currentThread().interrupt()
            return
        }
        val status = transaction.sessionStatus
        // Unlike the other status calls, inProgress is set only after the early exits above.
        // Those exits leave it clear, so a later cancel can still be sent.
        status.inProgress = true
        // A finished status stops here silently unless it is Delayed or PreCanceled, and
        // inProgress stays set.
        if (status.isFinished) {
            val transactionStatus = status.transactionStatus
            if (transactionStatus != TransactionStatus.Delayed && transactionStatus != TransactionStatus.PreCanceled) {
                return
            }
        }
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            // The request body comes from getConfirmationCode, so the debug line rebuilds the
            // plain request only for logging.
            Timber.i("transactionStatusBodyRequest: %s", buildConfirmRequest(clCancel, reason, orderId, null))
        }
        httpCore.checkTransactionStatus(request, httpCallback)
        callback.onTransactionDelay(transaction.sessionId, transaction.paymentDetails.orderNumber, "cl_cancel", exception,
            getConfirmationCode(clCancel, reason, orderId, "Y"))
    }

    /**
     * Asks for the latest offer along with a full device profile and the current offer version. If
     * device info is empty, an update is started and default DeviceInfo fields are sent, including
     * an empty device id.
     */
    override fun getOffer(pushToken: String?, pushTokenType: String?,
                          installReferrer: Map<*, *>?, callback: SalePoint.SalePointCallback<OfferResponse>) {
        val httpCallback = GetLastOfferHttpCallback(callback, this)
        var deviceInfo = transaction.checkDeviceInfo()
        if (deviceInfo.deviceId.isEmpty()) {
            transaction.updateDeviceInfo()
            deviceInfo = DeviceInfo()
        }
        val request = LastOfferRequest()
            .setDeviceId(deviceInfo.deviceId)
            .withToken(pushToken)
            .setTokenType(pushTokenType)
            .setSessionId(transaction.sessionId)
            .setProviderId(DBHelper.providerId)
            .setUiVersion(deviceInfo.appVersion)
            .setAppVersion("2.8")
            .setFingerprint(deviceInfo.fingerprint)
            .setHardware(Build.HARDWARE)
            .withUser(Build.USER)
            .withHost(Build.HOST)
            .withAndroidVersion(deviceInfo.androidVersion)
            .withAndroidSdk(deviceInfo.androidSDK)
            .setUserEmail(DBHelper.uiPreferences.userEmail)
            .setUserPhone(DBHelper.uiPreferences.userPhone)
            .setDeviceName(deviceInfo.deviceName)
            .setDeviceModel(deviceInfo.deviceModel)
            .setDeviceCode(deviceInfo.deviceCode)
            .setDeviceVendor(deviceInfo.deviceVendor)
            .setDeviceUiId(deviceInfo.deviceUIId)
            .setAndroidId(deviceInfo.androidId)
            .setGsfAndroidId(deviceInfo.gsfAndroidId)
            .setHardwareSerialAndroidId(deviceInfo.hardwareSerialAndroidId)
            .setHasNfc(if (deviceInfo.isNfcEnabled) "Y" else "N")
            .setHasMifare(if (deviceInfo.isMifareClassicSupported) "Y" else "N")
            .setDisplayMetrics(deviceInfo.displayMetrics)
            .setSupportedABIs(deviceInfo.supportedABIs)
            .setRam(deviceInfo.ram)
            .setIp(deviceInfo.ip)
            .setChip(deviceInfo.chip)
            .setMacAddress(deviceInfo.macAddress)
            .setSerial(deviceInfo.serial)
            .setInstalledApps(deviceInfo.installedApps)
            .setInstallReferrer(JSONObject(installReferrer))
            .setLastOfferVersion(lastOfferVersion())

        httpCore.reinitIfChanged(false)   // to the current server, as the health check does (no check runs before the offer)
        httpCore.api.getLastOffer(request).enqueue(LastOfferCallback(httpCore, httpCallback))
    }

    /**
     * Sends log entries as one request, using the first non-empty order and session ids found
     * among them. An empty list returns "" at once without a request.
     */
    override fun sendLog(log: List<LogItem>, callback: SalePoint.WriteCallback<String>) {
        val errorCallback = SendLogErrorCallback(callback)
        if (log.isNotEmpty()) {
            // берутся первые непустые значения из записей лога
            val orderId = log.firstOrNull { it.orderId.length > 0 }?.orderId ?: ""
            val sessionId = log.firstOrNull { it.sessionId.length > 0 }?.sessionId ?: ""
            val list = ArrayList<LogRequest.LogBodyRequest>()
            for (item in log) {
                list.add(
                    LogRequest.LogBodyRequest()
                        .setCreated(item.created)
                        .setType(item.type)
                        .setText(item.text)
                        .setData(item.data)
                )
            }
            val request = LogRequest(deviceId, sessionId, orderId, list)
            httpCore.callBaseProcessing(httpCore.api.sendLog(request), errorCallback)
            return
        }
        callback.onResult("")
    }

    /**
     * Asks the server to repair one sector from the saved readSectors. A sector that was never
     * read is sent as Constants.keyBuffer. With no session, the callback gets a plain Exception.
     */
    override fun checkRecoveryTicket(sector: Int, callback: SalePoint.SalePointCallback<RepairResponse>) {
        val httpCallback = CheckRecoveryTicketHttpCallback(callback, this, sector)
        if (transaction.sessionId.isEmpty()) {
            callback.onError(Exception())
            return
        }
        val sectorData = transaction.sessionData.readSectors[sector]
        val bodyRequest = RepairRequest.RepairBodyRequest()
            .setDeviceId(deviceId)
            .setSector(sector)
            .setSectorData(Base64.encode(sectorData ?: Constants.keyBuffer))
        val request = RepairRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptData(bodyRequest.toString()))
        if (DBHelper.libPreferences.httpDebug) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("repairBodyRequest $bodyRequest")
        }
        httpCore.callBaseProcessing(httpCore.api.getCardRepair(request), httpCallback)
    }

    /**
     * Fetches the C2B member list once per instance. The flag is set before the request, so a
     * failed request is not retried by a later call.
     */
    override fun updateC2B(callback: SalePoint.SalePointCallback<List<FPSItem>>) {
        val httpCallback = GetC2BMembersHttpCallback(this, callback)

        if (c2bMembersRequested) {
            return
        }
        c2bMembersRequested = true
        httpCore.api.getC2BMembers().enqueue(C2BMembersCallback(httpCore, httpCallback))
    }

    /**
     * Asks for a ticket left unwritten in a given session, optionally closing it (Y/N). The body
     * is encrypted with the public key. User name and phone are sent only for FPS or Sber Online
     * payments. A null encryption result throws on !! and reaches the caller as UnknownException.
     */
    override fun getUnwrittenTicket(sessionId: String, close: Boolean, callback: SalePoint.SalePointCallback<Tickets>) {
        try {
            val httpCallback = UnconfirmedCallback(this, sessionId, close, callback)
            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("secretKey set")
            }
            HTTPCore.secretKey = secretKey

            val bodyRequest = UnconfirmedRequest.UnconfirmedBodyRequest()
                .setDeviceId(deviceId)
                .setSecretKey(Base64.encode(secretKey.encoded))
                .setSessionId(sessionId)
                .setClose(if (close) "Y" else "N")

            val request = UnconfirmedRequest()
                .setAppVersion("2.8")
                .setUserName(if (transaction.paymentDetails.isFpsOrSberOnline) DBHelper.uiPreferences.userName else null)
                .setUserPhone(if (transaction.paymentDetails.isFpsOrSberOnline) DBHelper.uiPreferences.userPhone else null)
                .setBody(encryptWithPublic(bodyRequest.toString())!!)

            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("unconfirmedBodyRequest $bodyRequest")
            }
            httpCore.callBaseProcessing(httpCore.api.getUnconfirmedTransport(request), httpCallback)
        } catch (e: Exception) {
            Timber.e(e)
            callback.onError(UnknownException(e))
        }
    }

    /**
     * Adds a comment to an existing feedback item. Like the other feedback calls, it is enqueued
     * directly with FeedbackCallback.
     */
    override fun commentFeedback(pushToken: String?, pushTokenType: String?, comment: String?, feedbackId: String?,
                                 callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>) {
        val httpCallback = FeedbackCommentHttpCallback(this, pushToken, pushTokenType, comment,
            feedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .withToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.comment)
            .setMessage(comment)
            .setParentFeedbackId(feedbackId)
        httpCore.api.sendFeedbackComment(feedback).enqueue(FeedbackCallback(httpCore, httpCallback))
    }

    /**
     * Collects the transaction ids of eligible bonuses (activity id 0 and not yet confirmed), in
     * list order, while the sum covers them. Example: eligible amounts 30, 50, 40 with sum 100 add
     * 30 (70 left) and 50 (20 left), then 40 is added as the last one and the loop stops. With sum
     * 80, nothing is left after 50, so 40 is not added.
     */
    override fun confirmBonus(sum: Double, callback: SalePoint.SalePointCallback<String>) {
        val httpCallback = ConfirmBonusHttpCallback(callback, this)
        val list = ArrayList<Int>()
        var rest = sum
        val bonuses = transaction.sessionData.bonuses
        val size = bonuses.size
        for (i in 0 until size) {
            val bonus = bonuses[i] as Bonus
            if (bonus.getPrivilege().activityId == 0 && !bonus.isBonusConfirmed()) {
                // бонус, не покрываемый остатком суммы, подтверждается последним
                if (!(bonus.getBonusAmount() <= rest)) {
                    if (rest > 0.0) {
                        list.add(bonus.getBonusTransactionId())
                    }
                    break
                }
                rest -= bonus.getBonusAmount()
                list.add(bonus.getBonusTransactionId())
            }
        }
        val request = BonusConfirmRequest().setTransactionIds(list)
        httpCore.api.confirmBonus(request).enqueue(ConfirmBonusCallback(httpCore, httpCallback))
    }

    /**
     * Polls the SBP recurrent state for a request key. SbpRecurrentStateCallbackAdapter keeps the
     * key for the reply.
     */
    override fun getSbpRecurrentState(requestKey: String, callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>) {
        val httpCallback = SbpRecurrentStateCallbackAdapter(this, requestKey, callback)
        httpCore.callBaseProcessing(httpCore.api.getSbpRecurrentState(SBPRecurrentStatusRequest(requestKey)), httpCallback)
    }

    /**
     * Copies the crash item field by field into an unencrypted request, with this instance's
     * device id.
     */
    override fun sendCrash(item: CrashItem, callback: SalePoint.SalePointCallback<Boolean>) {
        val crashReportCallback = CrashReportHttpCallback(callback, this)
        val request = CrashReportRequest()
        request.setTimestamp(item.timestamp)
        request.setAppVersion(item.appVersion)
        request.deviceId = deviceId
        request.priority = item.priority
        request.tag = item.tag
        request.message = item.message
        request.eventType = item.eventType
        request.device = item.device
        request.os = item.os
        request.keyData = item.keyData
        request.stacktrace = item.stacktrace
        httpCore.callBaseProcessing(httpCore.api.sendCrashReport(request), crashReportCallback)
    }

    /**
     * Cancels a recurrent order by id. The request has no session and no encryption.
     */
    override fun cancelRecurrent(recurrentOrderId: String, callback: CancelRecurrentCallback) {
        val httpCallback = CancelRecurrentHttpCallback(callback)
        httpCore.callBaseProcessing(httpCore.api.cancelRecurrent(CancelRecurrentOrderRequest(recurrentOrderId)), httpCallback)
    }

    companion object {
        /**
         * Shared by every instance through the companion. Nothing in this class sets it.
         */
        @JvmField
        var externalIp: String = ""

        /**
         * Sorts a write failure into one server report. Read and outdated-tag errors are delayed
         * and then sent as cl_error. TroikaWriteChangeException only hands over a cl_delay body.
         * UnknownException goes to onWriteError. An empty-key sector with a plain error goes to
         * the caller. Anything else is sent as cl_error with the sector data.
         */
        @JvmStatic
        fun handleWriteException(impl: SalePointBridgeImpl, e: Exception, sectorData: ByteArray, callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
            val transaction = impl.transaction
            if (e !is ReadCardException && e !is TagOutdatedException) {
                // This branch calls onTransactionDelay with an empty cause and returns. The cache
                // is kept, the exception is not stored, and the transaction is not blocked.
                if (e is TroikaWriteChangeException) {
                    callback.onTransactionDelay(transaction.sessionId, transaction.paymentDetails.orderNumber, "", e,
                        impl.encryptData(impl.buildErrorRequest("", e, ConfirmType.cl_delay).toString()))
                    return
                }
                // Before any report, the read-writer cache is cleared and the exception is stored
                // in the session status.
                transaction.resetMfcCache(null)
                transaction.sessionStatus.updateException(e)
                if (e is UnknownException) {
                    impl.logAndNotify("NOTICE",
                        "send delay info to next try. write retry counter = " + DBHelper.uiPreferences.delayCount,
                        HexUtils.toHexString(sectorData), callback)
                    impl.onWriteError(callback, e)
                } else if (Arrays.equals(sectorData, Constants.keyBuffer) && e !is TroikaWriteStartedException
                    && e !is TroikaWriteFinishedException) {
                    impl.logAndNotify("NOTICE",
                        "send error info to next try. write retry counter = " + DBHelper.uiPreferences.delayCount,
                        HexUtils.toHexString(sectorData), callback)
                    callback.onError(e)
                } else {
                    impl.setTransactionStatus(ConfirmType.cl_error, e, Base64.encode(sectorData), callback)
                }
                // Every failure handled in this branch blocks the transaction, except
                // write-started and write-finished ones, so requestTickets and clStatus refuse
                // further top-ups.
                if (e !is TroikaWriteStartedException && e !is TroikaWriteFinishedException) {
                    transaction.sessionStatus.transactionBlocked = true
                }
                return
            }
            // Read errors are first delayed and passed to the caller, then reported as cl_error
            // wrapped in TroikaWriteFinishedException with the same message.
            impl.logAndNotify("NOTICE", "ReadCardException. send to next try.", null, callback)
            impl.delayTransaction(e, true)
            callback.onError(e)
            impl.setTransactionStatus(ConfirmType.cl_error, TroikaWriteFinishedException(e.message ?: ""),
                Base64.encode(sectorData), callback)
        }

        /**
         * For MGT tickets only, sends each read ticket sector except 9 for a server check. The
         * sector is first copied and its block 1 duplicated into block 2. Any error is only
         * logged.
         */
        @JvmStatic
        fun checkSectorForBlockWriteOrder(impl: SalePointBridgeImpl) {
            val transaction = impl.transaction
            try {
                if (transaction.ticketProvider == TicketProvider.MGT) {
                    for (sector in transaction.sessionData.ticketBody.sectors) {
                        val sectorIndex = sector.sectorIndex
                        if (sectorIndex == 9) {
                            continue
                        }
                        val tagUid = transaction.getTagUid()
                        val readWriter = transaction.mfcReadWriter
                        if (readWriter.getBlocksData()[sectorIndex] != null) {
                            // The sector is cloned so the read-writer's own blocks stay unchanged.
                            // Blocks are 16 bytes each, so offset 16 is block 1 and offset 32 is
                            // block 2.
                            val sectorData = readWriter.getBlocksData()[sectorIndex]!!.clone()
                            // копируем блок 1 сектора в блок 2
                            System.arraycopy(sectorData, 16, sectorData, 32, 16)
                            impl.sendTicketForCheck(sectorIndex, sectorData, tagUid,
                                CheckSectorCallback(impl))
                        }
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e, "provider ${transaction.ticketProvider}:  ${transaction.sessionData}")
            }
        }

        /**
         * Reads the sectors the server listed with the keys it sent, then asks for the card's
         * tickets with the sector data and key blocks. ClStatusHttpCallback gets the reply. Every
         * path that doesn't send ends in an error or an empty result, except an empty session id,
         * which returns silently.
         */
        @JvmStatic
        fun clStatus(impl: SalePointBridgeImpl, body: ClReadResponse.Body, callback: SalePoint.SalePointCallback<Tickets>) {
            val transaction = impl.transaction
            val readWriter = transaction.mfcReadWriter
            if (!transaction.sessionStatus.isFinalStatus) {
                val clTransaction = transaction.sessionStatus
                if (!clTransaction.transactionBlocked && !clTransaction.isBlocked) {
                    val keyTypes = readWriter.getKeyTypes()
                    val blocks = transaction.sessionData.readSectors
                    val blocksChanged = Ref.BooleanRef()
                    for (sector in body.sectors) {
                        val sectorIndex = sector.sectorIndex
                        // Boolean.parseBoolean is true only for "true" in any letter case, so a
                        // missing or different flag skips the sector.
                        if (!java.lang.Boolean.parseBoolean(TroikaSDKHelper.sectorFlags[sectorIndex])) {
                            continue
                        }
                        for (sectorKey in sector.keys) {
                            val keyId = sectorKey.keyId
                            val keyType = sectorKey.type
                            if (keyTypes[sectorIndex] != null) {
                                // сектор уже прочитан: данные берутся из прочитанных блоков
                                if (sector.keys.any { it.type == keyTypes[sectorIndex] } && keyTypes[sectorIndex] != keyType) {
                                    continue
                                }
                                val sectorBlocks = blocks[sectorIndex]
                                if (sectorBlocks != null) {
                                    impl.updateSector(sectorIndex, keyId, sectorBlocks)
                                }
                                continue
                            }
                            Timber.tag("mfc")
                            Timber.d("${Utility.getCurrentThreadName()}: start read data for sector $sectorIndex")
                            val value = sectorKey.value
                            // The key value is decoded from Base64 and passed through a hex round
                            // trip before authenticating. ClStatusProcessHandler sets
                            // blocksChanged when it gets new data.
                            readWriter.authenticate(sectorIndex, HexUtils.fromHexString(HexUtils.toHexString(Base64.decode(value))), keyType,
                                ClStatusProcessHandler(impl, keyId, blocksChanged))
                        }
                    }
                    // blocksChanged is read right after the loop, so it reflects only reads the
                    // handler reported before authenticate returned.
                    if (!transaction.sessionStatus.isFinalStatus) {
                        val status = transaction.sessionStatus
                        if (!status.transactionBlocked && !status.isBlocked) {
                            if (transaction.sessionData.sectorsData.isEmpty()) {
                                callback.onError(NotValidException("troika_app_error_mgthttp_ask"))
                                Thread.currentThread().interrupt()
                                return
                            }
                            // With no read blocks, and none read now with the server's keys, an
                            // empty result is returned and no status request is sent.
                            if (blocks.isAllEmpty() && !blocksChanged.element) {
                                callback.onResult(Tickets())
                                return
                            }
                            // Newly read blocks replace the saved snapshot, so the status request
                            // and any later repair use them.
                            if (blocksChanged.element) {
                                transaction.sessionData.readSectors = readWriter.getBlocksData()
                            }
                            val httpCallback = ClStatusHttpCallback(impl, body, callback)
                            val statusBodyRequest = StatusRequest.StatusBodyRequest()
                                .setDeviceId(impl.deviceId)
                                .setSectors(transaction.sessionData.sectorsData)
                                .setKeys(transaction.sessionData.keyBlocks)
                            val request = StatusRequest().setBody(impl.encryptData(statusBodyRequest.toString()))
                            val sessionId = transaction.sessionId
                            if (sessionId.isEmpty()) {
                                return
                            }
                            val statusRequest = request.setSessionId(sessionId)
                            if (DBHelper.libPreferences.httpDebug) {
                                Timber.tag("okhttp.OkHttpClient")
                                Timber.i("statusBodyRequest $statusBodyRequest")
                            }
                            val httpCore = impl.httpCore
                            httpCore.callBaseProcessing(httpCore.api.getTransportTickets(statusRequest), httpCallback)
                            return
                        }
                    }
                    // Reached when the session was finished or blocked during the sector loop. The
                    // outer else below covers the same state found at the start.
                    val status = transaction.sessionStatus
                    callback.onError(TopUpIsBlockedException("isTransactionFinished=${transaction.sessionStatus.isFinalStatus}" +
                            " || transactionBlocked=${status.transactionBlocked}" +
                            " || topUpBlocked=${status.isBlocked}"))
                    Thread.currentThread().interrupt()
                    return
                }
            }
            val status = transaction.sessionStatus
            callback.onError(TopUpIsBlockedException("isTransactionFinished=${transaction.sessionStatus.isFinalStatus}" +
                    " || transactionBlocked=${status.transactionBlocked}" +
                    " || topUpBlocked=${status.isBlocked}"))
            Thread.currentThread().interrupt()
        }

        /**
         * Sends one written sector with the order id and card UID so the server can issue a new
         * ticket. A finished session returns silently without calling the callback, and
         * GetNewTicketHttpCallback gets the reply.
         */
        @JvmStatic
        fun getNewTicket(impl: SalePointBridgeImpl, sectorIndex: Int, sectorData: ByteArray, callback: SalePoint.WriteCallback<TransactionStatusResponse>) {
            val transaction = impl.transaction
            val orderId = transaction.paymentDetails.orderNumber
            if (transaction.sessionStatus.isFinalStatus) {
                return
            }
            val data = impl.updateSector(sectorIndex, 0, sectorData)
            val list = ArrayList<StatusRequest.SectorData>()
            list.add(data)
            // The check runs after updateSector, so it fails only if the session still holds no
            // sector data at all.
            if (transaction.sessionData.sectorsData.isEmpty()) {
                callback.onError(NotValidException("getNewTicket. sectorData is Empty. Possible reading error. Session_id " +
                        transaction.sessionId))
                return
            }
            val httpCallback = GetNewTicketHttpCallback(impl, sectorIndex, sectorData, callback, orderId)
            val tagId = getTagId(transaction.getTagUid())
            if (tagId == null) {
                callback.onError(ReadCardException("card uid is empty", 0))
                return
            }
            val bodyRequest = NewTicketRequest.NewTicketBodyRequest()
                .setOrderId(transaction.paymentDetails.orderNumber)
                .setCardUID(Base64.encode(tagId))
                .setBody(list)
            val request = NewTicketRequest()
                .setSessionId(transaction.sessionId)
                .setBody(impl.encryptData(bodyRequest.toString()))
            if (DBHelper.libPreferences.httpDebug) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("ticketBodyRequest $bodyRequest")
            }
            val httpCore = impl.httpCore
            httpCore.callBaseProcessing(httpCore.api.createTransportTicket(request), httpCallback)
        }

        /**
         * With testCard set, it always gives 3. Otherwise it gives the stored version, or 0 when
         * reading it throws.
         */
        @JvmStatic
        fun lastOfferVersion(): Int {
            if (DBHelper.libPreferences.testCard) {
                return 3
            }
            return try {
                DBHelper.uiPreferences.lastOfferVersion
            } catch (e: Exception) {
                Timber.tag("lastOfferVersion")
                Timber.e(e)
                0
            }
        }
    }
}
