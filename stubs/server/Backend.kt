// Replacement sale-point server: what each endpoint does with a request and the state (request/reply fields as the app's http models and reply handlers use them).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.GeneralSecurityException
import java.security.PrivateKey
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.roundToLong

/** A reply: the envelope's status and session id, its body, and fields beside the body. */
class Out(val body: Any?, val sessionId: String? = null, val status: String = "success", val extra: Map<String, Any?> = emptyMap())

class Backend(private val data: JsonObject, private val state: ServerState, private val privateKey: PrivateKey, private val base: () -> String) {
    private class Offer(val id: String, val name: String, val min: Double, val max: Double, val type: Int, val trips: Int, val days: Int, val expirationType: Int?)

    // ---------------- sessions and the card ----------------

    fun keepAlive(query: Map<String, String>): Out {
        query["device_id"]?.let { state.devices[it] = System.currentTimeMillis() }
        return Out("alive ${state.sessions.size} sessions, ${state.orders.size} orders")
    }

    fun sync(req: JsonObject): Out {
        val b = inner(req)
        val device = b.str("device_id") ?: ""
        val last = b.str("last_sync_date")?.toDoubleOrNull()?.toLong() ?: 0L
        state.devices[device] = System.currentTimeMillis()
        val fresh = last < data["updated"].asLong
        fun list(name: String) = if (fresh) data[name] else null
        val purchases = state.orders.values.filter { it.deviceId == device && it.status == Order.PAID && it.confirmed && it.created > last }.map {
            val t = tariff(it.serviceId)
            mapOf("card_number" to state.sessions[it.sessionId]?.cardNumber, "created" to it.created, "order_id" to it.id,
                "ticket_code" to sectorInfo(it.sector)["ticket_code"].asInt, "service_id" to it.serviceId, "ticket_name" to t.str("name"),
                "price" to rub(it.kopecks), "desc" to t.str("name"), "transaction_id" to it.transactionId, "refund_data" to "")
        }
        return Out(mapOf("remote_config" to false, "update_info" to data["update_info"], "min_version" to data["min_version"].asInt,
            "sync_time" to System.currentTimeMillis(), "tickets" to list("tickets"), "stations" to list("stations"), "lines" to list("lines"),
            "gates" to list("gates"), "codes" to list("codes"), "purchase" to purchases, "config" to data["config"]))
    }

    fun transportKeys(req: JsonObject): Out {
        // a session whose accepted offer (last_offer_version) is older than the offer is asked to accept it first
        if (state.checkOffer && (req["last_offer_version"]?.asInt ?: 0) < data.getAsJsonObject("offer")["version"].asInt) return Out(null, status = "check_offer")
        val b = inner(req)
        val s = req.str("session_id")?.let { state.sessions[it] }?.takeIf { !it.closed }
            ?: Session(state.nextId("S"), b.str("term_serial") ?: "", Sector.now()).also { state.sessions[it.id] = it }
        b.str("troika_card_number")?.let { s.cardNumber = it }
        b.str("serial_id")?.let { s.cardUid = it }
        b.str("key")?.let { s.appKey = it }
        b.str("locale")?.let { s.locale = it }
        val sectors = data.getAsJsonObject("keys").entrySet().map { (n, k) ->
            val key = k.asJsonObject
            mapOf("number" to n.toInt(), "keys" to listOf(mapOf("read_key_id" to key["read_key_id"].asInt,
                "read_key_type" to key["read"].asJsonArray[0].asString, "read_key_value" to b64(hex(key["read"].asJsonArray[1].asString)))))
        }
        return Out(mapOf("provider" to data.str("provider"), "sectors" to sectors), s.id)
    }

    fun transportTickets(req: JsonObject): Out {
        val s = session(req)
        val b = inner(req)
        sectorsOf(b).forEach { (sector, keyId) -> s.sectors[sector.number] = sector; s.keyIds[sector.number] = keyId }
        b.getAsJsonArray("keys")?.forEach { k -> k.asJsonObject.let { s.trailers[it["number"].asInt] = it.str("data") ?: "" } }
        // a sector whose paid ticket of an earlier session was not written is left out: the app asks for its repair (getCardRepair)
        val unwritten = s.cardOrders().filter { it.sessionId != s.id && it.status == Order.PAID && !it.confirmed }.map { it.sector }
        return Out(cardStatus(s.sectors.values.filter { it.number !in unwritten }), s.id)
    }

    fun transportCheck(req: JsonObject): Out {
        val s = session(req)
        return Out(cardStatus(sectorsOf(inner(req)).map { it.first }), s.id)
    }

    fun cardRepair(req: JsonObject): Out {
        val s = session(req)
        val b = inner(req)
        val n = b["sector"].asInt
        val onCard = Sector(n, b64d(b.str("sector_data") ?: ""))
        val order = s.cardOrders().lastOrNull { it.sector == n && it.status == Order.PAID && !it.confirmed }
        s.repaired = order
        val repair = mutableMapOf<String, Any?>("original_session_id" to (order?.sessionId ?: s.id), "session_status" to 0,
            "tickets_request" to mapOf("sectors" to sectorsJson(s)), "tickets_response" to cardStatus(s.sectors.values), "keys" to trailers(s))
        if (order != null) {
            // 1020: the card already holds the bought ticket, only the confirmation is missing; 1: write it again
            repair["session_status"] = if (onCard.data.contentEquals(order.target!!.data)) 1020 else 1
            repair["data_response"] = writeBody(order)
            repair["mgt_service_id"] = order.serviceId
            repair["price"] = rub(order.kopecks)
        }
        return Out(repair, s.id)
    }

    fun unconfirmed(req: JsonObject): Out {
        val b = inner(req)
        val s = state.sessions[b.str("session_id")] ?: throw ApiError(400, "unknown session ${b.str("session_id")}")
        b.str("aes_key")?.let { s.appKey = it }
        val order = s.orders().lastOrNull { it.status == Order.PAID && !it.confirmed }
        if (b.str("close") == "Y") {
            s.orders().filter { it.status < Order.PAID }.forEach { it.status = Order.CANCELLED }
            if (order == null) s.closed = true
        }
        order ?: throw ApiError(400, "session ${s.id} has no paid ticket waiting to be written")
        return Out(mapOf("session_key" to s.appKey, "order_id" to order.id, "payment_type" to order.paymentType, "provider" to data.str("provider"),
            "session_created" to s.created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            "tickets_request" to mapOf("sectors" to sectorsJson(s)), "tickets_response" to cardStatus(s.sectors.values),
            "data_response" to writeBody(order), "keys" to trailers(s), "service_id" to order.serviceId, "price" to rub(order.kopecks),
            "tid" to order.transactionId, "commission" to "0", "ticket_code" to sectorInfo(order.sector)["ticket_code"].asInt,
            "uid" to s.cardUid, "errorcode" to 0), s.id)
    }

    // ---------------- orders and payment ----------------

    fun getOrder(req: JsonObject): Out {
        val s = session(req)
        val b = inner(req)
        val serviceId = b.str("service_id") ?: throw ApiError(400, "no service_id")
        val n = tariff(serviceId)["sector"].asInt
        val sector = s.sectors[n] ?: throw ApiError(400, "sector $n of the card was not read in session ${s.id}")
        val offer = offers(sector).find { it.id == serviceId } ?: throw ApiError(400, "service $serviceId is not available for this card")
        val price = b.str("price")?.replace(',', '.')?.toDoubleOrNull() ?: throw ApiError(400, "no price")
        if (price < offer.min - 0.001 || price > offer.max + 0.001) throw ApiError(400, "price $price is outside ${offer.min}..${offer.max}")
        val o = Order(state.nextId("O"), s.id, b.str("term_serial") ?: s.deviceId, serviceId, n, (price * 100).roundToLong(),
            b.str("payment_type")?.toIntOrNull() ?: 0, System.currentTimeMillis())
        o.email = b.str("email")
        o.recurrentOrderId = b.str("recurrent_order_id")
        o.target = target(s, o, sector)
        state.orders[o.id] = o
        val link = mapOf("payment_id" to o.id, "deep_link" to base() + "payPage?order_id=" + o.id, "error_code" to "0")
        return Out(mapOf("order_id" to o.id, "alba_service_id" to serviceId, "url" to base() + "payPage?order_id=" + o.id,
            "acquire" to data.str("acquire"), "fps" to link.takeIf { o.paymentType == 6 }, "taldavel" to link.takeIf { o.paymentType == 7 },
            "commission" to "0"), s.id)
    }

    fun paymentForm(req: JsonObject): Out {
        val o = state.order(inner(req).str("order_id"))
        return Out(mapOf("url" to base() + "payPage?order_id=" + o.id, "order_id" to o.id), req.str("session_id"))
    }

    fun payment(req: JsonObject): Out {
        val b = inner(req)
        val o = open(state.order(b.str("order_id")))
        val recurrent = b.str("recurrent_order_id")
        o.paymentMethod = when {
            b.str("token") != null -> "card_token"
            b.str("google_pay_token") != null -> "google_pay"
            b.str("samsung_pay_token") != null -> "samsung_pay"
            recurrent != null -> {   // a saved card, or a bank bound by SBP
                val card = activeCards(o.deviceId).find { it["recurrent_order_id"] == recurrent }
                if (card == null && activeBanks(o.deviceId).none { it.recurrentOrderId == recurrent }) throw ApiError(533, "recurrent order $recurrent is not active")
                o.maskedCard = card?.get("card") as String?
                "recurrent"
            }
            else -> throw ApiError(400, "no payment source")
        }
        o.saveCard = recurrent == null && b.bool("save_card_data")
        o.status = if (state.bankApproves && recurrent != null) Order.PAID else Order.STARTED
        return Out(payReply(o, if (o.paymentMethod == "card_token") page(o) else null), req.str("session_id"))
    }

    fun payCard(req: JsonObject): Out {
        val b = inner(req)
        val o = open(state.order(b.str("order_id")))
        val number = (b.str("card_number") ?: "").filter { it.isDigit() }
        val month = b.str("exp_month")?.toIntOrNull() ?: 0
        val year = (b.str("exp_year")?.toIntOrNull() ?: 0).let { if (it < 100) it + 2000 else it }
        val now = Sector.now()
        if (number.length !in 13..19 || !luhn(number)) throw ApiError(400, "card number is not valid")
        if (month !in 1..12 || year * 12 + month < now.year * 12 + now.monthValue) throw ApiError(400, "card has expired")
        if ((b.str("cvv") ?: "").let { it.length != 3 || !it.all(Char::isDigit) }) throw ApiError(400, "cvv is not valid")
        o.maskedCard = number.take(6) + "X".repeat(number.length - 10) + number.takeLast(4)
        o.saveCard = b.bool("save")
        o.paymentMethod = "card"
        o.status = if (state.bankApproves) Order.PAID else Order.STARTED
        return Out(payReply(o, page(o)), req.str("session_id"))
    }

    fun orderStatus(req: JsonObject): Out {
        val o = state.order(inner(req).str("order_id"))
        return Out(mapOf("status" to o.status, "card" to o.maskedCard, "error_code" to "0"), req.str("session_id"))
    }

    /** transport_data: the blocks to write for a paid order (looked up by its transaction id). */
    fun ticketData(req: JsonObject): Out {
        val s = session(req)
        val id = inner(req).str("transaction_id")
        val o = state.orders.values.find { it.transactionId == id || it.id == id } ?: s.orders().lastOrNull()
            ?: throw ApiError(400, "no order in session ${s.id}")
        return Out(writeBody(paid(o)), s.id)
    }

    /** transport_newTicket: the card's sector changed since it was read; the blocks are made anew from the sector sent. */
    fun newTicket(req: JsonObject): Out {
        val s = session(req)
        val b = inner(req)
        val o = paid(state.order(b.str("order_id")))
        val sector = sectorsOf(b).map { it.first }.find { it.number == o.sector } ?: throw ApiError(400, "sector ${o.sector} not sent")
        s.sectors[sector.number] = sector
        o.target = target(s, o, sector)
        return Out(writeBody(o), s.id)
    }

    fun transactionStatus(req: JsonObject): Out = Out(applyStatus(inner(req), state.sessions[req.str("session_id")]), req.str("session_id"))

    fun clarify(req: JsonObject): Out {
        val s = state.sessions[req.str("session_id")]
        val text = req["body"]?.takeUnless { it.isJsonNull }?.asString ?: ""
        val reply = if (text.isBlank()) emptyMap() else applyStatus(inner(req), s)
        s?.closed = true
        return Out(reply, s?.id)
    }

    private fun applyStatus(b: JsonObject, s: Session?): Map<String, Any?> {
        // a restored ticket is confirmed without an order id, in the session that asked for its repair
        val o = s?.repaired?.takeIf { b.str("order_id").isNullOrEmpty() } ?: state.order(b.str("order_id"))
        val st = b.str("status") ?: throw ApiError(400, "no status")
        o.statusLog += st + (b.str("comment")?.let { ": $it" } ?: "")
        when (st) {
            "got_ticket" -> o.ticketIssued = true
            "cl_confirm", "recovery_complite" -> {
                paid(o).confirmed = true
                state.sessions[o.sessionId]?.sectors?.put(o.sector, o.target!!)
            }
            "cl_cancel" -> if (o.status == Order.PAID && !o.confirmed) o.status = Order.REFUNDED else if (o.status < Order.PAID) o.status = Order.CANCELLED
            "cl_delay" -> o.delayed = true
            "cl_error", "cl_null" -> {}
            else -> throw ApiError(400, "unknown status $st")
        }
        return mapOf("recurrent_order_id" to recurrentId(o), "card" to o.maskedCard, "time" to Sector.now().toString(),
            "amount" to rub(o.kopecks), "service_id" to o.serviceId, "transaction_id" to o.transactionId)
    }

    // ---------------- recurrent payments, SBP, bonuses ----------------

    fun activeRecurrent(req: JsonObject): Out = Out(recurrentList(inner(req).str("device_id") ?: ""), req.str("session_id"))

    fun cancelRecurrent(req: JsonObject): Out {
        val id = req.str("recurrent_order_id") ?: req.str("recurrentOrderId") ?: inner(req).str("recurrent_order_id")
            ?: throw ApiError(400, "no recurrent_order_id")
        state.cancelledRecurrent += id
        return Out("success cancel recurrent")
    }

    fun sbpCreate(req: JsonObject): Out {
        val b = inner(req)
        val key = state.nextId("K")
        state.sbpBindings[key] = SbpBinding(key, b.str("device_id") ?: "", b.str("bank_schema") ?: "", state.nextId("RS"))
        return Out(mapOf("link" to base() + "sbp?request_key=" + key, "request_key" to key), req.str("session_id"))
    }

    /** "wait" until the bank (a test) confirms the binding. */
    fun sbpState(req: JsonObject): Out {
        val binding = state.sbpBindings[req.str("request_key")] ?: throw ApiError(400, "unknown request_key")
        return if (!binding.confirmed) Out(null, status = "wait") else Out(recurrentList(binding.deviceId))
    }

    fun bonuses(card: String) = mapOf("content" to state.bonuses.filter { it.card == card && !it.confirmed }.map {
        mapOf("amount" to it.amount, "points" to it.points, "confirmed" to false, "transactionId" to it.transactionId,
            "privilege" to mapOf("activityId" to 0, "points" to it.points, "eventName" to it.event))
    })

    fun confirmBonuses(req: JsonObject): String {
        val ids = req.getAsJsonArray("transactionIds")?.map { it.asInt }?.toSet() ?: emptySet()
        val hit = state.bonuses.filter { it.transactionId in ids && !it.confirmed }.onEach { it.confirmed = true }
        return "confirmed ${hit.size}"
    }

    // ---------------- offer, feedback, logs, crashes ----------------

    fun lastOffer(req: JsonObject): Map<String, Any?> {
        req.str("device_id")?.let { state.devices[it] = System.currentTimeMillis() }
        return mapOf("last_offer_version" to data.getAsJsonObject("offer")["version"].asInt, "url" to base() + "offer")
    }

    fun c2b() = data["c2b"]

    fun offerPage(): String = data.getAsJsonObject("offer").str("text")!!

    /** Every feedback call; "type" (create, comment, image, get) or the path says which. */
    fun feedback(req: JsonObject, path: String): Out {
        val device = req.str("device_id") ?: ""
        val now = System.currentTimeMillis()
        val type = req.str("type") ?: when (path) { "feedback/get" -> "get"; "feedback/delete" -> "delete"; "feedback/comment" -> "comment"; "feedback/image" -> "image"; else -> "create" }
        if (path == "feedback/delete") {
            val t = thread(req.str("feedback_id"), device)
            t.deleted = true
            return Out(null, extra = mapOf("feedback_id" to t.id))
        }
        val t: FeedbackThread = when (type) {
            "get" -> {
                val since = req.str("timestamp")?.toLongOrNull().takeIf { req.str("sync") != "y" } ?: 0L
                val parent = req.str("parent_feedback_id")
                return Out(state.feedback.values.filter { it.deviceId == device && !it.deleted && (parent == null || it.id == parent) }.map { th ->
                    mapOf("created" to th.created, "status" to th.status, "feedback_id" to th.id, "title" to th.title, "text" to th.items.firstOrNull()?.text,
                        "items" to th.items.filter { it.created > since }.map { mapOf("created" to it.created, "direction" to it.direction, "pic" to it.pic, "text" to it.text) })
                })
            }
            "create" -> FeedbackThread(state.nextId("F"), device, req.str("message")?.take(60) ?: (req.str("feedback_type") ?: "feedback"), req.str("feedback_type"), now)
                .also { state.feedback[it.id] = it; it.items += FeedbackMessage(now, "c", req.str("message")) }
            "comment" -> thread(req.str("parent_feedback_id"), device).also { it.items += FeedbackMessage(now, "c", req.str("message")) }
            "image" -> thread(req.str("parent_feedback_id"), device).also {
                it.items += FeedbackMessage(now, "c", req.str("message"), base() + "feedback/pic?id=${it.id}&n=${it.items.size}", req.str("image"))
            }
            else -> throw ApiError(400, "unknown feedback type $type")
        }
        // support answers each message of the customer
        t.status = "work"
        t.items += FeedbackMessage(now + 1, "s", data.getAsJsonObject("support").str("reply")!!
            .replace("{id}", t.id).replace("{count}", t.items.count { it.direction == "c" }.toString()))
        return Out(null, extra = mapOf("feedback_id" to t.id, "issue_mantis_id" to t.id, "issue_note_id" to "${t.id}-${t.items.size}"))
    }

    fun feedbackImage(query: Map<String, String>): ByteArray? =
        state.feedback[query["id"]]?.items?.getOrNull(query["n"]?.toIntOrNull() ?: -1)?.image?.let { b64d(it) }

    fun log(req: JsonObject): Out {
        val items = req.getAsJsonArray("body") ?: JsonArray()
        items.forEach { state.logs += mapOf("device_id" to req.str("device_id"), "session_id" to req.str("session_id"), "order_id" to req.str("order_id"), "item" to it) }
        return Out("stored ${items.size()}", req.str("session_id"))
    }

    fun crashReport(req: JsonObject): Out {
        val id = state.nextId("C")
        state.crashes += req.entrySet().associate { it.key to it.value } + ("id" to id)
        return Out(mapOf("id" to id))
    }

    /** The bank's page for an order: what it is and where the payment stands (nothing here pays). */
    fun page(o: Order): String = "<html><body><h3>Заказ ${o.id}</h3><p>${tariff(o.serviceId).str("name")}: ${rub(o.kopecks)} ₽</p>" +
        "<p>Статус: ${listOf("новый", "ожидает подтверждения банка", "оплачен", "отменён", "возвращён")[o.status]}</p>" +
        (o.maskedCard?.let { "<p>Карта: $it</p>" } ?: "") + "</body></html>"

    fun orderPage(query: Map<String, String>) = page(state.order(query["order_id"]))

    // ---------------- tickets of the card ----------------

    private fun cardStatus(sectors: Collection<Sector>) =
        mapOf("provider" to data.str("provider"), "tickets" to sectors.filter { data.getAsJsonObject("sectors").has("${it.number}") }.map { ticket(it) })

    private fun ticket(sector: Sector): Map<String, Any?> {
        val n = sector.number
        val labels = data.getAsJsonObject("labels")
        fun param(label: String, value: Any) = mapOf("name" to labels.str(label), "value" to value.toString())
        val number = "%010d".format(sector.cardNumber)   // the card's number, as the app reads a ticket's number
        val t = mutableMapOf<String, Any?>("number" to number, "ticket_code" to sectorInfo(n)["ticket_code"].asInt, "provider_code" to n, "status" to 0)
        if (n == 8) {
            t["name"] = sectorInfo(n).str("name")
            t["lifetime_end"] = sector.validThru?.toString()
            t["current_services"] = listOf(mapOf("name" to t["name"], "params" to listOf(param("balance", rub(sector.purseKopecks)))))
            if (sector.purseBlocked) t.putAll(mapOf("status" to 1, "status_message" to labels.str("blocked")))
        } else {
            val type = if (sector.isBlank) 0 else sector.ticketType
            val info = typeInfo(type)
            val end = sector.validity(days(info))?.second
            t["name"] = if (type > 0) info.str("name_ru") else sectorInfo(n).str("name")
            t["lifetime_end"] = (end?.toLocalDate() ?: sector.validThru)?.toString()
            if (type > 0) t["current_services"] = listOf(mapOf("name" to info.str("name_ru"), "params" to listOfNotNull(
                param("trips", sector.trips).takeIf { info["limit"].asInt > 0 }, end?.let { param("valid_to", it.toLocalDate()) })))
            if (sector.ticketBlocked && !sector.isBlank) t.putAll(mapOf("status" to 1, "status_message" to labels.str("blocked")))
            if (!supported(sector)) t.putAll(mapOf("status" to 2, "status_message" to labels.str("format")))
        }
        t["available_services"] = offers(sector).map {
            mapOf("id" to it.id.toInt(), "name" to it.name, "ticket_no" to number, "expiration_type" to it.expirationType,
                "expiration_period_days" to it.days, "price_min" to it.min, "price_max" to it.max)
        }
        return t
    }

    private fun supported(s: Sector) = s.is2019 || s.isBlank || s.number != 7

    /** Whether the sector holds a ticket that can still be used (so a new one goes into the next-ticket slot). */
    private fun inUse(s: Sector): Boolean {
        if (s.isBlank || s.ticketType == 0) return false
        val info = typeInfo(s.ticketType)
        val end = s.validity(days(info))?.second ?: return false
        return !Sector.now().isAfter(end) && (info["limit"].asInt == 0 || s.trips > 0)
    }

    /** What can be bought into this sector now. */
    private fun offers(s: Sector): List<Offer> {
        if (s.number == 8) {
            if (s.purseBlocked) return emptyList()
            val room = data["purse_cap"].asDouble - s.purseKopecks / 100.0
            return tariffs(8).map { Offer(it.str("id")!!, it.str("name")!!, it["price_min"].asDouble, minOf(it["price_max"].asDouble, room), 0, 0, 0, null) }
                .filter { it.max >= it.min }
        }
        if (!supported(s) || (!s.isBlank && (s.ticketBlocked || s.nextType > 0))) return emptyList()
        return tariffs(s.number).map {
            val info = typeInfo(it["type_id"].asInt)
            Offer(it.str("id")!!, it.str("name")!!, it["price"].asDouble, it["price"].asDouble, it["type_id"].asInt, info["limit"].asInt, days(info),
                it.str("expiration_type")?.toIntOrNull())
        }
    }

    private fun target(s: Session, o: Order, sector: Sector): Sector {
        val card = sector.cardNumber.takeIf { it != 0L } ?: s.cardNumber.filter { it.isDigit() }.take(10).toLongOrNull() ?: 0L
        if (o.sector == 8) return sector.toppedUp(o.kopecks, card, Sector.now().toLocalDate())
        val offer = offers(sector).find { it.id == o.serviceId } ?: throw ApiError(400, "service ${o.serviceId} cannot be written to this sector")
        return sector.withTicket(offer.type, offer.trips, offer.days, inUse(sector), card, Sector.now())
    }

    private fun writeBody(o: Order): Map<String, Any?> {
        val k = data.getAsJsonObject("keys").getAsJsonObject("${o.sector}")
        val blocks = (0..2).map { mapOf("number" to it, "value" to b64(o.target!!.data.copyOfRange(it * 16, it * 16 + 16))) }
        return mapOf("sectors" to listOf(mapOf("number" to o.sector, "write_key_type" to k["write"].asJsonArray[0].asString,
            "write_key_value" to b64(hex(k["write"].asJsonArray[1].asString)), "read_key_type" to k["read"].asJsonArray[0].asString,
            "read_key_value" to b64(hex(k["read"].asJsonArray[1].asString)), "blocks" to blocks)),
            "services" to listOf(mapOf("name" to tariff(o.serviceId).str("name"), "params" to listOf(mapOf("name" to "price", "value" to rub(o.kopecks))))))
    }

    // ---------------- helpers ----------------

    private fun Session.orders() = state.orders.values.filter { it.sessionId == id }
    /** The orders of this session's card (the number its sectors hold), in all its sessions. */
    private fun Session.cardOrders() = state.orders.values.filter { o ->
        state.sessions[o.sessionId]?.sectors?.values?.firstOrNull()?.cardNumber == sectors.values.firstOrNull()?.cardNumber }
    private fun session(req: JsonObject) = state.sessions[req.str("session_id")]?.takeIf { !it.closed }
        ?: throw ApiError(400, "unknown or closed session ${req.str("session_id")}")
    private fun open(o: Order) = o.also { if (it.status >= Order.PAID) throw ApiError(400, "order ${o.id} is already final (status ${o.status})") }
    private fun paid(o: Order) = o.also { if (it.status != Order.PAID) throw ApiError(400, "order ${o.id} is not paid (status ${o.status})") }
    private fun thread(id: String?, device: String) = state.feedback[id]?.takeIf { it.deviceId == device && !it.deleted }
        ?: throw ApiError(400, "unknown feedback $id")
    /** A saved card's recurrent order is the order that saved it (the app keeps "order id@masked card" as the card chosen). */
    private fun recurrentId(o: Order) = o.id.takeIf { o.saveCard && o.status == Order.PAID && it !in state.cancelledRecurrent }
    private fun activeCards(device: String) = state.orders.values.filter { it.deviceId == device && it.maskedCard != null && recurrentId(it) != null }
        .map { mapOf("card" to it.maskedCard, "recurrent_id" to recurrentId(it), "device_id" to device, "tid" to it.transactionId,
            "recurrent_order_id" to recurrentId(it), "is_active" to "Y") }
    private fun activeBanks(device: String) = state.sbpBindings.values.filter { it.deviceId == device && it.confirmed && it.recurrentOrderId !in state.cancelledRecurrent }
    private fun recurrentList(device: String) = mapOf("available_payment_types" to data["payment_types"], "acquire" to data.str("acquire"),
        "cards" to activeCards(device),
        "sbp_banks" to activeBanks(device).map { mapOf("recurrent_id" to it.recurrentOrderId, "bank_schema" to it.bankSchema, "recurrent_order_id" to it.recurrentOrderId) })
    private fun payReply(o: Order, html: String?) = mapOf("transactionId" to o.transactionId, "html" to html, "is_hidden" to (html == null), "error_code" to 0)

    private fun sectorInfo(n: Int): JsonObject = data.getAsJsonObject("sectors").getAsJsonObject("$n")
    private fun tariffs(n: Int) = data.getAsJsonArray("tariffs").map { it.asJsonObject }.filter { it["sector"].asInt == n }
    private fun tariff(id: String) = data.getAsJsonArray("tariffs").map { it.asJsonObject }.find { it.str("id") == id }
        ?: throw ApiError(400, "unknown service $id")
    private fun typeInfo(type: Int): JsonObject = data.getAsJsonArray("tickets").map { it.asJsonObject }.let { all -> all.find { it["type_id"].asInt == type } ?: all.first() }
    private fun days(info: JsonObject) = info["days_valid"].asInt.takeIf { it > 0 } ?: info["expire"].asInt

    /** The sectors of a request body: (sector, key id). Blocks 0..2 of each sector. */
    private fun sectorsOf(b: JsonObject): List<Pair<Sector, Int>> = (b.getAsJsonArray("sectors") ?: JsonArray()).map { e ->
        val o = e.asJsonObject
        val bytes = ByteArray(48)
        o.getAsJsonArray("blocks")?.forEach { bl -> bl.asJsonObject.let { x ->
            val i = x["number"].asInt
            if (i in 0..2) b64d(x.str("data") ?: "").copyInto(bytes, i * 16, 0, 16)
        } }
        Sector(o["number"].asInt, bytes) to (o.str("key_id")?.toIntOrNull() ?: 0)
    }
    private fun sectorsJson(s: Session) = s.sectors.values.map { sec ->
        mapOf("number" to sec.number, "key_id" to (s.keyIds[sec.number] ?: 0), "blocks" to (0..2).map { mapOf("number" to it, "data" to b64(sec.data.copyOfRange(it * 16, it * 16 + 16))) })
    }
    private fun trailers(s: Session) = s.trailers.map { (n, d) -> mapOf("number" to n, "data" to d) }

    /**
     * The request's "body": plain JSON, or as the app encrypts it: with the public key of stubs/keys-lib while there is no
     * session (RSA/ECB/OAEPWithSHA1AndMGF1Padding, base64), else with the AES key the session's first body carried ("key";
     * AES/CBC/PKCS5Padding, zero IV, base64).
     */
    fun inner(req: JsonObject): JsonObject {
        val b = req["body"] ?: throw ApiError(400, "request has no body")
        if (b.isJsonObject) return b.asJsonObject
        val text = if (b.isJsonPrimitive) b.asString.trim() else ""
        if (text.startsWith("{")) return JsonParser.parseString(text).asJsonObject
        val bytes = b64d(text)
        val key = state.sessions[req.str("session_id")]?.appKey?.takeIf { it.isNotEmpty() }
        val plain = try {
            if (key == null) Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, privateKey) }.doFinal(bytes)
            else Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(b64d(key), "AES"), IvParameterSpec(ByteArray(16))) }.doFinal(bytes)
        } catch (e: GeneralSecurityException) {
            throw ApiError(400, "body can't be decrypted: $e")
        }
        return JsonParser.parseString(plain.toString(Charsets.UTF_8)).asJsonObject
    }

    companion object {
        fun JsonObject.str(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        fun JsonObject.bool(k: String) = str(k).let { it == "true" || it == "Y" || it == "y" }
        fun b64(b: ByteArray): String = Base64.getEncoder().encodeToString(b)
        fun b64d(s: String): ByteArray = Base64.getMimeDecoder().decode(s)
        fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        fun rub(kopecks: Long) = "%d.%02d".format(kopecks / 100, kopecks % 100)
        fun luhn(n: String) = n.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0
    }
}
