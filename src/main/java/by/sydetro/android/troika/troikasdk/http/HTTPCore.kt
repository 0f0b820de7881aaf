/*
 * Builds and owns the OkHttp client and the Retrofit TroikaApi used to reach the Troika server,
 * and turns failed replies into the SDK's exception types. The constructor runs initClient, which
 * sets up optional custom SSL, optional body logging, an auth and a decrypting interceptor and
 * timeouts, then records the base URL and domain it used. reinitIfChanged compares those recorded
 * values with Constants and rebuilds the client when they differ. Calls are enqueued through api
 * and their outcomes queued on executors.networkIO as HttpResponseRunnable or
 * NetworkErrorRunnable. The companion caches one instance and the secret key, which getInstance
 * must set before toException can build a ServerErrorException.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.OrderMovedException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.ServerUnavailableException
import by.sydetro.android.troika.troikasdk.exceptions.ShowBackException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaAskNewTicketException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.exceptions.UnderConstructionException
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.utils.Base64

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness

import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.crypto.SecretKey
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

import unnamed.DateDeserializer
import unnamed.DateSerializer
import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable
import unnamed.TroikaHostnameVerifier

/**
 * TroikaSDK
 * Класс взаимодействия с Troika Server (http клиент)
 */
class HTTPCore(executors: AppExecutors) {
    /**
     * The base URL the current api was built with; reinitIfChanged compares it with
     * Constants.buildBaseUrl() to decide on a rebuild.
     */
    var baseUrl: String
    val authToken = ""
    /**
     * Mirrors Constants.domain as of the last build; it is also passed into NetworkException and
     * ServerErrorException.
     */
    var fallbackUrl: String
    /**
     * Starts at -1; initClient attempts the custom SSL setup when this is 0 or more, and a
     * non-forced reinit sets it back to -1.
     */
    var port: Int
    /**
     * Assigned by initClient, which the init block runs, so it is set once construction finishes;
     * each rebuild replaces it with a new proxy.
     */
    lateinit var api: TroikaApi
    val executors: AppExecutors

    /**
     * Inner class so it reads authToken of its own HTTPCore; as an application interceptor it runs
     * once per call, not once per retry or redirect.
     */
    inner class AuthenticationInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()
            val builder = original.newBuilder()
            if (authToken.isNotEmpty()) {
                builder.header("Authorization", "Bearer " + authToken)
            }
            val request = builder.build()
            return chain.proceed(request)
        }
    }

    // Initialize OkHttp
    fun initClient() {
        val gson = GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()
        // Initialize OkHttp
        val httpClient = OkHttpClient.Builder()

        var port = port;
        // The SSL setup runs when a certificate path is configured or a port is set; any exception
        // inside it is only logged, and building goes on with whatever of these settings had not
        // yet been applied left at OkHttp defaults.
        if(Constants.serverCertificatePath.length!=0 || port >= 0) {
            try {
                val sslSocketFactory = SslUtils.createSocketFactory(port, Constants.serverCertificatePath);
                // The cast throws if the first entry of SslUtils.trustManagers is not an
                // X509TrustManager, which the catch below only logs.
                httpClient.sslSocketFactory(sslSocketFactory, SslUtils.trustManagers[0] as X509TrustManager);
                var hostnameVerifier = TroikaHostnameVerifier(2);
                httpClient.hostnameVerifier(hostnameVerifier);
            }catch (e: java.lang.Exception){
                Timber.tag("okhttp.OkHttpClient").e(e);
            }
        }

        // Defaults apply when the library settings cannot be read: no body logging and a 15000 ms read/write
        // timeout.
        var debug = false;
        try {
            debug = DBHelper.libPreferences.httpDebug;
        }catch (e: Throwable){ }

        var timeout = 15000L;
        try{
            timeout = DBHelper.libPreferences.httpTimeout;
        }catch (e: Throwable){ }

        Timber.tag("okhttp.OkHttpClient").d("Init http core. debug = "+debug);
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
        // Because it is added before the auth interceptor, the logger sees each request before the
        // Authorization header is added, and sees responses only after the network interceptors
        // have handled them.
        if(debug){
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            httpClient.interceptors().add(interceptor)
        }

        val authInterceptor = AuthenticationInterceptor()
        val decryptingInterceptor = DecryptingInterceptor()
        httpClient.interceptors().add(authInterceptor)
        // As a network interceptor it runs for every network exchange, including retries and
        // redirects.
        httpClient.networkInterceptors().add(decryptingInterceptor)
        httpClient.retryOnConnectionFailure(true)
        httpClient.cache(null) // Disable cache
        // Connecting is capped at a fixed 5000 ms, while read and write use the configurable
        // timeout.
        httpClient.connectTimeout(5000, TimeUnit.MILLISECONDS)
        httpClient.readTimeout(timeout, TimeUnit.MILLISECONDS)
        httpClient.writeTimeout(timeout, TimeUnit.MILLISECONDS)

        // Retrofit gets a copy of baseClient that shares its settings but has its hostname
        // verifier replaced by one built from this HTTPCore.
        val baseClient = httpClient.build()
        val newClient = baseClient.newBuilder()
        newClient.hostnameVerifier(TroikaHostnameVerifier(this))
        val client = newClient.build()


        // Initialize Retrofit
        val retrofit = Retrofit.Builder()
                .baseUrl(Constants.buildBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        api = retrofit.create(TroikaApi::class.java)
        // Logged before the assignment, so the message shows the old and the new URL.
        Timber.tag("DomainHierarchy").d("set url $baseUrl to ${Constants.buildBaseUrl()}")
        // Recording the values used for this build lets reinitIfChanged detect later changes in
        // Constants.
        baseUrl = Constants.buildBaseUrl()
        fallbackUrl = Constants.domain
    }

    /**
     * Rebuilds when the base URL or the domain changed to a non-empty value, or when forced.
     * Example: recorded baseUrl "a", buildBaseUrl() returns "b" gives a rebuild with port reset to
     * -1; if it returns "" instead, that check alone leaves the client as is. A forced rebuild
     * keeps the current port.
     */
    fun reinitIfChanged(forceReinit: Boolean) {
        if ((baseUrl != Constants.buildBaseUrl() && Constants.buildBaseUrl().isNotEmpty())
            || (fallbackUrl != Constants.domain && Constants.domain.isNotEmpty())
            || forceReinit
            ) {
            if(!forceReinit){port = -1;}
            initClient()
        }
    }

    /**
     * The keep-alive reply goes through HealthCheckCallback, which queues it on networkIO like the
     * generic path below.
     */
    fun checkHealth(deviceId: String, locale: String, method: String?, callback: HTTPService.Callback<BaseResponse<String>>) {
        api.keepAlive(deviceId, locale, method).enqueue(HealthCheckCallback(this, callback))
    }

    fun checkTransactionStatus(transactionStatusRequest: TransactionStatusRequest, callback: HTTPService.Callback<*>) {

        val call = api.setTransactionStatus(transactionStatusRequest)
        // Uses the generic processing because no dedicated callback type exists for this reply.
        callBaseProcessing(call, callback)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> callBaseProcessing(call: Call<T>, callback: HTTPService.Callback<*>) {
        call.enqueue(object : Callback<T> {

            override fun onResponse(call: Call<T>, response: Response<T>) {
                executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, this@HTTPCore, call, 0))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                executors.networkIO.execute(NetworkErrorRunnable(callback, this@HTTPCore, t, 0))
            }
        })
    }

    companion object {
        /**
         * Must be set by getInstance before toException builds a ServerErrorException; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var secretKey: SecretKey

        /**
         * Cached by getInstance; later calls return it and ignore their executors argument.
         */
        var instance: HTTPCore? = null

        /** The one HTTPCore of the process; [key] becomes the key replies are decrypted with. */
        fun getInstance(executors: AppExecutors, key: SecretKey): HTTPCore {
            // The key is replaced on every call, even when an instance already exists.
            secretKey = key
            return instance ?: HTTPCore(executors).also { instance = it }
        }

        /**
         * A message containing "timeout" or "Apache Tomcat" means not responding. The failure count
         * compared with maxIteration picks service or server. Anything else, including a
         * null message, is a response error.
         */
        fun toNetworkException(core: HTTPCore, t: Throwable): NetworkException {
            val message = t.message ?: ""
            return NetworkException(
                    t.message,
                    t,
                    if (message.contains("timeout") || message.contains("Apache Tomcat"))
                        if (DBHelper.libPreferences.maxIteration >= TroikaSDKHelper.operationCount) {
                            NetworkException.TypeError.top_up_service_not_responding
                        } else {
                            NetworkException.TypeError.top_up_server_not_responding
                        } else NetworkException.TypeError.response,
                    core.fallbackUrl
            )
        }

        /**
         * Maps a failed HTTP reply to an exception by status code; the first matching branch wins,
         * so 502, 503 and 504 are handled before the retry list and 550 and 533 after it.
         */
        fun toException(core: HTTPCore, response: Response<*>, request: Request): Exception {
            val code = response.code()
            val rawResponse = response.raw()
            val responseErrorBody = response.errorBody()
            // ResponseBody.string() consumes the body, so this method can read it only once per
            // response.
            val errorBody = responseErrorBody?.string()
            val baseResponse: BaseResponse<*>? = try {
                // Yields null when there is no error body; a body that does not parse is replaced
                // by a synthetic error response carrying the raw text and the HTTP code.
                Gson().fromJson(errorBody, BaseResponse::class.java)
            } catch (t: Throwable) {
                BaseResponse<Any>().apply {
                    status = "error"
                    errMsg = errorBody
                    errorCode = code
                }
            }
            val failedRequestHeader = (request.method + " " + rawResponse?.toString() + "; errorBody = "
                    + errorBody?.trim() + " " + response.message()).trim()
            // Prefers the code from the parsed body; only the internal-error branch uses it, while
            // the connection-error branch uses the HTTP status.
            val errorCode = if (baseResponse != null) baseResponse.errorCode else code
            val message = ""
            val exception: Exception = if (code == 503) {
                ServerUnavailableException(failedRequestHeader, request.toString(), baseResponse, core.baseUrl)
            } else if (code == 502 || code == 504) {
                UnderConstructionException(failedRequestHeader, core.baseUrl)
            } else if (Constants.retryStatusCodes.contains(code)) {
                NetworkException(failedRequestHeader, null,
                        NetworkException.TypeError.top_up_server_not_responding, core.fallbackUrl)
            } else if (code == 550) {
                val err = ShowBackException(baseResponse?.errMsg.orEmpty())
                Timber.tag("ShowBackException").e(err, baseResponse?.errMsg)
                err;
            } else if (code == 533) {
                val err = PaymentRecurrentException(baseResponse?.errMsg)
                Timber.tag("PaymentRecurrentException").e(err, "response: " + baseResponse?.errMsg)
                err
            } else if (code == TicketGatewayExceptionType.INTERNAL_ERROR.attribute) {
                TroikaErrorException(TicketGatewayExceptionType.fromCode(errorCode), "from ticket gateway", if (baseResponse != null) baseResponse.errMsg else null)
            } else if (code == TicketGatewayExceptionType.CONNECTION_ERROR.attribute) {
                TroikaErrorException(TicketGatewayExceptionType.fromCode(code), "from ticket gateway", if (baseResponse != null) baseResponse.errMsg else null)
            } else if (code in 400..501) {
                val errMessage = baseResponse?.errMsg ?: message
                if ("expire" == baseResponse?.status) {
                    // The status matched, so baseResponse is non-null here.
                    TroikaAskNewTicketException(baseResponse!!.errMsg)
                } else if ("order_moved" == baseResponse?.status) {
                    OrderMovedException("unconfirmed. response:$errMessage need to restore.")
                } else {
                    // Reads secretKey, so getInstance must already have run.
                    ServerErrorException(errMessage, request.toString(), baseResponse, code, Base64.encode(secretKey.encoded), core.fallbackUrl)
                }
            } else {
                // Any other code, for example a 3xx or anything above 501 not matched above,
                // becomes a NetworkException of type response.
                NetworkException(failedRequestHeader, null,
                        NetworkException.TypeError.response, core.fallbackUrl)
            }
            return exception
        }
    }

    /**
     * port and executors must be set before initClient, which reads port and whose results go
     * through the executors; initClient then assigns api and records baseUrl and fallbackUrl again
     * from the same sources.
     */
    init {
        baseUrl = Constants.buildBaseUrl()
        fallbackUrl = Constants.domain
        port = -1
        this.executors = executors
        initClient()
    }
}
