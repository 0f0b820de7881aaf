/*
 * Maps ticket JSON with Gson. A Tickets container holds lists of Ticket, AvailableTicket and
 * ActiveTicket, and each Ticket carries its own available and active lists. AvailableTicket and
 * ActiveTicket get ticketCode from CommonTicket. SerializedName binds each property to its JSON
 * key, and toString turns the container back into JSON with those keys. The TicketCode companion
 * holds the integer codes that the ticketCode properties take.
 */
package by.sydetro.android.troika.troikasdk.data

import by.sydetro.android.troika.troikasdk.TicketExpirationType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Date

class Tickets {
    /**
     * The lists start empty, so a container with nothing set, or with keys missing from the JSON,
     * gives empty lists rather than null. Outside code replaces them only through the setters,
     * which store the given list without copying it and return this.
     */
    @SerializedName("tickets")
    var tickets: List<Ticket> = ArrayList()
        private set

    @SerializedName("availableTickets")
    var availableTickets: List<AvailableTicket> = ArrayList()
        private set

    @SerializedName("activeTickets")
    var activeTickets: List<ActiveTicket> = ArrayList()
        private set


    //---------Setters---------
    fun setTickets(tickets: List<Ticket>): Tickets {
        this.tickets = tickets
        return this
    }

    fun setAvailableTickets(availableTickets: List<AvailableTicket>): Tickets {
        this.availableTickets = availableTickets
        return this
    }

    fun setActiveTickets(activeTickets: List<ActiveTicket>): Tickets {
        this.activeTickets = activeTickets
        return this
    }

    override fun toString(): String {
        // Creates a new Gson on each call. The output uses the annotated keys, for example
        // lifetime_end for ticketExpired.
        return Gson().toJson(this)
    }

    class Ticket {
        @SerializedName("ticketNo")
        var ticketNo = ""

        /**
         * Date(0) is the Unix epoch. It stays when the key is absent, because Gson builds these
         * classes through their no-argument constructors.
         */
        @SerializedName("lifetime_end")
        var ticketExpired = Date(0)

        @SerializedName("ticketCode")
        @get:TicketCode
        var ticketCode = 0

        @SerializedName("ticketName")
        var ticketName: String? = null


        @SerializedName("statusCode")
        var statusCode = 0


        /**
         * Assignments through the property turn null into empty text. Gson sets the backing field
         * by reflection, though, so a parsed null can still end up here.
         */
        @SerializedName("statusMessage")
        var statusMessage: String? = null
            set(value) {
                field = value ?: ""
            }

        @SerializedName("availableTickets")
        var availableTickets:List<AvailableTicket> = ArrayList()

        @SerializedName("activeTickets")
        var activeTickets:List<ActiveTicket> = ArrayList()

    }

    /**
     * Gives both ticket kinds a ticketCode that defaults to TicketCode.Empty, which is 0. Gson
     * also reads and writes fields declared in this superclass.
     */
    open class CommonTicket {

        @SerializedName("ticketCode")
        @TicketCode
        var ticketCode: Int = TicketCode.Empty
    }

    class AvailableTicket : CommonTicket() {
        //---------Variables---------

        @SerializedName("ticketNo")
        var ticketNo: String? = null

        @SerializedName("serviceId")
        var serviceId: String = ""

        @SerializedName("name")
        var name: String = ""

        @SerializedName("ticketDesc")
        var ticketDesc: String = ""

        /**
         * Gson converts expiration_type to TicketExpirationType, and the field keeps PAYMENT when
         * the key is absent.
         */
        @SerializedName("expiration_type")
        var expirationType = TicketExpirationType.PAYMENT //TicketExpirationType

        @SerializedName("expiration_period_days")
        var expirationPeriod = 0

        @SerializedName("remained_days")
        var remainedDays = 0

        @SerializedName("lost_days")
        var lostDays = 0

        @SerializedName("lifetime_exceeded")
        var lifetimeExceeded: String? = null

        @SerializedName("priceMin")
        var priceMin = 0.0

        @SerializedName("priceMax")
        var priceMax = 0.0

        /** The name of the card sector the ticket is written to. */
        var sectorName: String = ""
    }

    class ActiveTicket : CommonTicket() {
        @SerializedName("ticketName")
        var ticketName: String? = null

        /**
         * Defaults to the text "0", not to an empty string.
         */
        @SerializedName("desc")
        var desc ="0"



        @SerializedName("value")
        var value: String? = null

        @SerializedName("serviceName")
        var serviceName: String? = null


    }

    /**
     * Annotation placed on ticketCode properties. Its companion gives the codes Empty 0,
     * MoscowMetropolitan 1, MoscowCityTransport 2, Purse 3 and Common 4.
     */
    annotation class TicketCode {
        companion object {
            var Empty: Int = 0
            var MoscowMetropolitan: Int = 1
            var MoscowCityTransport: Int = 2
            var Purse: Int = 3
            var Common: Int = 4
        }
    }
}
