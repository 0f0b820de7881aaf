/*
 * Gson model of a sync reply: top-level flags, a minimum version and a sync time, plus lists of
 * nested records and an optional string map. Gson fills each property from the JSON key in its
 * SerializedName, so a Kotlin property can be renamed freely but changing the key string breaks
 * parsing.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

/**
 * The sync time, record lists and config are nullable vars, so a reply can omit them and they can
 * be replaced after parsing.
 */
data class SyncResponse(

    @SerializedName("remote_config")
    val remoteConfig: Boolean,

    @SerializedName("update_info")
    val forceUpdate: List<UpdateInfo>,

    @SerializedName("min_version")
    val minVersion: Int,

    @SerializedName("sync_time")
    var syncTime: Long?,

    @SerializedName("tickets")
    var tickets: List<Ticket>?,

    @SerializedName("stations")
    var stations: List<Station>?,

    @SerializedName("lines")
    var lines: List<Line>?,

    @SerializedName("gates")
    var gates: List<Gate>?,

    @SerializedName("codes")
    var codes: List<Code>?,

    @SerializedName("purchase")
    var purchase: List<Purchase>?,

    @SerializedName("config")
    var config: LinkedTreeMap<String, String>? = null

) {

    override fun toString(): String {
        // A new Gson is built on each call, and the output uses the SerializedName keys, so logs
        // show the JSON shape rather than the data-class default.
        val gson = Gson()
        return gson.toJson(this)
    }

    // Replaces the ticket list and returns this response for chaining.
    fun withTickets(tickets: List<Ticket>?): SyncResponse {
        // Mutates this same instance rather than copying it, so every holder of the reference sees
        // the new list.
        this.tickets = tickets
        return this
    }

    data class Ticket(

        @SerializedName("type_id")
        var typeId: Int,

        @SerializedName("name_ru")
        var nameRu: String,

        @SerializedName("name_en")
        var nameEn: String,

        @SerializedName("limit")
        var limit: Int,

        @SerializedName("expire")
        var expire: Int,

        @SerializedName("timed")
        var timed: Int,

        @SerializedName("days_valid")
        var daysValid: Int,

        @SerializedName("image")
        var image: String?
    )

    /**
     * The property station_id keeps the JSON-style name, while Gate and Code call the same key
     * stationId.
     */
    data class Station(

        @SerializedName("station_id")
        var station_id: Int,

        @SerializedName("name")
        var name: String,

        @SerializedName("line_id")
        var lineId: Int
    )

    data class Line(

        @SerializedName("line_id")
        var lineId: Int,

        @SerializedName("name")
        var name: String,

        @SerializedName("color")
        var color: String
    )

    /**
     * Gate and Code share one shape: an id, a station_id and a priority.
     */
    data class Gate(

        @SerializedName("gate_id")
        var gateId: Int,

        @SerializedName("station_id")
        var stationId: Int,

        @SerializedName("priority")
        var priority: Int
    )

    data class Code(

        @SerializedName("code_id")
        var codeId: Int,

        @SerializedName("station_id")
        var stationId: Int,

        @SerializedName("priority")
        var priority: Int
    )

    /**
     * JSON key "store" fills apiType and "use" fills useMarket, so the keys and property names
     * differ here.
     */
    data class UpdateInfo(

        @SerializedName("store")
        var apiType: String?,

        @SerializedName("use")
        var useMarket: Boolean,

        @SerializedName("url")
        val updateUrl: String
    )

    /**
     * Price is kept as a String, and created may be null.
     */
    data class Purchase(

        @SerializedName("card_number")
        var cardNumber: String?,

        @SerializedName("created")
        var created: Long?,

        @SerializedName("order_id")
        var orderId: String,

        @SerializedName("ticket_code")
        var ticketCode: Int,

        @SerializedName("service_id")
        var serviceId: String,

        @SerializedName("ticket_name")
        var ticketName: String,

        @SerializedName("price")
        var price: String,

        @SerializedName("desc")
        var desc: String,

        @SerializedName("transaction_id")
        var transactionId: String,

        @SerializedName("refund_data")
        var refundData: String
    )
}
