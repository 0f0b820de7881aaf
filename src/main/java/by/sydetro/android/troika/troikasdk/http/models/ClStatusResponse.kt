/*
 * Describes a status reply: the body holds the ticket provider and a list of tickets, each with
 * codes, status text, expiry and the services it has now or can take. Gson fills every field by
 * reflection from the snake_case keys and writes the backing fields directly. Because of that, the
 * private setters keep callers read-only without blocking parsing. Keys that are absent leave the
 * initial values in place.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.data.Tickets
import com.google.gson.annotations.SerializedName

class ClStatusResponse : BaseXMLResponse<ClStatusResponse.Body>() {

    override var body: Body?
        get() = super.body
        set(value) {
            super.body = value
        }

    /**
     * Body has no no-arg constructor, so Gson builds it without running the constructor. The
     * ArrayList default for tickets applies only when Kotlin code creates a Body, and a reply
     * without "tickets" leaves that field null.
     */
    class Body(@SerializedName("provider") val ticketProvider: TicketProvider?,
               @SerializedName("tickets") val tickets:MutableList<Ticket> = ArrayList()) {

        /**
         * Ticket has a no-arg constructor, so each field keeps its initializer when its key is
         * missing: without "status", statusCode reads 0 and currentServices stays null.
         */
        class Ticket {
            @SerializedName("number")
            val ticketNo: String = ""

            @SerializedName("ticket_code")
            @Tickets.TicketCode
            var ticketCode: Int = 0
                private set

            @SerializedName("provider_code")
            var providerCode: Int = 0
                private set

            @SerializedName("status")
            var statusCode: Int = 0
                private set

            @SerializedName("status_message")
            var statusMessage: String? = null
                private set

            @SerializedName("name")
            val ticketName: String = ""

            @SerializedName("lifetime_end")
            var ticketExpired: String? = null
                private set

            @SerializedName("current_services")
            var currentServices: MutableList<CurrentService>? = null
                private set

            @SerializedName("available_services")
            var availableServices: MutableList<AvailableService>? = null
                private set

            class CurrentService {
                @SerializedName("name")
                val name: String = ""

                @SerializedName("params")
                var desc: MutableList<Param>? = null
                    private set
            }

            class AvailableService {
                @SerializedName("id")
                var serviceId: Int = 0
                    private set

                @SerializedName("name")
                var name: String = ""

                @SerializedName("ticket_no")
                var ticketNo: String? = null

                @SerializedName("lifetime_exceeded")
                var lifetimeExceeded: String? = null
                    private set

                @SerializedName("expiration_type")
                var expirationType: Int? = null
                    private set

                @SerializedName("expiration_period_days")
                var expirationPeriodDays: Int = 0
                    private set

                @SerializedName("lost_days")
                var lostDays: Int = 0
                    private set

                @SerializedName("remained_days")
                var remainedDays: Int = 0
                    private set

                /**
                 * Both prices start at 0.0 but are nullable, so an explicit JSON null replaces the
                 * default, while an absent key keeps 0.0.
                 */
                @SerializedName("price_min")
                var priceMin: Double? = 0.0

                @SerializedName("price_max")
                var priceMax: Double? = 0.0
            }
        }
    }
}
