/*
 * Provides the shared steps a sale-point bridge runs around card top-up transactions: checking
 * that the network and server can be reached, building and encrypting status and confirmation
 * requests, parsing ticket lists, and rebuilding card sector buffers for recovery. Most methods
 * read or write the SalePointTransaction returned by getTransaction(), so sector data and key
 * blocks set by fillSectors, updateSector or loadTickets are what later requests and parsers read.
 * Reachability runs in a fixed order: a socket ping of the main domain, fallback hosts, a URL
 * keep-alive, then a throttled health request. Every outcome of that check, success included as
 * TypeError.ok, arrives through CheckNetCallback.onNetworkError, and runOperation only runs its
 * operation on ok. Data is encrypted with an AES key that follows the transaction's session key,
 * or with an RSA key loaded once through a native library.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SaveLogReference
import by.sydetro.android.troika.troikasdk.TicketExpirationType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.CheckNetServers
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.ServerUnavailableException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.exceptions.UnderConstructionException
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.SslUtils
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.Param
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.convert
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.CryptoUtils
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.security.KeyFactory
import java.security.PublicKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.SecretKey
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import timber.log.Timber
import unnamed.CallbackAdapter2
import unnamed.MultiTaskRunnable
import unnamed.TroikaHostnameVerifier

/**
 * Open so subclasses can change getTransaction(). deviceCheck and preferenceHelper are only passed
 * on to the SalePointTransaction built here, and appExecutors gives handleResponse its main-thread
 * handler.
 */
@Suppress("DEPRECATION")
open class SalePointBridgeHelp(
    private val context: Context,
    deviceCheck: DeviceCheck, preferenceHelper: PreferenceHelper,
    val appExecutors: AppExecutors
) {
    /**
     * Starts as CryptoUtils.aesKey and is replaced in encryptData whenever the transaction's
     * session key differs. httpCore is created in init with this starting value.
     */
    var secretKey: SecretKey = CryptoUtils.aesKey
    val salePointTransaction =
        SalePointTransaction(deviceCheck, preferenceHelper)
    /**
     * Hex form of Constants.keyBuffer. buildLogData compares log data with it, and data equal to
     * it is sent as an empty string instead of being encrypted.
     */
    private val keyHex: String = HexUtils.toHexString(Constants.keyBuffer)
    /**
     * Cached by encryptWithPublic. It stays null while the native library is missing or the key
     * fails to parse, so every later call tries to load it again.
     */
    private var publicKey: PublicKey? = null
    /**
     * Time in milliseconds of the last "success" health answer. 0 means none yet, so the first
     * check is not held back by it.
     */
    private var lastSuccessTime: Long = 0
    /**
     * Start time of the health request in flight, reset to 0 by both its success and error
     * callbacks. While it is non-zero and younger than the check interval, no new health request
     * is sent.
     */
    private var requestStartTime: Long = 0

    /**
     * Every method is empty, so this can be passed wherever a WriteCallback for transaction status
     * is required and all of its events are dropped.
     */
    val emptyWriteCallback = object : SalePoint.WriteCallback<TransactionStatusResponse> {
        override fun onError(e: Exception) {
        }

        override fun onSession(session_id: String, type: String) {
        }

        override fun setAdapter(adapter: CallbackAdapter2?) {
        }

        override fun onOrder(session_id: String, order_id: String) {
        }

        override fun onLog(data: LogData) {
        }

        override fun onResult(result: TransactionStatusResponse) {
        }

        override fun onTransactionError(
            sessionId: String,
            orderId: String,
            type: String,
            stage: String?,
            exception: Exception,
            body: String?
        ) {
        }

        override fun onStart() {
        }

        override fun onFinish() {
        }

        override fun onAskNewTicket() {
        }

        override fun onCheckTicket() {
        }

        override fun onTransactionDelay(
            sessionId: String,
            orderId: String,
            type: String,
            e: Exception?,
            body: String?
        ) {
        }
    }

    /**
     * Assigned in init, which runs after the property initializers above, so HTTPCore.getInstance
     * receives the starting AES key.
     */
    val httpCore: HTTPCore

    init {
        Timber.tag(javaClass.simpleName)
        httpCore =
            HTTPCore.getInstance(appExecutors, secretKey)
    }

    /**
     * Every helper in this class reads transaction state through this call rather than the field,
     * so an override redirects all of them.
     */
    open fun getTransaction(): SalePointTransaction {
        return salePointTransaction
    }

    /**
     * The runnable runs synchronously inside the check callback, on whatever thread delivers
     * onNetworkError, and only when the check ends with TypeError.ok. On any other type it never
     * runs and the caller only gets onError.
     */
    fun runOperation(
        callName: String?,
        runnable: Runnable,
        callback: SalePoint.SalePointCallback<Any?>,
        logSaver: SaveLogReference
    ) {
        isServerAvailable(callName, object : HTTPService.CheckNetCallback {
            override fun onNetworkError(e: NetworkException) {
                // The check reports success as a NetworkException of type ok, so the type, not the
                // method called, decides between success and failure.
                val type = e.typeError
                if (type != NetworkException.TypeError.ok) {
                    // Only these four server-side failures raise the operation count. Other
                    // errors, such as adapters off or internet unavailable, leave it unchanged.
                    // isServerAvailable compares that count with maxIteration when a keep-alive
                    // throws a timeout.
                    if (listOf(
                            NetworkException.TypeError.top_up_service_not_responding,
                            NetworkException.TypeError.top_up_server_not_responding,
                            NetworkException.TypeError.top_up_server_temporary_unavailable,
                            NetworkException.TypeError.top_up_server_unavailable
                        ).contains(type)
                    ) {
                        TroikaSDKHelper.incrementOperationCount()
                    }
                    callback.onError(e)
                    return
                }
                // The count is reset before anything else, and onResult(null) is delivered before
                // the runnable, so the caller hears of success before the operation starts.
                TroikaSDKHelper.resetOperationCount()
                callback.onResult(null)
                runnable.run()
            }

            // Each step message becomes a LogData with the current session and order ids and no
            // data, and it is handed to logSaver field by field.
            override fun onCheckStep(message: String?) {
                val data = buildLogData("isServerAvailable", message, null)
                logSaver.saveLog(
                    data.type,
                    data.text,
                    data.data,
                    data.created,
                    data.sessionId,
                    data.orderId
                )
            }
        })
    }

    /** Marks the session as one restored from the server (UnconfirmedCallback); cancel and recovery keep the mark. */
    fun saveSession() {
        getTransaction().sessionStatus.isRestored = true
    }

    /**
     * Delays for every ServerErrorException. A PaymentRecurrentException or TroikaErrorException
     * delays only when canDelay is true, and every other exception returns with no change.
     * Example: a TroikaErrorException with canDelay false fails the second clause and returns.
     */
    fun delayTransaction(e: Exception, canDelay: Boolean) {
        if (e !is ServerErrorException &&
            (e !is PaymentRecurrentException && e !is TroikaErrorException || !canDelay)
        ) {
            return
        }
        // Timber.tag applies only to the next log call on the same thread, which is why each log
        // in this class is preceded by its own tag.
        Timber.tag("offline_read_log")
        Timber.e(Exception("${Utility.getCurrentThreadName()}: delayTransaction", e))
        getTransaction().delayTransaction()
    }

    /**
     * The response's session id is taken only when it is non-empty and writeFinal is true. The
     * status message and details are always stored, and a null errMsg becomes an empty string.
     */
    fun handleResponse(
        response: BaseResponse<*>, writeFinal: Boolean,
        successAction: Runnable, errorAction: Runnable
    ) {
        if (response.sessionId.isNotEmpty() && writeFinal) {
            getTransaction().updateSessionId(response.sessionId)
        }
        getTransaction().sessionStatus.statusMessage = response.status
        getTransaction().sessionStatus.statusDetails = response.errMsg ?: ""
        val status: String = response.status
        // For "wait", successAction is wrapped in a MultiTaskRunnable and posted to the main
        // thread 1000 ms later. Any other status runs errorAction at once on the calling thread.
        if (status == "wait") {
            // The cast requires this object to be a SalePointBridgeImpl. On any other subclass it
            // throws ClassCastException before anything is posted.
            appExecutors.mainThread.mainThreadHandler.postDelayed(
                MultiTaskRunnable(
                    6,
                    this as SalePointBridgeImpl,
                    successAction
                ), 1000
            )
        } else {
            errorAction.run()
        }
    }

    /**
     * Returns Triple(reached, message, error). A port of -1 asks for no particular certificate
     * port, and on a TLS handshake failure the method calls itself with the next port index.
     */
    fun checkUrlAvailable(port: Int, url: String): Triple<Boolean, String, Throwable?> {
        val timeoutOnChecked: Int = DBHelper.libPreferences.keepAliveTimeout
        // Integer arithmetic, used for both the connect and the read timeout. Example:
        // keepAliveTimeout 5000, coefficient 1, clamped iterations 2 gives 5000 × (1 + 1 × 2) =
        // 15000 ms.
        val timeoutMs: Int =
            timeoutOnChecked * (1 + TroikaSDKHelper.keepAliveTimeoutCoefficient * TroikaSDKHelper.getClampedIterations())
        Timber.tag("isServerAvailable")
        Timber.i(
            "Start connect to $url timeoutMs=$timeoutMs ms (iteration ${TroikaSDKHelper.getClampedIterations()}; coefficient ${TroikaSDKHelper.keepAliveTimeoutCoefficient})"
        )

        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.readTimeout = timeoutMs
            connection.connectTimeout = timeoutMs
            connection.requestMethod = "GET"
            connection.doInput = true
            if (connection is HttpsURLConnection) {
                val addHostnameVerifier: Boolean =
                    Constants.serverCertificatePath.isNotEmpty()
                // The custom socket factory is built only when a certificate path is configured or
                // a port index of 0 or more is given. If building it fails, the error is logged
                // and the connection goes on with the default factory.
                if (addHostnameVerifier || port >= 0) {
                    try {
                        connection.sslSocketFactory =
                            SslUtils.createSocketFactory(port, Constants.serverCertificatePath)
                        connection.hostnameVerifier =
                            TroikaHostnameVerifier(2)
                    } catch (e: Exception) {
                        Timber.tag("okhttp.OkHttpClient")
                        Timber.e(e)
                    }
                }

                // This runs for every HTTPS connection after the block above, so
                // TroikaHostnameVerifier(1) is the verifier the connection uses.
                connection.setHostnameVerifier(TroikaHostnameVerifier(1))
            }
            // The connection is opened and closed at once, so only reachability and, for HTTPS,
            // the TLS handshake are tested. No response is read.
            connection.connect()
            connection.disconnect()
            val msg = "checkUrlIsAvailable: $url success"
            Timber.tag("isServerAvailable")
            Timber.d(msg)
            return Triple(first = true, second = msg, third = null)
        } catch (e: Throwable) {
            val msg = "checkUrlIsAvailable: $url. error: ${e.message}"
            // A handshake failure moves to the next port index and retries. The method returns a
            // failure only when the index can no longer increase.
            return if (e is SSLHandshakeException) {
                // Switch to the next known port and retry
                val currentPort = httpCore.port
                var nextPort = port
                // Example: certServers with 3 entries (lastIndex 2) and port -1 steps through 0,
                // 1, 2. At port 2, 2 > 2 is false, the port stays 2, and the branch below returns
                // a failure. With an empty list, lastIndex -1 stops at the first failure.
                if (TroikaSDKHelper.certServers.lastIndex > nextPort) ++nextPort
                if (httpCore.port != nextPort) {
                    httpCore.port = nextPort
                }
                httpCore.port.let {
                    if (it > port) {
                        if (currentPort != it) {
                            // httpCore is reinitialized only when the port really differs from the
                            // one in use before this failure, so a repeated index does not force a
                            // rebuild.
                            httpCore.reinitIfChanged(true)
                        }
                        checkUrlAvailable(it, url)
                    } else {
                        Triple(
                            first = false,
                            second = msg,
                            third = e
                        )
                    }
                }
            } else if (e is SSLPeerUnverifiedException) {
                Triple(
                    first = false,
                    second = msg,
                    third = e
                )
            } else {
                // Other errors return their exception only when it is an IOException. Any other
                // throwable leaves the third value null.
                Triple(
                    first = false,
                    second = msg,
                    third = e as? IOException
                )
            }
        }
    }

    /**
     * Encrypts all writer data
     */
    fun encryptData(stringData: String): String {
        // The current key is compared with the transaction's sessionKey in Base64 form. On a
        // mismatch the session key is decoded, and decodeAesKey returning null throws
        // NullPointerException through !!. The new key is copied to HTTPCore.secretKey as well.
        val encoded: String = Base64.encode(secretKey.encoded)
        if (encoded != getTransaction().sessionKey) {
            secretKey = CryptoUtils.decodeAesKey(getTransaction().sessionKey)!!
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("secretKey updated")
            HTTPCore.secretKey = secretKey
        }

        // An encryption failure is logged and then rethrown, so callers such as buildLogData and
        // getConfirmationCode see the exception.
        return try {
            CryptoUtils.encryptAes(stringData, secretKey)
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        }
    }

    /**
     * The RSA key is loaded lazily. If the library is not loaded or parsing fails, publicKey stays
     * null and is retried on the next call. Any Exception from encryptRsa, including the
     * NullPointerException from a null text, yields null.
     */
    fun encryptWithPublic(text: String?): String? {
        if (publicKey == null) {
            var key: PublicKey? = null
            if (libraryLoaded) {
                val base64key =
                    getPublicKeyString(2080000)
                try {
                    key =
                        KeyFactory.getInstance("RSA")
                            .generatePublic(CryptoUtils.parseSshPublicKey(HexUtils.fromHexString(base64key)))
                } catch (ignored: Throwable) {
                    Timber.e(ignored)
                }
            }
            publicKey = key
        }
        return try {
            CryptoUtils.encryptRsa(text!!, publicKey)
        } catch (e: Exception) {
            Timber.e(e, "SP.encryptWithPublic")
            null
        }
    }

    /**
     * The error code comes from the session's last exception through Utility.toErrorCode, not from
     * anything passed in.
     */
    fun buildStatusBody(
        orderId: String,
        confirmStatus: ConfirmType, message: String
    ): TransactionStatusRequest.TransactionStatusBodyRequest {
        return TransactionStatusRequest.TransactionStatusBodyRequest()
            .setOrderId(orderId)
            .setStatus(confirmStatus)
            .setErrorCode(Utility.toErrorCode(getTransaction().sessionStatus.lastException))
            .setComment(message)
    }

    /**
     * Order and session ids are read from the current transaction, and a null text becomes "".
     * Data is encrypted only when it is non-empty and not equal to keyHex, otherwise it is "".
     * Encrypting can replace secretKey through encryptData.
     */
    fun buildLogData(type: String, text: String?, data: String?): LogData {
        return LogData(
            getTransaction().sessionId,
            getTransaction().paymentDetails.orderNumber, type,
            text ?: "",
            System.currentTimeMillis(),
            if (data?.isNotEmpty() == true && keyHex != data) encryptData(data) else ""
        )
    }

    /**
     * Builds three views of the server answer: one Ticket per card ticket with its own active and
     * available lists, a flat list of every available service, and a flat list of every active
     * service. A null body gives an empty Tickets, which recovery still stores.
     */
    fun parseTickets(body: ClStatusResponse.Body?, recovery: Boolean): Tickets {
        val tickets: Tickets
        if (body == null) {
            tickets = Tickets()
        } else {
            val ticketList: MutableList<Tickets.Ticket> =
                ArrayList()
            val activeTickets: MutableList<Tickets.ActiveTicket> = ArrayList()
            val allAvailableTickets = ArrayList<Tickets.AvailableTicket>()
            val ticketsResponse = body.tickets
            // A null ticket list adds nothing, leaving all three lists empty.
            ticketsResponse?.forEach { ticket ->
                val parsedTicket = Tickets.Ticket()

                val availableTickets: MutableList<Tickets.AvailableTicket> = ArrayList()
                val ticketActiveTickets = ArrayList<Tickets.ActiveTicket>()

                val activeServices =
                    ticket.currentServices
                // Each current service becomes an ActiveTicket that is added to both the flat list
                // and this ticket's own list.
                if (activeServices != null) {
                    activeServices.forEach { activeService ->
                        val servName =
                            translateTicketName(
                                activeService.name
                            )
                        val activeTicket =
                            Tickets.ActiveTicket()
                        activeTicket.ticketCode = ticket.ticketCode
                        activeTicket.ticketName =
                            translateTicketName(ticket.ticketName)
                        activeTicket.serviceName = servName
                        val params = activeService.desc
                        if (params != null) {
                            activeTicket.desc = buildParamsText(ticket.ticketCode, params)
                            try {
                                // Only the first parameter's value is kept. An empty list throws
                                // IndexOutOfBoundsException, which is swallowed and leaves value
                                // unset.
                                activeTicket.value = params[0].value
                            } catch (ignored: Exception
                            ) {
                            }
                        }
                        // A null service name becomes "" so readers of activeTickets never see
                        // null there.
                        if (activeTicket.serviceName == null) {
                            activeTicket.serviceName = ""
                        }
                        activeTickets.add(activeTicket)
                        ticketActiveTickets.add(activeTicket)
                    }
                } else {
                    // A ticket with no current services gets a placeholder with empty service name
                    // and description. It goes only into this ticket's list, so the flat active
                    // list holds only real services.
                    val activeTicket =
                        Tickets.ActiveTicket()
                    activeTicket.ticketCode = ticket.ticketCode
                    activeTicket.ticketName =
                        translateTicketName(ticket.ticketName)
                    activeTicket.serviceName = ""
                    activeTicket.desc = ""
                    ticketActiveTickets.add(activeTicket)
                }
                val availableServices = ticket.availableServices
                if (availableServices != null) {
                    availableServices.forEach { availableService ->
                        val serviceId = availableService.serviceId.toString()
                        // A missing priceMin, or priceMax below, throws NullPointerException.
                        // Nothing here catches it, so the whole parse fails.
                        val priceMin = availableService.priceMin!!
                        val priceMax = availableService.priceMax
                        // Writes the ticket number back into the response object as well as into
                        // the parsed entry.
                        availableService.ticketNo = ticket.ticketNo
                        val availableTicket =
                            Tickets.AvailableTicket()
                        availableTicket.name = translateTicketName(availableService.name)
                        // A positive minimum is raised to at least the configured minPrice.
                        // Example: priceMin 20.0 with minPrice 35.0 gives 35.0, while priceMin 0.0
                        // is kept as 0.0.
                        if (priceMin > 0.0) {
                            availableTicket.priceMin =
                                Math.max(priceMin, DBHelper.libPreferences.minPrice)
                        } else {
                            availableTicket.priceMin = priceMin
                        }
                        availableTicket.priceMax = priceMax!!
                        availableTicket.serviceId = serviceId
                        availableTicket.ticketNo = ticket.ticketNo
                        availableTicket.ticketCode =
                            Utility.mapTicketCode(ticket.ticketCode)
                        val expirationType = availableService.expirationType
                        // An expiration id that matches no TicketExpirationType, null included,
                        // becomes UNKNOWN.
                        availableTicket.expirationType =
                            TicketExpirationType.entries.find {
                                expirationType == it.id
                            } ?: TicketExpirationType.UNKNOWN
                        availableTicket.expirationPeriod = availableService.expirationPeriodDays
                        availableTicket.lifetimeExceeded = availableService.lifetimeExceeded
                        availableTicket.lostDays = availableService.lostDays
                        availableTicket.remainedDays = availableService.remainedDays
                        allAvailableTickets.add(availableTicket)
                        availableTickets.add(availableTicket)
                    }
                } else {
                    // Without available services, a placeholder carrying only the mapped ticket
                    // code is added to this ticket's list and not to the flat list.
                    val availableTicket = Tickets.AvailableTicket()
                    availableTicket.ticketCode = Utility.mapTicketCode(ticket.ticketCode)
                    availableTickets.add(availableTicket)
                }
                parsedTicket.ticketCode = Utility.mapTicketCode(ticket.ticketCode)
                parsedTicket.ticketName = translateTicketName(ticket.ticketName)
                parsedTicket.ticketNo = ticket.ticketNo
                // The date is parsed as yyyy-MM-dd in the current SDK locale. A null date, a null
                // parse result or a parse error all give Date(0), the epoch.
                val expiredDate = try {
                    if (ticket.ticketExpired != null) {
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale(TroikaSDKHelper.currentLocale)
                        ).parse(ticket.ticketExpired) ?: Date(0)
                    } else {
                        Date(0)
                    }
                } catch (ignored: Throwable) {
                    Date(0)
                }
                parsedTicket.ticketExpired = expiredDate
                parsedTicket.statusCode = ticket.statusCode
                parsedTicket.statusMessage = ticket.statusMessage
                parsedTicket.activeTickets = ticketActiveTickets
                parsedTicket.availableTickets = availableTickets
                ticketList.add(parsedTicket)
            }
            tickets = Tickets()
                .setTickets(ticketList)
                .setAvailableTickets(allAvailableTickets)
                .setActiveTickets(activeTickets)
        }
        // During recovery the new lists are copied into the session's existing Tickets, and then
        // the session field is replaced by the new object. Any error is logged, and the parsed
        // tickets are returned either way.
        return if (recovery) {
            try {
                val responseActiveTickets = tickets.activeTickets.toList()
                val responseAvailableTickets = tickets.availableTickets.toList()
                getTransaction().sessionData.tickets.setActiveTickets(responseActiveTickets)
                getTransaction().sessionData.tickets.setAvailableTickets(responseAvailableTickets)
                getTransaction().sessionData.tickets = tickets
                tickets
            } catch (e: Throwable) {
                Timber.e(e, tickets.toString())
                tickets
            }
        } else {
            tickets
        }
    }

    fun buildConfirmRequest(
        type: ConfirmType,
        message: String, orderId: String, isClarify: String?
    ): TransactionStatusRequest.TransactionStatusBodyRequest {
        // The error code is set again with the same value buildStatusBody used. User name and
        // phone are sent only for FPS or Sber Online payments being cancelled (cl_cancel), and the
        // FPS bank schema only for FPS or Sber Online.
        val request: TransactionStatusRequest.TransactionStatusBodyRequest =
            buildStatusBody(orderId, type, message)
                .setErrorCode(Utility.toErrorCode(getTransaction().sessionStatus.lastException))
                .setUserName(if (getTransaction().paymentDetails.isFpsOrSberOnline && type == ConfirmType.cl_cancel) DBHelper.uiPreferences.userName else null)
                .setUserPhone(if (getTransaction().paymentDetails.isFpsOrSberOnline && type == ConfirmType.cl_cancel) DBHelper.uiPreferences.userPhone else null)
                .setFpsId(if (getTransaction().paymentDetails.isFpsOrSberOnline) getTransaction().paymentDetails.fpsItem.bankSchema else null)
                .setIsClarify(isClarify)
        // Pending changed-data requests of the session are converted and appended, so each
        // confirmation carries the sector changes recorded so far.
        val changedData =
            getTransaction().sessionStatus.changeDataRequests.convert()
        request.getChangedDataList().addAll(changedData)
        return request
    }

    fun buildErrorRequest(
        sectorData: String?, exception: Exception,
        confirmStatus: ConfirmType
    ): TransactionStatusRequest.TransactionStatusBodyRequest {
        val orderId = getTransaction().paymentDetails.orderNumber
        // The comment reads "ExceptionName: message". The error code still comes from
        // sessionStatus.lastException, not from the exception passed in.
        val request = buildStatusBody(
            orderId, confirmStatus,
            "${TroikaSDKHelper.getExceptionName(exception)}: ${exception.message}"
        )
            .setErrorCode(Utility.toErrorCode(getTransaction().sessionStatus.lastException))
            .setFpsId(if (getTransaction().paymentDetails.isFpsOrSberOnline) getTransaction().paymentDetails.fpsItem.bankSchema else null)
        val changedData =
            getTransaction().sessionStatus.changeDataRequests.convert()
        request.getChangedDataList().addAll(changedData)
        return request
    }

    /**
     * Finds the first stored sector with this index and creates and appends one if none exists. In
     * both cases the same bytes are also stored as the key block for that index through
     * updateBlock, and the stored SectorData is returned.
     */
    fun updateSector(sector: Int, keyId: Int, newSectorData: ByteArray): StatusRequest.SectorData {
        val sectorData: StatusRequest.SectorData? =
            getTransaction().sessionData.sectorsData.firstOrNull { it.getSectorIndex() == sector }
        if (sectorData == null) {
            val newData = StatusRequest.SectorData()
                .setSectorIndex(sector)
                .setKeyId(keyId)
                .setBlocks(newSectorData)
            getTransaction().sessionData.sectorsData.add(newData)

            Timber.tag("offline_read_log")
            Timber.i(
                "${Utility.getCurrentThreadName()}: sectorsData:${getTransaction().sessionData.sectorsData.size}"
            )
            updateBlock(
                sector,
                newSectorData
            )
            return newData
        }
        sectorData.setBlocks(newSectorData)
        updateBlock(
            sector,
            newSectorData
        )
        return sectorData
    }

    /**
     * Checks run in order. A socket ping of the main domain comes first. When serverCheck is at
     * least 60 and the ping fails, the adapters and fallback hosts are checked next. Then an HTTP
     * keep-alive runs, and a throttled health request follows when serverCheck is at least 30.
     * Each path ends with exactly one onNetworkError call, except a ServerErrorException from
     * another host, which is only logged.
     */
    fun isServerAvailable(callName: String?, callback: HTTPService.CheckNetCallback) {
        val serverCheck = DBHelper.libPreferences.serverCheck

        var stepMessage = "isSocketOnline - domain - started"
        Timber.tag("isServerAvailable")
        Timber.d(stepMessage)
        // The ping result decides the path only when serverCheck is at least 60. Below that, the
        // check goes straight to the keep-alive.
        val (isSocketOnline, isSocketOnlineMsg, isSocketOnlineEx) = pingHost(
            Constants.port,
            Constants.domain
        )
        if (serverCheck >= 60f && !isSocketOnline) {
            stepMessage = "isNetworkAdaptersON - started"
            Timber.tag("isServerAvailable")
            Timber.d(stepMessage)
            callback.onCheckStep(stepMessage)
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val cap = cm.getNetworkCapabilities(cm.activeNetwork)
            // With no active network, or one using none of these four transports, the check stops
            // with adapters_turned_off and carries the ping error.
            if (cap == null || !cap.hasTransport(0)/*TRANSPORT_CELLULAR*/ &&
                !cap.hasTransport(1)/*TRANSPORT_WIFI*/ &&
                !cap.hasTransport(3)/*TRANSPORT_ETHERNET*/ &&
                !cap.hasTransport(4)/*TRANSPORT_VPN*/
            ) {
                stepMessage = "Adapters turned off: $isSocketOnlineMsg"
                Timber.tag("isServerAvailable")
                Timber.d(stepMessage)
                callback.onCheckStep(stepMessage)
                callback.onNetworkError(
                    NetworkException(
                        stepMessage,
                        isSocketOnlineEx,
                        NetworkException.TypeError.adapters_turned_off
                    )
                )
                return
            }
            stepMessage = "isSocketOnline ips check - started"
            Timber.tag("isServerAvailable")
            Timber.d(stepMessage)
            callback.onCheckStep(stepMessage)
            val checkNetServersType: Type = TypeToken.getParameterized(
                List::class.java,
                CheckNetServers::class.java
            ).type
            // Hosts come from a JSON list in defPreferences. A null setting makes Gson return
            // null, the loop is empty, and the result is internet_unavailable.
            val ips = Gson().fromJson<List<CheckNetServers>>(
                DBHelper.defPreferences.checkNetServers,
                checkNetServersType
            )
            for (server in ips ?: emptyList()) {
                val (isOnline, message, ex) = pingHost(
                    server.port,
                    server.domain
                )
                // The first host that answers ends the check: the internet works, so the failure
                // is blamed on the top-up server (top_up_server_not_responding).
                if (isOnline) {
                    stepMessage = "${server.name} responds. Internet ok! $message"
                    Timber.tag("isServerAvailable")
                    Timber.d(stepMessage)
                    callback.onCheckStep(stepMessage)
                    callback.onNetworkError(
                        NetworkException(
                            stepMessage,
                            ex,
                            NetworkException.TypeError.top_up_server_not_responding,
                            Constants.domain
                        )
                    )
                    return
                }
            }
            stepMessage = "no one responds, internet unavailable!"
            Timber.tag("isServerAvailable")
            Timber.d(stepMessage)
            callback.onCheckStep(stepMessage)
            callback.onNetworkError(
                NetworkException(
                    stepMessage,
                    isSocketOnlineEx,
                    NetworkException.TypeError.internet_unavailable,
                    Constants.domain
                )
            )
            return
        }
        try {
            stepMessage = "keep alive - started"
            Timber.tag("isServerAvailable")
            Timber.d(stepMessage)
            // Port -1 means the default certificate setup unless a certificate path is configured,
            // and a handshake failure can still walk through the port indexes.
            val (isLiveNetwork, isLiveNetworkMsg, isLiveNetworkEx) = checkUrlAvailable(
                -1,
                Constants.buildBaseUrl()
            )
            // A failed keep-alive stops the check only when serverCheck is exactly 90. For any
            // other value the check continues regardless of that result.
            if (serverCheck == 90f && !isLiveNetwork) {
                Timber.tag("isServerAvailable")
                Timber.d(isLiveNetworkMsg)
                callback.onNetworkError(
                    NetworkException(
                        isLiveNetworkMsg,
                        isLiveNetworkEx,
                        NetworkException.TypeError.top_up_service_not_responding,
                        Constants.domain
                    )
                )
                return
            }
            Timber.tag("okhttp.OkHttpClient")
            Timber.i("checkHealth - reinitializationHTTPCore")
            httpCore.reinitIfChanged(false)
            val deviceId = Utility.getDeviceId(context)
            // Example: interval 60000 ms and a success 20000 ms ago gives no request and reports
            // ok. With the last success 90000 ms ago but a request started 10000 ms ago and still
            // unanswered, ok is reported too, without a second request.
            val sinceLastSuccess = Date().time - lastSuccessTime
            val now = Date().time
            val startTime = requestStartTime
            val interval = DBHelper.libPreferences.checkTimestampKey
            // The health check is sent only when the interval has passed since the last success and the last request
            if (sinceLastSuccess >= interval &&
                (startTime <= 0 || now - startTime >= interval) &&
                serverCheck >= 30f
            ) {
                // Set before sending so overlapping calls see a request in flight and do not send
                // another.
                requestStartTime = Date().time
                val httpCallback = object :
                    HTTPService.Callback<BaseResponse<String>> {
                    override fun onSuccess(response: BaseResponse<String>) {
                        // Cleared on every answer so the next check is limited only by
                        // lastSuccessTime and the interval.
                        requestStartTime = 0
                        // Only "success" updates lastSuccessTime and reports ok. "ddos" carries
                        // the server's error message, "check_offer" the status, and any other
                        // status the response data as text.
                        when (response.status) {
                            "success" -> {
                                lastSuccessTime = System.currentTimeMillis()
                                callback.onNetworkError(
                                    NetworkException(
                                        response.status,
                                        null,
                                        NetworkException.TypeError.ok
                                    )
                                )
                            }
                            "ddos" -> {
                                callback.onNetworkError(
                                    NetworkException(
                                        response.errMsg,
                                        null,
                                        NetworkException.TypeError.ddos
                                    )
                                )
                            }
                            "check_offer" -> {
                                callback.onNetworkError(
                                    NetworkException(
                                        response.status,
                                        null,
                                        NetworkException.TypeError.check_offer
                                    )
                                )
                            }
                            else -> {
                                callback.onNetworkError(
                                    NetworkException(
                                        response.data.toString(),
                                        null,
                                        NetworkException.TypeError.others,
                                        Constants.domain
                                    )
                                )
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                        requestStartTime = 0
                        when {
                            // A NetworkException from the request is passed on unchanged.
                            e is NetworkException -> {
                                callback.onNetworkError(e)
                            }
                            e is ServerErrorException -> {
                                val host = e.host
                                stepMessage = "$host ServerErrorException"
                                Timber.tag("isServerAvailable")
                                Timber.i(stepMessage)
                                callback.onCheckStep(stepMessage)
                                // Only a failure of the main domain is reported, as
                                // top_up_service_not_responding. For other hosts the error is only
                                // logged.
                                if (host == Constants.domain) {
                                    callback.onNetworkError(
                                        NetworkException(
                                            e.message,
                                            e,
                                            NetworkException.TypeError.top_up_service_not_responding,
                                            host
                                        )
                                    )
                                } else {
                                    Timber.tag("isServerAvailable")
                                    Timber.e(e)
                                }
                            }
                            e is UnderConstructionException || e is ServerUnavailableException -> {
                                val isUnderConstructionException =
                                    e is UnderConstructionException
                                // The host comes from whichever of the two exception types was
                                // thrown, and the type decides between temporarily unavailable and
                                // unavailable.
                                val host = if (isUnderConstructionException) {
                                    (e as UnderConstructionException).host
                                } else {
                                    (e as ServerUnavailableException).host
                                }
                                stepMessage = "$host ServerErrorException"
                                Timber.tag("isServerAvailable")
                                Timber.i(stepMessage)
                                callback.onCheckStep(stepMessage)
                                callback.onNetworkError(
                                    NetworkException(
                                        e.message,
                                        e,
                                        if (isUnderConstructionException) {
                                            NetworkException.TypeError.top_up_server_temporary_unavailable
                                        } else {
                                            NetworkException.TypeError.top_up_server_unavailable
                                        },
                                        host
                                    )
                                )
                            }
                            else -> {
                                callback.onNetworkError(
                                    NetworkException(
                                        e.message,
                                        e,
                                        NetworkException.TypeError.top_up_server_not_responding,
                                        Constants.domain
                                    )
                                )
                            }
                        }
                    }
                }
                httpCore.checkHealth(
                    deviceId,
                    TroikaSDKHelper.currentLocale,
                    if (Utility.isDevServer()) callName else null,
                    httpCallback
                )
                // The result comes later through httpCallback, so nothing more is reported here.
                return
            }
            // Reached when the health request is held back by the interval or serverCheck is below
            // 30. Success is then reported without any request.
            callback.onNetworkError(
                NetworkException(
                    "success",
                    null,
                    NetworkException.TypeError.ok
                )
            )
        } catch (e: Throwable) {
            stepMessage = "KeepAlive exception: ${e.message}"
            Timber.tag("isServerAvailable")
            Timber.d(stepMessage)
            callback.onCheckStep(stepMessage)
            when {
                // The exception name is lower-cased and searched for "timeout". That case, or a
                // message containing "Apache Tomcat", gives service-not-responding while
                // operationCount is at most maxIteration, and server-not-responding after that.
                // Example: maxIteration 3 and count 4 gives top_up_server_not_responding.
                TroikaSDKHelper.getExceptionName(e).lowercase(Locale(TroikaSDKHelper.currentLocale))
                    .contains("timeout")
                        || e.message.orEmpty().contains("Apache Tomcat") -> {
                    callback.onNetworkError(
                        NetworkException(
                            "",
                            e,
                            if (TroikaSDKHelper.operationCount <= DBHelper.libPreferences.maxIteration) {
                                NetworkException.TypeError.top_up_service_not_responding
                            } else {
                                NetworkException.TypeError.top_up_server_not_responding
                            },
                            Constants.domain
                        )
                    )
                }
                else -> {
                    callback.onNetworkError(
                        NetworkException(
                            e.message,
                            e,
                            NetworkException.TypeError.top_up_server_not_responding,
                            Constants.domain
                        )
                    )
                }
            }
        }
    }

    /**
     * Turns the sectors of a status request into 16 per-sector buffers in readSectors, keyed by
     * sector index, so indexes must be 0 to 15. Each buffer starts as a copy of
     * Constants.keyBuffer, and the four 16-byte blocks are placed at offsets 0, 16, 32 and 48, so
     * the buffer must hold at least 64 bytes. sessionData.sectorsData becomes the request's own
     * sector list, not a copy.
     */
    fun fillSectors(
        body: ClStatusRequest.Body, keys: List<StatusRequest.BlockData>?,
        slot: Int
    ) {
        val readSectors = arrayOfNulls<ByteArray>(16)
        getTransaction().sessionData.sectorsData = body.sectors as MutableList<StatusRequest.SectorData>
        for (bodySector in body.sectors) {
            val sectorIndex = bodySector.getSectorIndex()
            val sectorData = bodySector.getBlocks()
            val dataSector: Array<ByteArray?> = arrayOfNulls(4)
            // The block's getSectorIndex value is used as its position inside the sector and must
            // be 0 to 3.
            for (block in sectorData) {
                dataSector[block.getSectorIndex()] = Base64.decode(block.getData())
            }
            // The key block for this sector fills position 3 when a matching entry exists. With no
            // match, position 3 keeps whatever the request's block 3 held.
            if (keys != null) { // Is from server
                var i = 0
                while (i < keys.size) {
                    if (sectorIndex == keys[i].getSectorIndex()) {
                        dataSector[3] = Base64.decode(keys[i].getData())
                        break
                    }
                    i++
                }
            } else {
                // Without server keys, position 3 always gets this fixed Base64 block.
                dataSector[3] = Base64.decode("AAAAAAAAeHeIAAAAAAAAAA==")
            }
            // Cloned so writing blocks never changes the shared Constants.keyBuffer. Blocks that
            // are missing leave its bytes in place.
            val sectorBuffer = Constants.keyBuffer.clone() // default
            var offset = 0
            for (b in dataSector) {
                if (b != null) {
                    System.arraycopy(b, 0, sectorBuffer, offset, b.size)
                }
                offset += 16
            }
            readSectors[sectorIndex] = sectorBuffer.clone()
            bodySector.setBlocks(sectorData as MutableList<StatusRequest.BlockData>)
        }
        getTransaction().sessionData.readSectors = readSectors
        // Only a positive slot copies that sector into changedSectors, with keyBuffer as the
        // fallback when the sector was not read. loadTickets passes 0 when it has already filled
        // changedSectors from changedData, so that value is kept.
        if (slot > 0) {
            getTransaction().sessionData.changedSectors[slot] =
                if (readSectors[slot] != null) readSectors[slot]!! else Constants.keyBuffer.clone()
        }
        // Key blocks are appended, not replaced, so callers must clear keyBlocks first, as
        // loadTickets does. Without keys, the same fixed block is added for sectors 4, 8, 7 and 1.
        if (keys == null) {
            for (index in intArrayOf(4, 8, 7, 1)) {
                getTransaction().sessionData.keyBlocks.add(
                    StatusRequest.BlockData().setSectorIndex(index).setData("AAAAAAAAeHeIAAAAAAAAAA==")
                )
            }
        } else {
            getTransaction().sessionData.keyBlocks.addAll(keys)
        }
    }

    /**
     * The log data is built first, which may encrypt data and update secretKey. It is then logged
     * under the "mfc" tag and passed to the callback's onLog.
     */
    fun logAndNotify(type: String, text: String?, data: String?, callback: SalePoint.WriteCallback<*>) {
        val logData = buildLogData(type, text, data)
        Timber.tag("mfc")
        Timber.i("$type: $text ($data)")
        callback.onLog(logData)
    }

    /**
     * Restores a recovery session from the stored repair response of this slot. It sets price,
     * service, ticket body, sectors and key blocks in the transaction, then parses the tickets
     * with recovery on so they are stored in the session too.
     */
    fun loadTickets(slot: Int): Tickets {
        val response: RepairResponse? = getTransaction().sessionData.repairResponses[slot]
        if (response != null && response.sessionStatus != 0) {
            getTransaction().paymentDetails.amount = response.price
            getTransaction().paymentDetails.serviceId = response.mgtServiceId
            // The repair response must carry a write response here, or !! throws
            // NullPointerException.
            getTransaction().sessionData.ticketBody = response.clWriteResponse!!
            getTransaction().sessionData.recoverySlot = slot
            // Keeps at least one sector entry, for the recovery slot, in the ticket body.
            if (getTransaction().sessionData.ticketBody.sectors.isEmpty()) {
                val sector = ClWriteResponse.Body.Sector(slot)
                getTransaction().sessionData.ticketBody.sectors.add(sector)
            }
            getTransaction().sessionStatus.transactionType = TransactionType.Recovery
            // Both lists are cleared before fillSectors so nothing from an earlier session
            // remains. fillSectors then replaces sectorsData with the request's sector list, and
            // when clStatusRequest is null both stay empty.
            getTransaction().sessionData.sectorsData =
                ArrayList()
            getTransaction().sessionData.keyBlocks =
                ArrayList()
            response.clStatusRequest?.run {
                // When changedData is present it is decoded as the slot's changed sector, with
                // keyBuffer as the fallback on a null decode, and slot 0 is passed so fillSectors
                // leaves it as is.
                if (response.changedData == null) {
                    fillSectors(this, response.keys, slot)
                } else {
                    getTransaction().sessionData.changedSectors[slot] = Base64.decode(response.changedData)
                        ?: Constants.keyBuffer.clone()
                    fillSectors(this, response.keys, 0)
                }
            }
            // Rebuilds readSectors from sectorsData and keyBlocks, replacing the array fillSectors
            // stored. Sectors not listed stay null.
            val readSectors = arrayOfNulls<ByteArray>(16)
            for (i in getTransaction().sessionData.sectorsData.indices) {
                val clSectorIndex = getTransaction().sessionData.sectorsData[i].getSectorIndex()
                val sectorBuffer: ByteArray = Constants.keyBuffer.clone()
                for (block in getTransaction().sessionData.sectorsData[i].getBlocks()) {
                    val input = block.getData()
                    val blockSectorIndex = block.getSectorIndex()
                    val blockData = Base64.decode(input)
                    if (blockData != null) {
                        // Exactly 16 bytes are copied at 16 × block position, so each decoded
                        // block must hold at least 16 bytes. Example: position 2 fills bytes 32 to
                        // 47.
                        System.arraycopy(blockData, 0, sectorBuffer, blockSectorIndex * 16, 16)
                    }
                }
                for (wb in getTransaction().sessionData.keyBlocks.indices) {
                    if (clSectorIndex == getTransaction().sessionData.keyBlocks[wb].getSectorIndex()) {
                        val data: ByteArray? =
                            Base64.decode(getTransaction().sessionData.keyBlocks[wb].getData())
                        if (data != null) {
                            // The first key block for this sector overwrites bytes 48 to 63 and
                            // later matches are skipped.
                            System.arraycopy(data, 0, sectorBuffer, 16 * 3, 16)
                        }
                        break
                    }
                }
                readSectors[clSectorIndex] = sectorBuffer.clone()
            }
            getTransaction().sessionData.readSectors = readSectors
            // Response status 1020 gives 1, and any other non-zero status gives -1.
            getTransaction().sessionData.recoveryResult = if (response.sessionStatus == 1020) 1 else -1
            getTransaction().sessionStatus.transactionStatus = TransactionStatus.Payed
            return parseTickets(response.clStatusResponse, true)
        }
        // With no repair response for the slot, or a status of 0, the transaction is left
        // untouched and empty tickets are returned.
        return Tickets()
    }

    /**
     * Updates the stored key block of the given sector or adds a new one
     */
    fun updateBlock(index: Int, data: ByteArray) {
        // The first key block with this index is updated in place, and a new one is appended only
        // when none matches.
        val keyBlock =
            getTransaction().sessionData.keyBlocks.firstOrNull { it.getSectorIndex() == index }
        if (keyBlock == null) {
            getTransaction().sessionData.keyBlocks.add(
                StatusRequest.BlockData().setSectorIndex(index).setData(data)
            )
        } else {
            keyBlock.setData(data)
        }
    }

    /**
     * cancel all requests
     */
    fun disconnect() {
        Timber.tag("okhttp.OkHttpClient")
        Timber.i("cancelRequests - reinitializationHTTPCore")
        // Calls reinitIfChanged with true, the same call checkUrlAvailable makes after a port
        // change, whereas isServerAvailable passes false before its health request.
        httpCore.reinitIfChanged(true)
    }

    fun getConfirmationCode(
        type: ConfirmType,
        message: String, orderId: String, isClarify: String?
    ): String {
        // The request's toString() form is encrypted with the session AES key through encryptData,
        // so secretKey may be replaced first.
        return encryptData(buildConfirmRequest(type, message, orderId, isClarify).toString())
    }

    /**
     * Native method, resolved only when keys-lib loaded in the companion init. encryptWithPublic
     * calls it only when libraryLoaded is true.
     */
    private external fun getPublicKeyString(version: Int): String

    companion object {
        /**
         * Set once in the companion init, and false when loading the native library failed.
         */
        private val libraryLoaded: Boolean

        /**
         * For any locale other than "ru", finds the ticket type whose "name" equals the given name
         * ignoring case and returns its "name_en", or the name itself when that is null. A type
         * without "name" throws through !!. No match, or "ru", returns the input unchanged.
         */
        fun translateTicketName(ticketName: String): String {
            if (TroikaSDKHelper.currentLocale != "ru") {
                for ((_, ticketType) in DBHelper.ticketTypes.entries) {
                    val map = ticketType as Map<String, String?>
                    val name = map["name"]!!
                    if (name.equals(ticketName, ignoreCase = true)) {
                        return map["name_en"] ?: name
                    }
                }
            }
            return ticketName
        }

        /**
         * The card UID to send, or null when there is none (empty).
         */
        fun getTagId(tagUid: ByteArray?): ByteArray? = if (tagUid == null || tagUid.isEmpty()) null else tagUid

        /**
         * A non-empty "customKey" setting is hex-decoded, and invalid hex gives null through
         * runCatching. With no custom key, the given buffer is returned as is, null included.
         */
        fun decodeKeyOrNull(keyBuffer: ByteArray?): ByteArray? {
            val key = DBHelper.prefs.getSetting("customKey", "") as String
            return if (key.isNotEmpty()) {
                runCatching { HexUtils.fromHexString(key) }.getOrNull()
            } else {
                keyBuffer
            }
        }

        /**
         * Returns Triple(reached, message, error) for a plain TCP connect, with the same timeout
         * formula as checkUrlAvailable. A resolution error such as an unknown host is caught below
         * as a failure.
         */
        fun pingHost(port: Int, host: String): Triple<Boolean, String, Throwable?> {
            val timeoutOnChecked = DBHelper.libPreferences.keepAliveTimeout
            val timeoutMs: Int =
                timeoutOnChecked * (1 + TroikaSDKHelper.keepAliveTimeoutCoefficient * TroikaSDKHelper.getClampedIterations())
            Timber.tag("isServerAvailable")
            Timber.i(
                "Start ping $host:$port timeoutMs=$timeoutMs ms (iteration ${TroikaSDKHelper.getClampedIterations()}; coefficient ${TroikaSDKHelper.keepAliveTimeoutCoefficient})"
            )
            try {
                val addresses: Array<out InetAddress> = InetAddress.getAllByName(host)
                if (addresses.isNotEmpty()) {
                    // Only the first resolved address is tried, even when several are returned.
                    val address = addresses[0]
                    val sock = Socket()
                    // The read timeout and the connect timeout get the same value, and the connect
                    // call below is bounded by it.
                    sock.soTimeout = timeoutMs
                    val sockAddr = InetSocketAddress(address, port)
                    Timber.tag("isServerAvailable")
                    Timber.i(
                        "Connect to socket $address ($port) timeoutMs=$timeoutMs ms start"
                    )
                    sock.connect(sockAddr, timeoutMs)
                    if (sock.isConnected) {
                        sock.close()
                    }
                    val msg = "isSocketOnline (connect:$timeoutMs ms): $host:$port. address: $address"
                    Timber.tag("isServerAvailable")
                    Timber.d(msg)
                    return Triple(first = true, second = msg, third = null)
                }
                // A lookup that returns no addresses is a failure with an empty message and no
                // exception.
                return Triple(first = false, second = "", third = null)
            } catch (e: Throwable) {
                val msg =
                    "isSocketOnline (connect:$timeoutMs ms): $host:$port. error: ${e.message}"
                Timber.tag("isServerAvailable")
                Timber.e(e, msg)
                return Triple(
                    first = false,
                    second = msg,
                    third = e as? IOException
                )
            }
        }

        /**
         * For the Purse code, each value is parsed as a number and appended as its integer part
         * with no separator. Values that are not numbers are skipped. Example: "150.75" gives
         * "150". Other codes give "name value" lines joined by CRLF.
         */
        fun buildParamsText(code: Int, params: List<Param>): String {
            val paramsText = StringBuilder()
            for (p in params) {
                val name = p.name
                val value = p.value
                if (code == Tickets.TicketCode.Purse) {
                    try {
                        paramsText.append(value.toDouble().toInt().toString())
                    } catch (ignored: Throwable) {
                    }
                } else {
                    if (paramsText.isNotEmpty()) paramsText.append("\r\n")
                    paramsText.append(name).append(" ").append(value)
                }
            }
            return paramsText.toString()
        }

        /**
         * When java.library.path is unset, it is set to the 64-bit system library folders if any
         * supported ABI name contains "64". If it is still unset, the RuntimeException fails class
         * initialization. A failing loadLibrary is only logged and leaves libraryLoaded false.
         */
        init {
            if (System.getProperty("java.library.path") == null) {
                for (abi in Build.SUPPORTED_ABIS) {
                    if (abi.contains("64")) {
                        System.setProperty(
                            "java.library.path",
                            "/system/lib64:/system/system_ext/lib64"
                        )
                        break
                    }
                }
                if (System.getProperty("java.library.path") == null) {
                    throw RuntimeException("Path isn't set.")
                }
            }
            libraryLoaded = runCatching {
                System.loadLibrary("keys-lib")
                true
            }.onFailure { Timber.e(it) }.getOrElse { false }
        }
    }

}
