/*
 * Describes one ticket service. serviceId and name are required by the constructor, and every
 * other field starts as null, zero or PAYMENT.
 */
package by.sydetro.android.troika.troikasdk.data

import by.sydetro.android.troika.troikasdk.TicketExpirationType

class TicketAvailableService {
    var ticketNo: String? = null
    /**
     * Exposes serviceId to Java as a public field instead of a getter and setter pair.
     */
    @JvmField
    var serviceId: String
    var name: String
    var ticketDesc: String? = null
    var expirationType: TicketExpirationType = TicketExpirationType.PAYMENT //TicketExpirationType
    var expirationPeriod = 0 //Int
    var remainedDays = 0 //Int
    var lostDays = 0 //Int
    var lifetimeExceeded: String? = null
    /**
     * Marked with Tickets.TicketCode on both the property and its getter, so it is meant to hold
     * one of that annotation's constants. The default 0 matches Empty.
     */
    @Tickets.TicketCode
    @get:Tickets.TicketCode
    var ticketCode = 0 //Int
    var priceMin = 0.0 //Double
    var priceMax = 0.0 //Double

    constructor (serviceId:String, name: String) {
        this.serviceId = serviceId
        this.name = name
    }
}
