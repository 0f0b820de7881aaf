package by.sydetro.android.troika.troikasdk.salepointbridge

import android.content.Context
import android.nfc.Tag
import android.os.Build
import android.os.Looper
import by.sydetro.android.troika.app.preflightcheck.`TroikaViewModel$readTroikaCard$1`
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.ConfirmType
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.`FPSHelper$updateC2B$1$1`
import by.sydetro.android.troika.troikasdk.FeedbackEventType
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.`TroikaSDK$buyTicket$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$cancelRecurrent$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$checkRecoveryTicket$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$closeSession$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$confirmBonus$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$feedbackComment$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$feedbackCreate$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$feedbackDelete$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$feedbackGet$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$feedbackImage$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$getBonus$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$getOffer$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$getTicket$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$getTickets$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$getUnwrittenTicket$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$innerSync$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$openPaymentForm$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$pay$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$recoveryTicket$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sbpRecurrentCreate$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sbpRecurrentState$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sendCrash$callback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sendLog$callback$1`
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.`TroikaSDKHelper$checkHaveReadWriteFeature$1$2`
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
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
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.`HTTPCore$callFeedbackProcessing$1`
import by.sydetro.android.troika.troikasdk.http.`HTTPCore$confirmBonus$1`
import by.sydetro.android.troika.troikasdk.http.`HTTPCore$getBonus$1`
import by.sydetro.android.troika.troikasdk.http.`HTTPCore$getC2Bmembers$1`
import by.sydetro.android.troika.troikasdk.http.`HTTPCore$getLastOffer$1`
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderRequest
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
import by.sydetro.android.troika.troikasdk.http.models.FeedbackRequest
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.LastOfferRequest
import by.sydetro.android.troika.troikasdk.http.models.LogRequest
import by.sydetro.android.troika.troikasdk.http.models.NewTicketRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentCardRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentFormRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentRequest
import by.sydetro.android.troika.troikasdk.http.models.RepairRequest
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateRequest
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SessionRequest
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SyncRequest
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
class SalePointBridgeImpl(context: Context?, deviceCheck: DeviceCheck, preferenceHelper: PreferenceHelper,
                          appExecutors: AppExecutors) : SalePointBridgeHelp(context, deviceCheck, preferenceHelper, appExecutors),
    SalePointBridge {
    /**
     * Set by updateC2B and never reset here, so the C2B member list is requested at most once per
     * instance.
     */
    private var c2bMembersRequested: Boolean = false
    private val deviceId: String = Utility.getDeviceId(context)

    /**
     * This runs before transaction is assigned above, because initializers execute in declaration
     * order.
     */
    init {
        val externalIpCallback = `SalePointBridgeImpl$getExternalIP$httpCallback$1`(`SalePointBridgeImpl$1`())
        externalIpCallback.onSuccess("")
    }

    private val transaction: SalePointTransaction = salePointTransaction

    /**
     * Remembers the key in effect at construction. requestTickets compares against it and restores
     * the key if it has changed. This must run after transaction is assigned, as init blocks and
     * property initializers run in declaration order.
     */
    init {
        transaction.mgfKeyStored = Base64.encode(secretKey.encoded)
    }

    override fun buyTicket(paymentDetails: SalePointTransaction.PaymentDetails, o: `TroikaSDK$buyTicket$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$getOrder$httpCallback$1`(this, paymentDetails, o)
        val request = OrderRequest.OrderBodyRequest()
            .setDeviceId(deviceId)
            .setEmail(paymentDetails.email)
            .setPrice(paymentDetails.price)
        // Only the first 8 characters of the card number are sent. A non-empty number shorter than
        // 8 characters makes substring throw.
        val cardNumber = if (paymentDetails.cardNumber.isEmpty()) {
            null
        } else {
            paymentDetails.cardNumber.substring(0, 8)
        }
        // A payment service id of "0" is sent as null.
        val request1 = request.setCardNumber(cardNumber)
            .setPaymentServiceId(if (paymentDetails.paymentServiceID == "0") null else paymentDetails.paymentServiceID)
            .setServiceId(paymentDetails.serviceId)
            .setPaymentType(paymentDetails.paymentType.value)
        // The FPS id is sent only when the order needs the duplicate FPS.
        val request2 = request1.setFpsId(
            if (transaction.order.isNeedDuplicateSberFps()) transaction.order.fps.getId() else null
        )
        val recurrentOrderId = paymentDetails.recurrentOrderId
        // getOffset(0L) gives the zone offset in milliseconds at epoch instant 0, not now. It is
        // negated and converted to minutes. Example: UTC+3 gives 10800000 ms and sends -180.
        val body = request2
            .setRecurrentOrderId(if (recurrentOrderId.isEmpty()) null else recurrentOrderId)
            .setUserAgent(paymentDetails.userAgent)
            .setTimezone(-TimeZone.getDefault().getOffset(0L) / 60000)

        // The session id travels beside the encrypted body so the server can pick the session key.
        val request = OrderRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(body.toString()))

        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("orderBodyRequest $body")
        }

        httpCore.enqueue(httpCore.api.order(request), httpCallback)
    }

    override fun getTicket(serviceId: String, price: String, o: `TroikaSDK$getTicket$callback$1`) {
        try {
            // A finished transaction returns here without calling the callback.
            if (transaction.clTransaction.isTransactionFinished) {
                return
            }
            // A ticket already read needs no request, so only the session id is returned.
            if (transaction.clReadData.hasTicket()) {
                o.onResult(transaction.sessionId)
                return
            }
            if (transaction.clReadData.availableTickets.isEmpty()) {
                val message = "There are no available services ($serviceId). session_id: ${transaction.sessionId}"
                o.onError(TroikaNoAvailableTicketException(message))
                return
            }
            // Marked as requested before matching, so it stays set even when no service matches.
            transaction.clTransaction.ticketRequested = true
            transaction.order.ticketCode = Tickets.TicketCode.empty
            val size = transaction.clReadData.availableTickets.size
            // The first available ticket with the requested service id wins.
            for (i in 0 until size) {
                val ticket = transaction.clReadData.availableTickets[i] as Tickets.AvailableTicket
                if (serviceId == ticket.serviceId) {
                    transaction.order.ticketCode = ticket.ticketCode
                    break
                }
            }
            // Identity comparison with the empty sentinel. A match whose code is that same
            // instance also counts as no match.
            if (transaction.order.ticketCode === Tickets.TicketCode.empty) {
                val message = "getTicket. the selected service $serviceId does not match any of the available session_id: " +
                        transaction.sessionId
                val type = TicketGatewayExceptionType.fromCode(988)
                o.onError(TroikaErrorException(type, "getTicket", message))
                return
            }
            val httpCallback = `SalePointBridgeImpl$getTicket$httpCallback$1`(this, serviceId, price, o)
            // A finish that happens after matching is reported as cancelled, unlike the silent
            // return at the top.
            if (transaction.clTransaction.isTransactionFinished) {
                o.onError(TransactionCanceledException(""))
                return
            }
            val body = TicketRequest.TicketBodyRequest().setTransactionId(transaction.order.transactionId)
            val request = TicketRequest()
                .setSessionId(transaction.sessionId)
                .setBody(encryptBody(body.toString()))
            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("ticketBodyRequest $body")
            }
            httpCore.enqueue(httpCore.api.ticket(request), httpCallback)
        } catch (e: Exception) {
            Timber.e(e)
            o.onError(UnknownException(e))
        }
    }

    override fun getOrderStatus(callback: SalePoint.SalePointCallback, recurrent: Boolean) {
        val httpCallback = `SalePointBridgeImpl$getOrderStatus$httpCallback$1`(this, callback, recurrent)
        val orderId = transaction.order.orderId
        // The finished check comes before the empty order check. Both are reported as
        // PaymentRecurrentException.
        if (transaction.clTransaction.isTransactionFinished) {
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
            .setBody(encryptBody(body.toString()))

        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("orderStatusBodyRequest $body")
        }
        httpCore.enqueue(httpCore.api.orderStatus(orderStatusRequest), httpCallback)
    }

    override fun createSbpRecurrent(email: String?, o: `TroikaSDK$sbpRecurrentCreate$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$sbpRecurrentCreate$httpCallback$1`(o)
        val inner = SBPRecurrentCreateRequest.SBPRecurrentCreateRequestInner(deviceId, email)
        val request = SBPRecurrentCreateRequest()
        val sessionId = transaction.sessionId
        // An empty session id returns without calling the callback.
        if (sessionId.isEmpty()) {
            return
        }
        val sbpRecurrentCreateRequest = request.setSessionId(sessionId).setBody(encryptBody(inner.toString()))
        httpCore.enqueue(httpCore.api.sbpRecurrentCreate(sbpRecurrentCreateRequest), httpCallback)
    }

    override fun writeTicket(callback: SalePoint.WriteCallback) {
        // NFC and network work must not run on the main thread, so the call is re-dispatched to
        // networkIO and the method returns.
        if (Looper.getMainLooper().isCurrentThread) {
            appExecutors.networkIO.execute { writeTicket(callback) }
            return
        }
        val readWriter = transaction.tag
        if (!transaction.clReadData.hasTicket()) {
            val exception = ReadCardException("No ticket data")
            if (exception.errorCode < 90) {
                Timber.tag("offline_read_log")
                Timber.w("No ticket data")
            }
            callback.onError(exception)
            return
        }
        // onStart fires before any write attempt and before the retry notice.
        callback.onStart(transaction.sessionId, transaction.order.orderId)
        if (DBHelper.userPrefs.writeRetryCounter > 0) {
            sendNotice("NOTICE", "Start ${DBHelper.userPrefs.writeRetryCounter} try in session_id ${transaction.sessionId}",
                null, callback)
        }
        // The configured delay is consumed once. It is reset to 0 so only this write uses it.
        val writeDelay = TroikaSDKHelper.writeDelay
        TroikaSDKHelper.writeDelay = 0L
        runGuard("writeTicketGuard", `SalePointBridgeImpl$writeTicket$2`(writeDelay, this, callback, readWriter))
    }

    override fun checkHaveReadWriteFeature(o: `TroikaSDKHelper$checkHaveReadWriteFeature$1$2`) {
        // Until device info is filled, the check re-posts itself on the main handler every 100 ms.
        // The callback only fires once deviceId is non-empty.
        if (transaction.getDeviceInfo().deviceId.isEmpty()) {
            Timber.tag("device_info")
            Timber.d("DeviceInfo is empty")
            appExecutors.mainThread.handler.postDelayed({ checkHaveReadWriteFeature(o) }, 100L)
            Thread.currentThread().interrupt()
            return
        }
        Timber.tag("device_info")
        Timber.d("DeviceInfo is filled")
        val deviceInfo = transaction.getDeviceInfo()
        val callback = o.callback
        val model = deviceInfo.cardModel
        val helper = o.helper
        var providerRWMessage = helper.providerRWMessage
        val preferences = DBHelper.libPreferences
        var readAttempts = preferences.readAttempts
        var authAttempts = preferences.authAttempts
        val devices = o.devices
        // Entries are scanned in order, and a "default" entry overwrites the fallback values.
        // Entries after it therefore inherit the default's read_attempts, auth_attempts and
        // have_read_write_problem for keys they omit. Entries before it fall back to the stored
        // preferences instead.
        val length = devices.length()
        var haveReadWriteProblem = false
        for (i in 0 until length) {
            val device = devices.optJSONObject(i)
            val deviceModel = device.optString("device_model", "unknown").lowercase(TroikaSDKHelper.getLocale())
            val deviceCode = device.optString("device_code", "unknown").lowercase(TroikaSDKHelper.getLocale())
            val deviceMessage = device.optString("message", helper.providerRWMessage).lowercase(TroikaSDKHelper.getLocale())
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
            // With an empty card model no entry can match, and only the defaults apply. An entry
            // matches on model or, failing that, on device code.
            if (model.isNotEmpty()) {
                if (deviceModel != model.lowercase(TroikaSDKHelper.getLocale())) {
                    if (deviceCode != deviceInfo.cardCode.lowercase(TroikaSDKHelper.getLocale())) {
                        continue
                    }
                }
                // нашли в рамках известных мобильных устройств
                helper.providerRWMessage = helper.formatMessage(deviceMessage)
                // An explicit override in preferences always wins over the value from the device
                // list.
                val savedReadAttempts = DBHelper.libPreferences.overrides.get(PreferenceHelper.PreferencesKeys.READ_ATTEMPTS) as Int?
                TroikaSDKHelper.readAttempts = savedReadAttempts ?: deviceReadAttempts
                val savedAuthAttempts = DBHelper.libPreferences.overrides.get(PreferenceHelper.PreferencesKeys.AUTH_ATTEMPTS) as Int?
                TroikaSDKHelper.authAttempts = savedAuthAttempts ?: deviceAuthAttempts
                TroikaSDKHelper.haveReadWriteProblem = DBHelper.userPrefs.haveReadWriteProblem ?: deviceHaveReadWriteProblem
                // A matched device reports the read-write feature as present unless preferences
                // say otherwise. An unmatched one reports it as absent by default (below).
                callback.onChecked(DBHelper.libPreferences.hasReadWriteFeature ?: true)
                return
            }
        }
        helper.providerRWMessage = helper.formatMessage(providerRWMessage)
        val savedReadAttempts = DBHelper.libPreferences.overrides.get(PreferenceHelper.PreferencesKeys.READ_ATTEMPTS) as Int?
        TroikaSDKHelper.readAttempts = savedReadAttempts ?: readAttempts
        val savedAuthAttempts = DBHelper.libPreferences.overrides.get(PreferenceHelper.PreferencesKeys.AUTH_ATTEMPTS) as Int?
        TroikaSDKHelper.authAttempts = savedAuthAttempts ?: authAttempts
        TroikaSDKHelper.haveReadWriteProblem = DBHelper.userPrefs.haveReadWriteProblem ?: haveReadWriteProblem
        callback.onChecked(DBHelper.libPreferences.hasReadWriteFeature ?: false)
    }

    override fun syncWithTime(time: Long, o: `TroikaSDK$innerSync$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$synchronize$httpCallback$1`(this, time, o)
        // The body carries the client's secret key, so it is encrypted with the public key rather
        // than a session key.
        val syncBodyRequest = SyncRequest.SyncBodyRequest()
            .setDeviceId(deviceId)
            .setSecretKey(Base64.encode(secretKey.encoded))
            .setLocale(TroikaSDKHelper.getLocaleName())
            .setLastSyncDate(time)
        val syncRequest = SyncRequest()
            .setAppVersion("2.8")
            .setBody(encryptWithPublicKey(syncBodyRequest.toString())!!)
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("syncBodyRequest $syncBodyRequest")
        }
        httpCore.enqueue(httpCore.api.sync(syncRequest), httpCallback)
    }

    override fun createFeedback(pushToken: String, pushTokenType: String, comment: String, history: String?,
                                userName: String, userEmail: String, feedbackType: FeedbackType,
                                installReferrer: Map<String, String?>, callback: `TroikaSDK$feedbackCreate$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$feedbackCreate$httpCallback$1`(this, pushToken, pushTokenType, comment,
            history, userName, userEmail, feedbackType, installReferrer, callback)
        var deviceInfo = transaction.getDeviceInfo()
        // When device info is missing it is started again, and this request carries default
        // DeviceInfo values.
        if (deviceInfo.deviceId.isEmpty()) {
            transaction.initDeviceInfo()
            deviceInfo = DeviceInfo()
        }
        val request = FeedbackRequest()
            .setDeviceId(deviceId)
            .setPushToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.create)
            .setMessage(comment)
        request.setFeedbackType(feedbackType)
            .setHistory(history)
            .setSessionId(transaction.sessionId)
            .setProviderId(DBHelper.providerId)
            .setUiVersion(deviceInfo.version)
            .setAppVersion("2.8")
            .setFingerprint(deviceInfo.fingerprint)
            .setHardware(Build.HARDWARE)
            .setBuildUser(Build.USER)
            .setBuildHost(Build.HOST)
            .setOsVersion(deviceInfo.androidVersion)
            .setSdkVersion(deviceInfo.androidSdk)
            .setUserName(userName)
            .setUserEmail(DBHelper.userPrefs.userEmail)
            .setUserPhone(DBHelper.userPrefs.userPhone)
            .setDeviceName(deviceInfo.cardName)
            .setDeviceModel(deviceInfo.cardModel)
            .setDeviceCode(deviceInfo.cardCode)
            .setDeviceVendor(deviceInfo.cardVendor)
            .setDeviceUiId(deviceInfo.uiCode)
            .setAndroidId(deviceInfo.androidId)
            .setGsfAndroidId(deviceInfo.gsfAndroidId)
            .setHardwareSerialAndroidId(deviceInfo.hardwareSerialAndroidId)
            .setHasNfc(if (deviceInfo.hasNfcFeature) "Y" else "N")
            .setHasMifare(if (deviceInfo.hasMifareFeature) "Y" else "N")
            .setDisplayMetrics(deviceInfo.displayMetrics)
            .setSupportedABIs(deviceInfo.supportedABIs)
            .setRam(deviceInfo.ram)
            .setIp(deviceInfo.ip)
            .setChip(deviceInfo.chip)
            .setMacAddress(deviceInfo.macWifi)
            .setSerial(deviceInfo.serial)
            .setInstalledApps(deviceInfo.apps)
            .setInstallReferrer(JSONObject(installReferrer))
        httpCore.api.feedbackCreate(request).enqueue(`HTTPCore$callFeedbackProcessing$1`(httpCore, httpCallback))
    }

    override fun reset() {
        // 16 empty entries, one per sector of the card.
        transaction.tag.setData(arrayOfNulls<ByteArray>(16), arrayOfNulls<String>(16))
    }

    override fun recoveryTicket(callback: `TroikaSDK$recoveryTicket$callback$1`) {
        // As in writeTicket, the recovery runs only off the main thread.
        if (Looper.getMainLooper().isCurrentThread) {
            appExecutors.networkIO.execute { recoveryTicket(callback) }
            return
        }
        val readWriter = transaction.tag
        val sectors = transaction.clReadData.writeBody.sectors
        // Without write sectors, an empty sector 0 is recovered.
        val sector = if (sectors.isNotEmpty()) {
            sectors.first()
        } else {
            ClWriteResponse.Body.Sector(0)
        }
        readWriter.recoverSector(sector, transaction, `SalePointBridgeImpl$recoveryTicket$2`(this, callback, sector))
    }

    override fun deleteFeedback(parentFeedbackId: String, callback: `TroikaSDK$feedbackDelete$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$feedbackDelete$httpCallback$1`(this, parentFeedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .setFeedbackId(parentFeedbackId)
        // The feedback wrapper's callback type differs from what feedbackDelete expects, hence the
        // unchecked cast.
        @Suppress("UNCHECKED_CAST")
        httpCore.api.feedbackDelete(feedback)
            .enqueue(`HTTPCore$callFeedbackProcessing$1`(httpCore, httpCallback)
                    as Callback<FeedbackResponse<LinkedTreeMap<String, Any>>>)
    }

    override fun pay(paymentDetails: SalePointTransaction.PaymentDetails, o: `TroikaSDK$pay$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$getPayment$httpCallback$1`(this, paymentDetails, o)
        val bodyRequest = PaymentRequest.PaymentBodyRequest()
            .setDeviceId(deviceId)
            .setOrderId(paymentDetails.orderId)
            .setLocale(TroikaSDKHelper.getLocaleName())
        // Only the first non-empty payment source is sent, in this order: card token, Google Pay,
        // Samsung Pay, recurrent order.
        if (paymentDetails.token.isNotEmpty()) {
            bodyRequest.setToken(paymentDetails.token)
                .setSession(paymentDetails.session)
                .setSaveCardData(paymentDetails.saveCardData)
        } else if (paymentDetails.googlePayToken.isNotEmpty()) {
            val googlePayRequest = bodyRequest.setGooglePayToken(paymentDetails.googlePayToken)
                .setCardDescription(paymentDetails.cardDescription)
                .setCardNetwork(paymentDetails.cardNetwork)
                .setCardDetails(paymentDetails.cardDetails)
            val googleEmail = paymentDetails.googleEmail
            // An empty Google account email is sent as null.
            googlePayRequest.setGoogleEmail(if (googleEmail.isEmpty()) null else googleEmail)
        } else if (paymentDetails.samsungPayToken.isNotEmpty()) {
            bodyRequest.setSamsungPayToken(paymentDetails.samsungPayToken)
        } else if (paymentDetails.recurrentOrderId.isNotEmpty()) {
            bodyRequest.setRecurrentOrderId(paymentDetails.recurrentOrderId)
        } else if (!TroikaSDKHelper.skipPaymentTypeCheck) {
            o.onError(PaymentUnknownException("payment type empty. session_id = " + transaction.sessionId,
                paymentDetails.serviceId))
            return
        }
        val request = PaymentRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(bodyRequest.toString()))
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentBodyRequest $bodyRequest")
        }
        httpCore.enqueue(httpCore.api.payment(request), httpCallback)
    }

    override fun openPaymentForm(paymentDetails: SalePointTransaction.PaymentDetails, o: `TroikaSDK$openPaymentForm$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$getPaymentForm$httpCallback$1`(o)

        val paymentFormBodyRequest = PaymentFormRequest.PaymentFormBodyRequest()
            .setOrderId(paymentDetails.orderId)
            .setRecurrentOrderId(paymentDetails.recurrentOrderId)
            .setSaveCardData(paymentDetails.saveCardData)
            .setLocale(TroikaSDKHelper.getLocaleName())

        val paymentFormRequest = PaymentFormRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(paymentFormBodyRequest.toString()))

        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentFormBodyRequest $paymentFormBodyRequest")
        }
        httpCore.enqueue(httpCore.api.paymentForm(paymentFormRequest), httpCallback)
    }

    override fun clDelay(callback: SalePoint.WriteCallback, exception: Exception) {
        val clTransaction = transaction.clTransaction
        // requestSent allows only one status request per transaction. A later call retries every
        // 100 ms while the first is still pending. It is dropped once the first has completed.
        if (clTransaction.requestSent) {
            // запрос уже отправлен: повторить позже, если он еще не завершен
            if (!clTransaction.requestCompleted) {
                DBHelper.runDelayed(100L, { clDelay(callback, exception) }, 2)
            }
            Thread.currentThread().interrupt()
            return
        }
        // Set before any request is built, so a concurrent call takes the retry path above.
        clTransaction.requestSent = true
        val sessionId = transaction.sessionId
        val orderId = transaction.order.orderId
        val bodyRequest = buildStatusRequest("", exception, ConfirmType.cl_delay)
        val httpCallback = `SalePointBridgeImpl$clDelay$httpCallback$1`(this, sessionId, callback, orderId,
            bodyRequest, exception)
        val request = TransactionStatusRequest()
            .setSessionId(sessionId)
            .setBody(encryptBody(bodyRequest.toString()))
            .setDeviceId(deviceId)
        // The finished check comes after requestSent is set, so later status calls in this
        // transaction only retry or drop.
        if (transaction.clTransaction.isTransactionFinished) {
            callback.onResult(TransactionStatusResponse())
            return
        }
        if (TroikaSDKHelper.isNeedNoInternetSimulation) {
            // Under no-internet simulation an empty response is fed to the callback after 100 ms
            // instead of a request.
            DBHelper.runDelayed(100L, { httpCallback.onSuccess(TransactionStatusResponse()) }, 2)
        } else if (!transaction.clTransaction.requestCompleted) {
            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("transactionStatusBodyRequest $bodyRequest")
            }
            httpCore.setTransactionStatus(request, httpCallback)
        }
        // The flag is set after the request body was encrypted. The request already sent lacks it,
        // and only the copy handed to onStatus carries isClarify "Y".
        bodyRequest.setIsClarify("Y")
        callback.onStatus(sessionId, orderId, "cl_delay", exception, encryptBody(bodyRequest.toString()))
    }

    override fun getTransaction(): SalePointTransaction {
        return transaction
    }

    override fun getFeedback(pushToken: String?, pushTokenType: String?, timestamp: String, sync: Boolean,
                             parentFeedbackId: String, callback: `TroikaSDK$feedbackGet$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$feedbackGet$httpCallback$1`(this, pushToken, pushTokenType, timestamp,
            sync, parentFeedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .setPushToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.get)
            .setSync(if (sync) "y" else "n")
            // если sync == true: параметры должны быть пустыми
            .setTimestamp(if (sync) null else timestamp)
            .setParentFeedbackId(if (sync) null else parentFeedbackId)
        httpCore.enqueue(httpCore.api.feedbackGet(feedback), httpCallback)
    }

    override fun readCard(tag: Tag?, o: `TroikaViewModel$readTroikaCard$1`) {
        val readWriter = transaction.tag
        val clTransaction = transaction.clTransaction
        clTransaction.isReading = true
        if (tag != null && tag.id != null) {
            readWriter.read(`SalePointBridgeImpl$offlineRead$1`(this, o))
            val readPercent = Utility.getReadPercent(readWriter.sectorBlocks, readWriter.cardType, readWriter.keyTypes)
            // при проблемах чтения-записи достаточно 90% прочитанных секторов
            val allRead = !(readPercent < 100 && (readPercent < 90 || !TroikaSDKHelper.haveReadWriteProblem))
            // The early full-read error is raised only for devices with read-write problems.
            if (transaction.clTransaction.isReading && readWriter.nfcTag != null
                && TroikaSDKHelper.haveReadWriteProblem && allRead) {
                val exception: ReadCardException = ReadCardFullException("all sectors are read")
                exception.errorCode = if (!TroikaSDKHelper.haveReadWriteProblem) 100 else 90
                o.onError(exception)
            }
            val cardType = readWriter.cardType
            // A missing card type falls back to troika.
            transaction.clReadData.setCardType(cardType ?: MfcReadWriterImpl.CardType.troika)
            return
        }
        // In autotest mode there is no tag, so the card is filled with 16 empty sectors instead.
        if (DBHelper.libPreferences.isAutotest) {
            Timber.d("setting test data for autotest")
            readWriter.setData(arrayOfNulls<ByteArray>(16), arrayOfNulls<String>(16))
            transaction.clReadData.setCardType(readWriter.cardType!!)
            return
        }
        // Without a tag the error is stored on the transaction, and the callback is not called.
        val status = transaction.clTransaction
        status.isReading = false
        status.setException(ReadCardException("Tag is null", 0))
    }

    fun clConfirm(cause: String, callback: SalePoint.WriteCallback) {
        val clTransaction = transaction.clTransaction
        if (clTransaction.requestSent) {
            if (!clTransaction.requestCompleted) {
                DBHelper.runDelayed(100L, { clConfirm(cause, callback) }, 2)
            }
            Thread.currentThread().interrupt()
            return
        }
        clTransaction.requestSent = true
        val sessionId = transaction.sessionId
        val orderId = transaction.order.orderId
        val bodyRequest = buildConfirmRequest(orderId, ConfirmType.cl_confirm, cause)
            .setFpsId(if (transaction.order.isNeedDuplicateSberFps()) transaction.order.fps.getId() else null)
        // The caller gets a success result before the confirm request is even queued. The server's
        // answer is handled by httpCallback.
        callback.onResult(TransactionStatusCloseResponse())
        val httpCallback = `SalePointBridgeImpl$clConfirm$httpCallback$1`(this, cause, callback, sessionId, bodyRequest, orderId)
        val request = TransactionStatusRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(bodyRequest.toString()))
            .setDeviceId(deviceId)
        if (transaction.clTransaction.isTransactionFinished) {
            return
        }
        // Under no-internet simulation an empty close response is fed to the callback after 100
        // ms.
        if (TroikaSDKHelper.isNeedNoInternetSimulation) {
            DBHelper.runDelayed(100L, { httpCallback.onSuccess(TransactionStatusCloseResponse()) }, 2)
        } else {
            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("transactionStatusBodyRequest $bodyRequest")
            }
            httpCore.setTransactionStatus(request, httpCallback)
        }
        // As in clDelay, only the copy given to onStatus carries isClarify "Y".
        bodyRequest.setIsClarify("Y")
        callback.onStatus(transaction.sessionId, transaction.order.orderId, "cl_confirm", null,
            encryptBody(bodyRequest.toString()))
    }

    /**
     * Запускает транзакцию пополнения.
     */
    override fun requestTickets(pushToken: String?, pushTokenType: String?, o: `TroikaSDK$getTickets$callback$1`) {
        val readWriter = transaction.tag
        // Top-up needs filled device info, an unfinished transaction, and neither block flag.
        // Otherwise TopUpIsBlockedException is reported.
        if (transaction.getDeviceInfo().deviceId.isNotEmpty() && !transaction.clTransaction.isTransactionFinished) {
            val clTransaction = transaction.clTransaction
            if (!clTransaction.transactionBlocked && !clTransaction.topUpBlocked) {
                try {
                    val httpCallback = `SalePointBridgeImpl$clRead$httpCallback$1`(this, pushToken, pushTokenType, o)
                    // The card blocks and UID are saved before the session request so they can be
                    // restored later.
                    transaction.clReadData.blocks = readWriter.getBlocks()
                    val tagId = SalePointBridgeHelp.getTagId(readWriter.getTagUid())
                    if (tagId == null) {
                        Timber.tag("tagIdTopUp")
                        Timber.d("clRead card uid is empty!!!")
                        o.onError(ReadCardException("card uid is empty", 0))
                        Thread.currentThread().interrupt()
                        return
                    }
                    Timber.tag("tagIdTopUp")
                    Timber.d("clRead " + Arrays.toString(tagId))
                    transaction.clReadData.tagId = tagId
                    Timber.tag("offline_read_log")
                    Timber.i("${Utility.now()}: save tagId ${HexUtils.toHex(transaction.clReadData.tagId)} and blockData for restore:\n" +
                            Utility.blocksToString(transaction.clReadData.blocks))
                    val referrer = DBHelper.appPreferences.referrer
                    val uiVersion = transaction.getDeviceInfo().version
                    // If the current key no longer matches the stored one, the stored key is
                    // restored and pushed to HTTPCore before the session body is built.
                    val keyUnchanged = Base64.encode(secretKey.encoded) == transaction.mgfKeyStored
                    if (!keyUnchanged) {
                        // по каким-то причинам поменялся ключ
                        secretKey = CryptoUtils.keyFromString(transaction.mgfKeyStored)
                        if (DBHelper.libPreferences.loggingEnabled) {
                            Timber.tag("okhttp.OkHttpClient")
                            Timber.i("secretKey restored")
                        }
                        HTTPCore.secretKey = secretKey
                    }
                    val sessionBodyRequest = SessionRequest.SessionBodyRequest()
                        .setCardNumber(transaction.cardDataString.replace(" ", ""))
                        .setCardUID(Base64.encode(tagId))
                        .setDeviceId(deviceId)
                        .setLocale(TroikaSDKHelper.getLocaleName())
                        .setProviderId(DBHelper.providerId)
                        .setSecretKey(Base64.encode(secretKey.encoded))

                    val sessionId = transaction.sessionId
                    val sessionRequest = SessionRequest()
                        .setSessionId(if (sessionId.isEmpty()) null else sessionId)
                        .setAppVersion("2.8")
                        .setUiVersion(uiVersion)
                        .setLastOfferVersion(if (DBHelper.libPreferences.isAutotest && lastOfferVersion() == 0) 3 else lastOfferVersion())
                        .setProtocol("1")
                        .setPushToken(pushToken)
                        .setPushTokenType(pushTokenType)
                        .setReferrer(referrer)
                    // без сессии тело шифруется ключом сервера
                    val body = if (transaction.sessionId.isEmpty()) {
                        encryptWithPublicKey(sessionBodyRequest.toString())
                    } else {
                        encryptBody(sessionBodyRequest.toString())
                    }
                    // encryptWithPublicKey may return null, and the !! then throws into the catch
                    // below.
                    sessionRequest.setBody(body!!)
                    if (DBHelper.libPreferences.loggingEnabled) {
                        Timber.tag("okhttp.OkHttpClient")
                        Timber.i("sessionBodyRequest $sessionBodyRequest")
                    }
                    // HTTPCore gets the same key that went into the body, set right before the
                    // request is queued.
                    HTTPCore.secretKey = secretKey
                    httpCore.enqueue(httpCore.api.session(sessionRequest), httpCallback)
                    return
                } catch (e: Exception) {
                    Timber.e(e, "clRead")
                    o.onError(UnknownException(e))
                    return
                }
            }
        }
        val clTransaction = transaction.clTransaction
        o.onError(TopUpIsBlockedException("no DeviceInfo (${transaction.getDeviceInfo().deviceId.isEmpty()})  " +
                "|| transactionBlocked=${clTransaction.transactionBlocked}" +
                " || topUpBlocked=${clTransaction.topUpBlocked}"))
        Thread.currentThread().interrupt()
    }

    override fun startPayment(paymentDetails: SalePointTransaction.PaymentDetails, callback: SalePoint.SalePointCallback) {
        // A stale pre-clarify URL is cleared so a later WasWriteException cannot carry one from an
        // earlier payment.
        transaction.clTransaction.preClarifyUrl = null

        val httpCallback = `SalePointBridgeImpl$getActiveRecurrentOrder$httpCallback$1`(callback, this)

        val deviceInfo = transaction.getDeviceInfo()
        val deviceName = deviceInfo.cardName
        val androidId = deviceInfo.androidId
        val chip = deviceInfo.chip
        val recurrentOrderBody = ActiveRecurrentOrderRequest.ActiveRecurrentOrderBodyRequest()
            .setDeviceId(deviceId)
            .setEmail(transaction.order.email)
            .setDeviceName(deviceName)
            .setAndroidId(androidId)
            .setChip(chip)
        val request = ActiveRecurrentOrderRequest()
        val sessionId = transaction.sessionId
        // An empty session id returns without calling the callback.
        if (sessionId.isEmpty()) {
            return
        }
        val recurrentOrderRequest = request
            .setSessionId(sessionId)
            .setBody(encryptBody(recurrentOrderBody.toString()))
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("activeRecurrentOrderBodyRequest $recurrentOrderBody")
        }
        httpCore.enqueue(httpCore.api.activeRecurrentOrder(recurrentOrderRequest), httpCallback)
    }

    fun sendTicketForCheck(sectorIndex: Int, sectorData: ByteArray?, tagUid: ByteArray?, callback: SalePoint.SalePointCallback) {
        val data = addSectorData(sectorIndex, 0, sectorData)
        val list = ArrayList<StatusRequest.SectorData>()
        list.add(data)
        val httpCallback = `SalePointBridgeImpl$sendTicketForCheck$httpCallback$1`(this, sectorIndex, sectorData, tagUid, callback)
        // A server check needs both a session and a non-empty key. Otherwise a local result with
        // no server data is returned below.
        if (transaction.sessionId.isNotEmpty()) {
            if (Base64.encode(secretKey.encoded).isNotEmpty()) {
                val cardNumber = transaction.cardDataString
                val tagId = SalePointBridgeHelp.getTagId(tagUid)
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
                    .setBody(encryptBody(bodyRequest.toString()))
                if (DBHelper.libPreferences.loggingEnabled) {
                    Timber.tag("okhttp.OkHttpClient")
                    Timber.i("ticketBodyRequest $bodyRequest")
                }
                httpCore.enqueue(httpCore.api.checkTicket(request), httpCallback)
                return
            }
        }
        // без сессии или ключа проверка на сервере невозможна
        callback.onResult(toStatusResult(ClStatusResponse.Body(transaction.provider), false))
    }

    override fun closeSession(item: SessionItem, servicePush: Boolean, callback: `TroikaSDK$closeSession$callback$1`) {
        val sessionId = item.sessionId
        // An empty session id is accepted only for a service push.
        if (sessionId.isEmpty() && !servicePush) {
            val error = BaseResponse<Any?>()
            callback.onError(
                ServerErrorException(
                    "session empty",
                    "",
                    error,
                    0,
                    Base64.encode(secretKey.encoded),
                    Constants.API_VERSION
                )
            )
            return
        }
        val httpCallback = `SalePointBridgeImpl$closeSession$httpCallback$1`(this, callback, sessionId, item)
        val clarifyRequest = ClarifyRequest()
            .setSessionId(sessionId)
            .setDeviceId(deviceId)
            .setSecretKey(encryptWithPublicKey(Base64.encode(secretKey.encoded)))
            .setAppVersion("2.8")
            .setServicePush(servicePush)
            .setBody(item.body)
        // Under no-internet simulation the session is cleared locally and success is reported
        // without a request.
        if (!TroikaSDKHelper.isNeedNoInternetSimulation) {
            httpCore.enqueue(httpCore.api.closeSession(clarifyRequest), httpCallback)
            return
        }
        transaction.clearSession(null)
        callback.onResult(TransactionStatusCloseResponse())
    }

    fun setTransactionStatus(confirmStatus: ConfirmType, exception: Exception, sectorData: String?,
                             callback: SalePoint.WriteCallback) {
        val clTransaction = transaction.clTransaction
        // Same one-request guard as clDelay, with a retry every 100 ms while the first is pending.
        if (clTransaction.requestSent) {
            if (!clTransaction.requestCompleted) {
                DBHelper.runDelayed(100L, { setTransactionStatus(confirmStatus, exception, sectorData, callback) }, 2)
            }
            Thread.currentThread().interrupt()
            return
        }
        clTransaction.requestSent = true
        val sessionId = transaction.sessionId
        val orderId = transaction.order.orderId
        val bodyRequest = buildStatusRequest(sectorData, exception, confirmStatus)
        val httpCallback = `SalePointBridgeImpl$setTransactionStatus$httpCallback$1`(this, confirmStatus, exception,
            sectorData, callback, sessionId, orderId, bodyRequest)
        val request = TransactionStatusRequest()
            .setSessionId(sessionId)
            .setBody(encryptBody(bodyRequest.toString()))
            .setDeviceId(deviceId)
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("transactionStatusBodyRequest $bodyRequest")
        }
        // The body is logged before this check, so a finished transaction still leaves a log line
        // but sends nothing.
        if (transaction.clTransaction.isTransactionFinished) {
            return
        }
        httpCore.setTransactionStatus(request, httpCallback)
        bodyRequest.setIsClarify("Y")
        callback.onStatus(sessionId, orderId, confirmStatus.toString(), exception, encryptBody(bodyRequest.toString()))
    }

    override fun getBonus(cardNumber: String, callback: `TroikaSDK$getBonus$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$getBonus$httpCallback$1`(this, callback)
        // Spaces are removed from the card number. This request is not session-encrypted.
        val cardNumberWithoutSpaces = cardNumber.replace(" ", "")
        httpCore.api.bonus(cardNumberWithoutSpaces).enqueue(`HTTPCore$getBonus$1`(httpCore, httpCallback))
    }

    override fun uploadFeedbackImage(pushToken: String?, pushTokenType: String?, comment: String?,
                                     imageBase64: String?, feedbackId: String?, callback: `TroikaSDK$feedbackImage$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$feedbackImage$httpCallback$1`(this, pushToken, pushTokenType, comment,
            imageBase64, feedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .setPushToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.image)
            .setImage(imageBase64)
            .setMessage(comment)
            .setParentFeedbackId(feedbackId)
        httpCore.api.feedbackImage(feedback).enqueue(`HTTPCore$callFeedbackProcessing$1`(httpCore, httpCallback))
    }

    override fun payByCard(paymentDetails: SalePointTransaction.PaymentDetails, o: `TroikaSDK$pay$callback$1`) {
        // A finished transaction returns without calling the callback.
        if (transaction.clTransaction.isTransactionFinished) {
            return
        }
        val httpCallback = `SalePointBridgeImpl$getPayCard$httpCallback$1`(this, paymentDetails, o)
        val cardHolder = paymentDetails.cardHolder
        val transactionId = transaction.order.transactionId
        val body = PaymentCardRequest.PaymentCardBodyRequest()
            .setOrderId(paymentDetails.orderId)
            .setLocale(TroikaSDKHelper.getLocaleName())
            .setSaveCardData(paymentDetails.saveCardData)
            .setCardNumber(paymentDetails.cardNumber)
            .setExpMonth(paymentDetails.expMonth)
            .setExpYear(paymentDetails.expYear)
            .setCvv(paymentDetails.cvv)
            .setCardHolder(if (cardHolder.isEmpty()) "TROIKA USER" else cardHolder)
            .setTransactionId(if (transactionId.isEmpty()) null else transactionId)
        val request = PaymentCardRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(body.toString()))
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("paymentCardRequest $body")
        }
        httpCore.enqueue(httpCore.api.paymentCard(request), httpCallback)
    }

    override fun clCancel(callback: SalePoint.WriteCallback, exception: Exception) {
        val clTransaction = transaction.clTransaction
        if (clTransaction.requestSent) {
            if (!clTransaction.requestCompleted) {
                DBHelper.runDelayed(100L, { clCancel(callback, exception) }, 2)
            }
            Thread.currentThread().interrupt()
            return
        }
        val clCancel = ConfirmType.cl_cancel
        val sessionId = transaction.sessionId
        val orderId = transaction.order.orderId
        // запись уже началась: отмена невозможна
        if (clTransaction.isWriteStarted() && !transaction.clTransaction.isWriteFinished() && transaction.clReadData.hasTicket()) {
            // No cancel request is sent once writing has started but not finished. The status
            // becomes PreCanceled, and the error carries the pre-clarify URL.
            transaction.clTransaction.transactionStatus = TransactionStatus.PreCanceled
            callback.onError(WasWriteException(transaction.clTransaction.preClarifyUrl))
            Thread.currentThread().interrupt()
            return
        }
        val exceptionName = TroikaSDKHelper.getExceptionName(exception)
        val reason = "$exceptionName: ${exception.message}"
        val httpCallback = `SalePointBridgeImpl$clCancel$httpCallback$1`(this, exception, callback, sessionId,
            exceptionName, orderId, reason)
        val request = TransactionStatusRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptCancelBody(clCancel, reason, orderId, null))
            .setDeviceId(deviceId)
        // A finished transaction can still be cancelled when its status is Delayed. Any other
        // finished state only reports the error.
        if (transaction.clTransaction.isTransactionFinished
            && transaction.clTransaction.transactionStatus != TransactionStatus.Delayed) {
            callback.onError(exception)
            Thread.currentThread().interrupt()
            return
        }
        val status = transaction.clTransaction
        // Unlike the other status calls, requestSent is set only after the early exits above.
        // Those exits leave it clear, so a later cancel can still be sent.
        status.requestSent = true
        // After a completed request, a cancel is only sent again when the status is Delayed or
        // PreCanceled.
        if (status.requestCompleted) {
            val transactionStatus = status.transactionStatus
            if (transactionStatus != TransactionStatus.Delayed && transactionStatus != TransactionStatus.PreCanceled) {
                return
            }
        }
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            // The log shows the cancel body before encryption.
            Timber.i("transactionStatusBodyRequest: %s", buildCancelBody(clCancel, reason, orderId, null))
        }
        httpCore.setTransactionStatus(request, httpCallback)
        // The copy handed to onStatus is built with isClarify "Y"; the request sent above is built
        // without it.
        callback.onStatus(transaction.sessionId, transaction.order.orderId, "cl_cancel", exception,
            encryptCancelBody(clCancel, reason, orderId, "Y"))
    }

    override fun getOffer(pushToken: String?, pushTokenType: String?,
                          installReferrer: Map<String, String?>, o: `TroikaSDK$getOffer$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$getLastOffer$httpCallback$1`(o, this)
        var deviceInfo = transaction.getDeviceInfo()
        // When device info is missing it is started again, and this request carries default
        // DeviceInfo values.
        if (deviceInfo.deviceId.isEmpty()) {
            transaction.initDeviceInfo()
            deviceInfo = DeviceInfo()
        }
        val request = LastOfferRequest()
            .setDeviceId(deviceInfo.deviceId)
            .setPushToken(pushToken)
            .setTokenType(pushTokenType)
            .setSessionId(transaction.sessionId)
            .setProviderId(DBHelper.providerId)
            .setUiVersion(deviceInfo.version)
            .setAppVersion("2.8")
            .setFingerprint(deviceInfo.fingerprint)
            .setHardware(Build.HARDWARE)
            .setBuildUser(Build.USER)
            .setBuildHost(Build.HOST)
            .setOsVersion(deviceInfo.androidVersion)
            .setSdkVersion(deviceInfo.androidSdk)
            .setUserEmail(DBHelper.userPrefs.userEmail)
            .setUserPhone(DBHelper.userPrefs.userPhone)
            .setDeviceName(deviceInfo.cardName)
            .setDeviceModel(deviceInfo.cardModel)
            .setDeviceCode(deviceInfo.cardCode)
            .setDeviceVendor(deviceInfo.cardVendor)
            .setDeviceUiId(deviceInfo.uiCode)
            .setAndroidId(deviceInfo.androidId)
            .setGsfAndroidId(deviceInfo.gsfAndroidId)
            .setHardwareSerialAndroidId(deviceInfo.hardwareSerialAndroidId)
            .setHasNfc(if (deviceInfo.hasNfcFeature) "Y" else "N")
            .setHasMifare(if (deviceInfo.hasMifareFeature) "Y" else "N")
            .setDisplayMetrics(deviceInfo.displayMetrics)
            .setSupportedABIs(deviceInfo.supportedABIs)
            .setRam(deviceInfo.ram)
            .setIp(deviceInfo.ip)
            .setChip(deviceInfo.chip)
            .setMacAddress(deviceInfo.macWifi)
            .setSerial(deviceInfo.serial)
            .setInstalledApps(deviceInfo.apps)
            .setInstallReferrer(JSONObject(installReferrer))
            .setLastOfferVersion(lastOfferVersion())

        httpCore.api.lastOffer(request).enqueue(`HTTPCore$getLastOffer$1`(httpCore, httpCallback))
    }

    override fun sendLog(log: List<LogItem>, o: `TroikaSDK$sendLog$callback$1`) {
        val errorCallback = `SalePointBridgeImpl$sendLog$errorCallback$1`(o)
        // An empty log is reported as done without any request.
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
            // All items go in one request under the first non-empty order and session ids, or ""
            // when none has one.
            val request = LogRequest(deviceId, sessionId, orderId, list)
            httpCore.enqueue(httpCore.api.log(request), errorCallback)
            return
        }
        o.onResult("")
    }

    override fun checkRecoveryTicket(sector: Int, callback: `TroikaSDK$checkRecoveryTicket$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$checkRecoveryTicket$httpCallback$1`(callback, this, sector)
        // Without a session the repair cannot be requested, and a bare Exception is reported.
        if (transaction.sessionId.isEmpty()) {
            callback.onError(Exception())
            return
        }
        // The index must lie within blocks. A sector never read is sent as EMPTY_SECTOR.
        val sectorData = transaction.clReadData.blocks[sector]
        val bodyRequest = RepairRequest.RepairBodyRequest()
            .setDeviceId(deviceId)
            .setSector(sector)
            .setSectorData(Base64.encode(sectorData ?: Constants.EMPTY_SECTOR))
        val request = RepairRequest()
            .setSessionId(transaction.sessionId)
            .setBody(encryptBody(bodyRequest.toString()))
        if (DBHelper.libPreferences.loggingEnabled) {
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("repairBodyRequest $bodyRequest")
        }
        httpCore.enqueue(httpCore.api.repair(request), httpCallback)
    }

    override fun updateC2B(callback: `FPSHelper$updateC2B$1$1`) {
        val httpCallback = `SalePointBridgeImpl$getC2Bmembers$httpCallback$1`(this, callback)

        // Later calls return without calling the callback.
        if (c2bMembersRequested) {
            return
        }
        c2bMembersRequested = true
        httpCore.api.c2bMembers().enqueue(`HTTPCore$getC2Bmembers$1`(httpCore, httpCallback))
    }

    override fun getUnwrittenTicket(sessionId: String, close: Boolean, o: `TroikaSDK$getUnwrittenTicket$callback$1`) {
        try {
            val httpCallback = `SalePointBridgeImpl$getUnconfirmed$httpCallback$1`(this, sessionId, close, o)
            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("secretKey set")
            }
            // HTTPCore gets the current key before the request so the reply can be handled with
            // it.
            HTTPCore.secretKey = secretKey

            // The secret key travels in the body, which is why it is encrypted with the public key
            // below.
            val bodyRequest = UnconfirmedRequest.UnconfirmedBodyRequest()
                .setDeviceId(deviceId)
                .setSecretKey(Base64.encode(secretKey.encoded))
                .setSessionId(sessionId)
                .setClose(if (close) "Y" else "N")

            val request = UnconfirmedRequest()
                .setAppVersion("2.8")
                .setUserName(if (transaction.order.isTransactionActual()) DBHelper.userPrefs.userName else null)
                .setUserPhone(if (transaction.order.isTransactionActual()) DBHelper.userPrefs.userPhone else null)
                .setBody(encryptWithPublicKey(bodyRequest.toString())!!)

            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("unconfirmedBodyRequest $bodyRequest")
            }
            httpCore.enqueue(httpCore.api.unconfirmed(request), httpCallback)
        } catch (e: Exception) {
            Timber.e(e)
            o.onError(UnknownException(e))
        }
    }

    override fun commentFeedback(pushToken: String?, pushTokenType: String?, comment: String?, feedbackId: String?,
                                 callback: `TroikaSDK$feedbackComment$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$feedbackComment$httpCallback$1`(this, pushToken, pushTokenType, comment,
            feedbackId, callback)

        val feedback = FeedbackRequest()
            .setDeviceId(deviceId)
            .setPushToken(pushToken)
            .setTokenType(pushTokenType)
            .setType(FeedbackEventType.comment)
            .setMessage(comment)
            .setParentFeedbackId(feedbackId)
        httpCore.api.feedbackComment(feedback).enqueue(`HTTPCore$callFeedbackProcessing$1`(httpCore, httpCallback))
    }

    override fun confirmBonus(sum: Double, callback: `TroikaSDK$confirmBonus$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$confirmBonus$httpCallback$1`(callback, this)
        val list = ArrayList<Int>()
        var rest = sum
        val bonuses = transaction.clReadData.bonuses
        val size = bonuses.size
        // Greedy walk in list order over unconfirmed bonuses whose privilege activityId is 0. Each
        // amount fully covered by the remainder is subtracted and its id added. The first one not
        // covered is added only if some remainder is left, and the walk then stops. Example with
        // sum 100 and amounts 30, 50, 40: 30 leaves 70, 50 leaves 20, and 40 exceeds 20 but 20 >
        // 0, so all three ids are sent. With sum 80, 40 is not added because the remainder is 0.
        for (i in 0 until size) {
            val bonus = bonuses[i] as Bonus
            if (bonus.privilege.activityId == 0 && !bonus.isBonusConfirmed) {
                // бонус, не покрываемый остатком суммы, подтверждается последним
                if (!(bonus.bonusAmount <= rest)) {
                    if (rest > 0.0) {
                        list.add(bonus.bonusTransactionId)
                    }
                    break
                }
                rest -= bonus.bonusAmount
                list.add(bonus.bonusTransactionId)
            }
        }
        val request = BonusConfirmRequest().setTransactionIds(list)
        httpCore.api.confirmBonus(request).enqueue(`HTTPCore$confirmBonus$1`(httpCore, httpCallback))
    }

    override fun getSbpRecurrentState(requestKey: String, callback: `TroikaSDK$sbpRecurrentState$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$sbpRecurrentState$httpCallback$1`(this, requestKey, callback)
        httpCore.enqueue(httpCore.api.sbpRecurrentStatus(SBPRecurrentStatusRequest(requestKey)), httpCallback)
    }

    override fun sendBugReport(item: CrashItem, callback: `TroikaSDK$sendCrash$callback$1`) {
        val crashReportCallback = `SalePointBridgeImpl$crashReport$crashReportCallback$1`(callback, this)
        val request = CrashReportRequest()
        request.setTimestamp(item.timestamp)
        request.setAppVersion(item.appVersion)
        request.setDeviceId(deviceId)
        request.setPriority(item.priority)
        request.setTag(item.tag)
        request.setMessage(item.message)
        request.setEventType(item.eventType)
        request.setDevice(item.device)
        request.setOs(item.os)
        request.setKeyData(item.keyData)
        request.setStacktrace(item.stacktrace)
        httpCore.enqueue(httpCore.api.crashReport(request), crashReportCallback)
    }

    override fun cancelRecurrent(recurrentOrderId: String, callback: `TroikaSDK$cancelRecurrent$callback$1`) {
        val httpCallback = `SalePointBridgeImpl$cancelRecurrent$httpCallback$1`(callback)
        httpCore.enqueue(httpCore.api.cancelRecurrent(CancelRecurrentOrderRequest(recurrentOrderId)), httpCallback)
    }

    companion object {
        /**
         * Shared by all instances through the companion object.
         */
        @JvmField
        var externalIp: String = ""

        @JvmStatic
        fun handleWriteError(impl: SalePointBridgeImpl, e: Exception, sectorData: ByteArray, callback: SalePoint.WriteCallback) {
            val transaction = impl.transaction
            // Read and outdated-tag errors take the path at the end of this method. All other
            // write errors are handled inside this branch.
            if (e !is ReadCardException && e !is TagOutdatedException) {
                // A write-change error only hands a cl_delay status body to the callback. Write
                // state is not cleared, and no request is sent.
                if (e is TroikaWriteChangeException) {
                    callback.onStatus(transaction.sessionId, transaction.order.orderId, "", e,
                        impl.encryptBody(impl.buildStatusRequest("", e, ConfirmType.cl_delay).toString()))
                    return
                }
                // Write state is cleared before the exception is recorded on the transaction.
                transaction.clearWriteState()
                transaction.clTransaction.setException(e)
                // An unknown write outcome is reported as delayed rather than as an error.
                if (e is UnknownException) {
                    impl.sendNotice("NOTICE",
                        "send delay info to next try. write retry counter = " + DBHelper.userPrefs.writeRetryCounter,
                        HexUtils.toHex(sectorData), callback)
                    impl.clDelay(callback, e)
                } else if (Arrays.equals(sectorData, Constants.EMPTY_SECTOR) && e !is TroikaWriteStartedException
                    && e !is TroikaWriteFinishedException) {
                    impl.sendNotice("NOTICE",
                        "send error info to next try. write retry counter = " + DBHelper.userPrefs.writeRetryCounter,
                        HexUtils.toHex(sectorData), callback)
                    callback.onError(e)
                } else {
                    impl.setTransactionStatus(ConfirmType.cl_error, e, Base64.encode(sectorData), callback)
                }
                // Blocking the transaction makes requestTickets and clStatus refuse further
                // top-ups. Started and finished write errors do not block.
                if (e !is TroikaWriteStartedException && e !is TroikaWriteFinishedException) {
                    transaction.clTransaction.transactionBlocked = true
                }
                return
            }
            // The callback gets the error before the cl_error status request is sent. The status
            // wraps the message in a TroikaWriteFinishedException.
            impl.sendNotice("NOTICE", "ReadCardException. send to next try.", null, callback)
            impl.handleReadException(e, true)
            callback.onError(e)
            impl.setTransactionStatus(ConfirmType.cl_error, TroikaWriteFinishedException(e.message ?: ""),
                Base64.encode(sectorData), callback)
        }

        @JvmStatic
        fun checkSectorForBlockWriteOrder(impl: SalePointBridgeImpl) {
            val transaction = impl.transaction
            try {
                // Only the MGT provider's write sectors are checked.
                if (transaction.provider == TicketProvider.MGT) {
                    for (sector in transaction.clReadData.writeBody.sectors) {
                        val sectorIndex = sector.sectorIndex
                        // Sector 9 is never sent for this check.
                        if (sectorIndex == 9) {
                            continue
                        }
                        val tagUid = transaction.getTagUid()
                        val readWriter = transaction.tag
                        // Only sectors actually read from the card are checked.
                        if (readWriter.readSectors[sectorIndex]) {
                            // The copy keeps the card data held by the reader unchanged. The
                            // sector must be at least 48 bytes, since bytes 16–31 overwrite bytes
                            // 32–47.
                            val sectorData = readWriter.sectorBlocks[sectorIndex]!!.clone()
                            // копируем блок 1 сектора в блок 2
                            System.arraycopy(sectorData, 16, sectorData, 32, 16)
                            impl.sendTicketForCheck(sectorIndex, sectorData, tagUid,
                                `SalePointBridgeImpl$checkSectorForBlockWriteOrder$checkCallback1$1`(impl))
                        }
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e, "provider ${transaction.provider}:  ${transaction.clReadData}")
            }
        }

        @JvmStatic
        fun clStatus(impl: SalePointBridgeImpl, body: ClReadResponse.Body, o: `TroikaSDK$getTickets$callback$1`) {
            val transaction = impl.transaction
            val readWriter = transaction.tag
            if (!transaction.clTransaction.isTransactionFinished) {
                val clTransaction = transaction.clTransaction
                if (!clTransaction.transactionBlocked && !clTransaction.topUpBlocked) {
                    val keyTypes = readWriter.keyTypes
                    val blocks = transaction.clReadData.blocks
                    val blocksChanged = Ref.BooleanRef()
                    for (sector in body.sectors) {
                        val sectorIndex = sector.sectorIndex
                        // parseBoolean is true only for "true", ignoring case. A null or any other
                        // entry skips the sector.
                        if (!java.lang.Boolean.parseBoolean(TroikaSDKHelper.sectorsToRead[sectorIndex])) {
                            continue
                        }
                        for (sectorKey in sector.keys) {
                            val keyId = sectorKey.keyId
                            val keyType = sectorKey.type
                            // A non-null key type means the sector was already authenticated, and
                            // its stored blocks are used instead of reading again.
                            if (keyTypes[sectorIndex] != null) {
                                // сектор уже прочитан: данные берутся из прочитанных блоков
                                if (sector.keys.any { it.type == keyTypes[sectorIndex] } && keyTypes[sectorIndex] != keyType) {
                                    continue
                                }
                                val sectorBlocks = blocks[sectorIndex]
                                if (sectorBlocks != null) {
                                    impl.addSectorData(sectorIndex, keyId, sectorBlocks)
                                }
                                continue
                            }
                            Timber.tag("mfc")
                            Timber.d("${Utility.now()}: start read data for sector $sectorIndex")
                            val value = sectorKey.value
                            readWriter.authenticate(sectorIndex, HexUtils.fromHex(HexUtils.toHex(Base64.decode(value))), keyType,
                                `SalePointBridgeImpl$clStatus$3`(impl, keyId, blocksChanged))
                        }
                    }
                    if (!transaction.clTransaction.isTransactionFinished) {
                        val status = transaction.clTransaction
                        if (!status.transactionBlocked && !status.topUpBlocked) {
                            // A status request without any sector data is refused before the
                            // session check.
                            if (transaction.clReadData.sectorData.isEmpty()) {
                                o.onError(NotValidException("troika_app_error_mgthttp_ask"))
                                Thread.currentThread().interrupt()
                                return
                            }
                            // This does not return; the status request below is still sent after
                            // the empty result.
                            if (isAllEmpty(blocks)) {
                                o.onResult(Tickets())
                            }
                            // Blocks are re-read from the card only if an authenticate callback
                            // flagged a change.
                            if (blocksChanged.element) {
                                transaction.clReadData.blocks = readWriter.getBlocks()
                            }
                            val httpCallback = `SalePointBridgeImpl$clStatus$httpCallback$1`(impl, body, o)
                            val statusBodyRequest = StatusRequest.StatusBodyRequest()
                                .setDeviceId(impl.deviceId)
                                .setSectors(transaction.clReadData.sectorData)
                                .setSectorKeys(transaction.clReadData.keys)
                            val request = StatusRequest().setBody(impl.encryptBody(statusBodyRequest.toString()))
                            val sessionId = transaction.sessionId
                            // An empty session id returns without calling the callback.
                            if (sessionId.isEmpty()) {
                                return
                            }
                            val statusRequest = request.setSessionId(sessionId)
                            if (DBHelper.libPreferences.loggingEnabled) {
                                Timber.tag("okhttp.OkHttpClient")
                                Timber.i("statusBodyRequest $statusBodyRequest")
                            }
                            val httpCore = impl.httpCore
                            httpCore.enqueue(httpCore.api.clStatus(statusRequest), httpCallback)
                            return
                        }
                    }
                    val status = transaction.clTransaction
                    o.onError(TopUpIsBlockedException("isTransactionFinished=${transaction.clTransaction.isTransactionFinished}" +
                            " || transactionBlocked=${status.transactionBlocked}" +
                            " || topUpBlocked=${status.topUpBlocked}"))
                    Thread.currentThread().interrupt()
                    return
                }
            }
            val status = transaction.clTransaction
            o.onError(TopUpIsBlockedException("isTransactionFinished=${transaction.clTransaction.isTransactionFinished}" +
                    " || transactionBlocked=${status.transactionBlocked}" +
                    " || topUpBlocked=${status.topUpBlocked}"))
            Thread.currentThread().interrupt()
        }

        @JvmStatic
        fun getNewTicket(impl: SalePointBridgeImpl, sectorIndex: Int, sectorData: ByteArray, callback: SalePoint.WriteCallback) {
            val transaction = impl.transaction
            val orderId = transaction.order.orderId
            // A finished transaction returns without calling the callback.
            if (transaction.clTransaction.isTransactionFinished) {
                return
            }
            val data = impl.addSectorData(sectorIndex, 0, sectorData)
            val list = ArrayList<StatusRequest.SectorData>()
            list.add(data)
            // Checked after this sector was added, so only an entirely empty list is refused.
            if (transaction.clReadData.sectorData.isEmpty()) {
                callback.onError(NotValidException("getNewTicket. sectorData is Empty. Possible reading error. Session_id " +
                        transaction.sessionId))
                return
            }
            val httpCallback = `SalePointBridgeImpl$getNewTicket$httpCallback$1`(impl, sectorIndex, sectorData, callback, orderId)
            // The request needs the card UID, and an empty one ends with a read error.
            val tagId = SalePointBridgeHelp.getTagId(transaction.tag.getTagUid())
            if (tagId == null) {
                callback.onError(ReadCardException("card uid is empty", 0))
                return
            }
            val bodyRequest = NewTicketRequest.NewTicketBodyRequest()
                .setOrderId(transaction.order.orderId)
                .setCardUID(Base64.encode(tagId))
                .setBody(list)
            val request = NewTicketRequest()
                .setSessionId(transaction.sessionId)
                .setBody(impl.encryptBody(bodyRequest.toString()))
            if (DBHelper.libPreferences.loggingEnabled) {
                Timber.tag("okhttp.OkHttpClient")
                Timber.i("ticketBodyRequest $bodyRequest")
            }
            val httpCore = impl.httpCore
            httpCore.enqueue(httpCore.api.newTicket(request), httpCallback)
        }

        @JvmStatic
        fun lastOfferVersion(): Int {
            // Autotest always uses offer version 3.
            if (DBHelper.libPreferences.isAutotest) {
                return 3
            }
            return try {
                DBHelper.userPrefs.lastOfferVersion
            } catch (e: Exception) {
                Timber.tag("lastOfferVersion")
                Timber.e(e)
                0
            }
        }
    }
}
