/*
 * Details of a card's last passing: sector, balance, transport, validator, transit date and active
 * tickets.
 */
package by.sydetro.android.troika.troikasdk.data

import java.util.Date

data class LastPassing(
    val tripSector: Int,
    val balance: String,
    val tripTransport: String,
    val tripValidator: String,
    val transitDate: Date?,
    val activeTickets: String
) {
    companion object {
        /**
         * Blank default with sector 0, empty strings and the epoch date instead of null.
         */
        val empty = LastPassing(0, "", "", "", Date(0), "")
    }
}
