package stubs.server

import by.sydetro.android.troika.troikasdk.http.models.BaseRequest
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.SessionRequest
import by.sydetro.android.troika.troikasdk.http.models.TicketRequest
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.net.URL
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The replacement server through real HTTPS, with the app's request/response models: a card check, then an order. */
class SalePointServerTest {
    private val gson = Gson()
    private val tls = SSLContext.getInstance("TLS").apply {
        val ca = SalePointServer.caCertificate.inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry("ca", ca) }
        init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers, null)
    }

    @After fun stop() = SalePointServer.stop()

    private fun post(endpoint: String, request: Any): Pair<Int, String> {
        val c = URL(SalePointServer.baseUrl + endpoint).openConnection() as HttpsURLConnection
        c.sslSocketFactory = tls.socketFactory
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(gson.toJson(request).toByteArray()) }
        return c.responseCode to (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString()
    }

    private inline fun <reified T> reply(text: String): BaseResponse<T> = gson.fromJson(text, object : TypeToken<BaseResponse<T>>() {}.type)

    private fun sector(number: Int, data: ByteArray) = mapOf("number" to number, "key_id" to 0,
        "blocks" to (0..2).map { mapOf("number" to it, "data" to Base64.getEncoder().encodeToString(data.copyOfRange(it * 16, it * 16 + 16))) })

    @Test
    fun cardCheckAndOrder() {
        SalePointServer.start(0)
        // a purse sector (2019 layout) holding 100.00 for card 1234567890, and an empty sector 7
        val purse = ByteArray(48).also { Bits.put(it, 20, 32, 1234567890); Bits.put(it, 52, 9, 0x1c5); Bits.put(it, 166, 20, 10000) }
        val keys = post("transport_keys", SessionRequest().setAppVersion("2.8").setProtocol("1").setBody(
            SessionRequest.SessionBodyRequest().setDeviceId("dev-1").setCardNumber("1234567890").setCardUID("AQIDBA==").toString()))
        val session = reply<LinkedTreeMap<String, Any>>(keys.second)
        assertEquals("success", session.status)
        val sid = session.sessionId

        val status = post("transport_tickets", BaseRequest().setSessionId(sid)!!.setBody(gson.toJson(mapOf("term_serial" to "dev-1",
            "sectors" to listOf(sector(8, purse), sector(7, ByteArray(48))))))!!)
        @Suppress("UNCHECKED_CAST")
        val tickets = reply<LinkedTreeMap<String, Any>>(status.second).data!!["tickets"] as List<Map<String, Any>>
        val purseTicket = tickets.first { it["number"] == "8" }
        assertEquals("100.00", ((purseTicket["current_services"] as List<Map<String, Any>>)[0]["params"] as List<Map<String, Any>>)[0]["value"])
        assertEquals(2900.0, (purseTicket["available_services"] as List<Map<String, Any>>)[0]["price_max"])

        val order = reply<OrderResponse>(post("getOrder", OrderRequest().setSessionId(sid).setBody(
            OrderRequest.OrderBodyRequest().setDeviceId("dev-1").setServiceId("1").setPrice("250").setPaymentType(0).toString())).second).data!!
        fun orderStatus() = reply<OrderStatusResponse>(post("getOrderStatus", OrderStatusRequest().setSessionId(sid)
            .setBody(OrderStatusRequest.OrderStatusBodyRequest(order.orderId).toString())).second).data!!.status
        assertEquals(0, orderStatus())
        val ticketRequest = TicketRequest().setSessionId(sid).setBody(
            TicketRequest.TicketBodyRequest().setTransactionId(SalePointServer.state.orders[order.orderId]!!.transactionId).toString())
        assertEquals(400, post("transport_data", ticketRequest).first)   // unpaid: nothing to write

        SalePointServer.state.orders[order.orderId]!!.status = Order.PAID   // the bank's part
        assertEquals(2, orderStatus())
        @Suppress("UNCHECKED_CAST")
        val write = (reply<LinkedTreeMap<String, Any>>(post("transport_data", ticketRequest).second).data!!["sectors"] as List<Map<String, Any>>)[0]
        val written = ByteArray(48)
        (write["blocks"] as List<Map<String, Any>>).forEach { Base64.getDecoder().decode(it["value"] as String).copyInto(written, (it["number"] as Double).toInt() * 16) }
        assertEquals(35000L, Bits.get(written, 166, 20))   // 100.00 + 250.00 in kopecks
        assertEquals(1234567890L, Bits.get(written, 20, 32))
    }
}
