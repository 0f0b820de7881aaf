// Replacement sale-point server: its state (sessions, orders, feedback threads, logs, crash reports, SBP bindings, bonuses); tests read and change it through SalePointServer.state.
package stubs.server

import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicLong

class ServerState {
    private val ids = AtomicLong(1000)
    fun nextId(prefix: String) = prefix + ids.incrementAndGet()

    val sessions = LinkedHashMap<String, Session>()
    val orders = LinkedHashMap<String, Order>()
    val feedback = LinkedHashMap<String, FeedbackThread>()
    val logs = ArrayList<Map<String, Any?>>()
    val crashes = ArrayList<Map<String, Any?>>()
    val sbpBindings = LinkedHashMap<String, SbpBinding>()
    val cancelledRecurrent = HashSet<String>()
    val bonuses = ArrayList<Bonus>()
    /** The bank approves a typed card (payCard), or a charge of a saved card or a bound bank (payment), at once; only a test sets it, the server starts unpaid. */
    @Volatile var bankApproves = false
    /** A card session (transport_keys) must have accepted the offer's version, else it is answered check_offer; on with -Dsalepoint.checkOffer=true or when a test sets it (an app starts with none accepted: 0). */
    @Volatile var checkOffer = java.lang.Boolean.getBoolean("salepoint.checkOffer")
    /** The server check (keepAlive) is answered 504, as the gateway before a sale point that does not answer would; on with -Dsalepoint.unanswered=true or when a test sets it. */
    @Volatile var unanswered = java.lang.Boolean.getBoolean("salepoint.unanswered")
    /** Devices seen by keepAlive and sync: device id to the last time. */
    val devices = LinkedHashMap<String, Long>()

    fun order(orderId: String?) = orders[orderId] ?: throw ApiError(400, "unknown order $orderId")
}

/** One card read: opened by transport_keys, holding what the app sent of the card. */
class Session(val id: String, val deviceId: String, val created: LocalDateTime) {
    var cardNumber = ""
    var cardUid = ""
    /** The key the app sent for this session, kept as the opaque text it is and handed back by transport_unconfirmed. */
    var appKey = ""
    var locale = ""
    val sectors = sortedMapOf<Int, Sector>()
    val keyIds = HashMap<Int, Int>()
    /** Trailer blocks the app sent ("keys" of the status request), by sector, base64 as sent. */
    val trailers = LinkedHashMap<Int, String>()
    var closed = false
    var repaired: Order? = null
}

class Order(
    val id: String, val sessionId: String, val deviceId: String, val serviceId: String, val sector: Int,
    val kopecks: Long, val paymentType: Int, val created: Long,
) {
    companion object {
        const val NEW = 0; const val STARTED = 1; const val PAID = 2; const val CANCELLED = 3; const val REFUNDED = 4
    }
    val transactionId = "T$id"
    /** 0 new, 1 started (card details taken), 2 paid, 3 cancelled, 4 refunded. Only a test sets PAID; the server never does. */
    @Volatile var status = NEW
    var email: String? = null
    var maskedCard: String? = null
    var saveCard = false
    var recurrentOrderId: String? = null
    var paymentMethod = ""
    /** The sector data the bought ticket makes of the card's sector as last read. */
    var target: Sector? = null
    var ticketIssued = false
    var confirmed = false
    var delayed = false
    val statusLog = ArrayList<String>()
}

class FeedbackThread(val id: String, val deviceId: String, val title: String, val type: String?, val created: Long) {
    var status = "opened"
    var deleted = false
    val items = ArrayList<FeedbackMessage>()
}

/** direction "s": from support; "c": from the customer. pic is the URL of an attached image. */
class FeedbackMessage(val created: Long, val direction: String, val text: String?, val pic: String? = null, val image: String? = null)

/** An SBP account binding asked for in sbpRecurrentCreate; the bank (a test) confirms it. */
class SbpBinding(val requestKey: String, val deviceId: String, val bankSchema: String, val recurrentOrderId: String) {
    @Volatile var confirmed = false
}

class Bonus(val card: String, val transactionId: Int, val amount: Double, val points: Int, val event: String) {
    var confirmed = false
}

class ApiError(val code: Int, message: String, val status: String = "error") : RuntimeException(message)
