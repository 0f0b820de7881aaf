// Replacement sale-point server: HTTPS JSON server on 127.0.0.1 (JDK HttpsServer, Gson) for tests and the start; start(port = 0) returns the bound port.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.KeyStore
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Serves every call of the app's sale-point API under `https://127.0.0.1:<port>/TroikaBackend/` (see README, "stubs"),
 * plus the bonus (`/backend/cards/transactions/...`), SBP bank list (`/proxyapp/c2bmembers.json`) and pages it links to.
 * Encrypted request bodies are read with stubs/keys-lib/sale-point-private-key.pem (Backend.inner).
 * TLS: stubs/server/server.p12 (key and certificate for 127.0.0.1 / localhost, issued by the CA in stubs/server/ca.pem).
 */
object SalePointServer {
    const val BASE = "/TroikaBackend/"
    private const val PASSWORD = "changeit"
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null

    /** The state of the running server; a test reads it and, for billing, sets an order paid (Order.status = Order.PAID). */
    @JvmStatic @Volatile var state = ServerState()
        private set
    @JvmStatic var port = -1
        private set
    /** The folder of data.json, server.p12 and ca.pem (-Dstubs.server.dir, default stubs/server under the working directory). */
    @JvmStatic val dir: File get() = File(System.getProperty("stubs.server.dir", "stubs/server"))
    /** The CA certificate the app is told to trust (PEM). */
    @JvmStatic val caCertificate: File get() = File(dir, "ca.pem")
    @JvmStatic val baseUrl: String get() = "https://127.0.0.1:$port$BASE"

    /** Starts the server on 127.0.0.1:[port] (0: a free port) with fresh state; returns the bound port. */
    @JvmStatic @JvmOverloads @Synchronized
    fun start(port: Int = 0): Int {
        stop()
        val data = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
        state = ServerState().also { st ->
            data.getAsJsonArray("bonuses").forEach { b -> b.asJsonObject.let {
                st.bonuses += Bonus(it["card"].asString, it["transactionId"].asInt, it["amount"].asDouble, it["points"].asInt, it["event"].asString)
            } }
        }
        val keys = KeyStore.getInstance("PKCS12").apply { File(dir, "server.p12").inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD.toCharArray()) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val srv = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        srv.httpsConfigurator = HttpsConfigurator(tls)
        val pem = File(dir.parentFile, "keys-lib/sale-point-private-key.pem").readText().lines().filter { !it.startsWith("-----") }.joinToString("")
        val privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)))
        val backend = Backend(data, state, privateKey) { baseUrl }
        srv.createContext("/") { handle(backend, it) }
        pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "sale-point-server").apply { isDaemon = true } }
        srv.executor = pool
        srv.start()
        server = srv
        this.port = srv.address.port
        return this.port
    }

    @JvmStatic @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        port = -1
    }

    private class Reply(val code: Int, val text: String, val type: String = "application/json; charset=UTF-8", val bytes: ByteArray = text.toByteArray())

    private fun envelope(out: Out) = LinkedHashMap<String, Any?>().apply {
        put("status", out.status); put("errorCode", 0); put("session_id", out.sessionId ?: ""); putAll(out.extra); put("body", out.body)
    }

    private fun handle(backend: Backend, ex: HttpExchange) {
        val reply = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            synchronized(state) { route(backend, ex.requestMethod, ex.requestURI.path, query, text, ex) }
        } catch (e: ApiError) {
            Reply(e.code, gson.toJson(mapOf("status" to e.status, "errorMessage" to e.message, "errorCode" to e.code)))
        } catch (e: Exception) {
            Reply(500, gson.toJson(mapOf("status" to "error", "errorMessage" to e.toString(), "errorCode" to 500)))
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        ex.responseBody.use { it.write(reply.bytes) }
    }

    private fun route(b: Backend, method: String, path: String, query: Map<String, String>, text: String, ex: HttpExchange): Reply {
        fun json() = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        fun ok(out: Out) = Reply(200, gson.toJson(envelope(out)))
        fun html(page: String) = Reply(200, page, "text/html; charset=UTF-8")
        if (path.startsWith("/backend/cards/transactions/unconfirmed/")) return Reply(200, gson.toJson(b.bonuses(path.substringAfterLast('/'))))
        if (path.startsWith("/backend/cards/transactions/confirm")) return Reply(200, gson.toJson(b.confirmBonuses(json())))
        if (path == "/proxyapp/c2bmembers.json") return Reply(200, gson.toJson(b.c2b()))
        if (!path.startsWith(BASE) && path != BASE.trimEnd('/')) throw ApiError(404, "no such path $path")
        return when (val name = path.removePrefix(BASE).removePrefix(BASE.trimEnd('/')).trim('/')) {
            "" -> html("<html><body>sale-point server</body></html>")
            "keepAlive" -> if (state.unanswered) throw ApiError(504, "gateway timeout: the sale point does not answer") else ok(b.keepAlive(query))
            "ip" -> Reply(200, gson.toJson(mapOf("ip" to ex.remoteAddress.address.hostAddress)))
            "payPage", "sbp" -> html(if (name == "sbp") "<html><body>Привязка ${query["request_key"]}: ждёт подтверждения банка</body></html>" else b.orderPage(query))
            "offer" -> html(b.offerPage())
            "feedback/pic" -> b.feedbackImage(query)?.let { Reply(200, "", "image/jpeg", it) } ?: throw ApiError(404, "no such image")
            "getLastOffer" -> Reply(200, gson.toJson(b.lastOffer(json())))
            else -> ok(when (name) {
                "sync" -> b.sync(json())
                "transport_keys" -> b.transportKeys(json())
                "transport_tickets" -> b.transportTickets(json())
                "transport_check" -> b.transportCheck(json())
                "transport_data" -> b.ticketData(json())
                "transport_newTicket" -> b.newTicket(json())
                "transport_unconfirmed" -> b.unconfirmed(json())
                "getCardRepair" -> b.cardRepair(json())
                "getOrder" -> b.getOrder(json())
                "getPaymentForm" -> b.paymentForm(json())
                "payment" -> b.payment(json())
                "payCard" -> b.payCard(json())
                "getOrderStatus" -> b.orderStatus(json())
                "setTransactionStatus" -> b.transactionStatus(json())
                "setClarifyStatus" -> b.clarify(json())
                "getActiveRecurrentOrder" -> b.activeRecurrent(json())
                "cancelRecurrent" -> b.cancelRecurrent(json())
                "sbpRecurrentCreate" -> b.sbpCreate(json())
                "sbpRecurrentState" -> b.sbpState(json())
                "getFeedBack", "feedback/create", "feedback/get", "feedback/comment", "feedback/image", "feedback/delete" -> b.feedback(json(), name)
                "log" -> b.log(json())
                "crashReport" -> b.crashReport(json())
                else -> throw ApiError(404, "no such endpoint $name")
            })
        }
    }
}
