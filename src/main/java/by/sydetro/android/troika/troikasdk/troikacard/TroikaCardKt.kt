/*
 * Inserts a dot after each "Ticket" in names that have no dot yet, so "TicketMetro" becomes
 * "Ticket.Metro".
 */
package by.sydetro.android.troika.troikasdk.troikacard

internal fun String.qualifyTicketName() =
    if (!contains(".")) this.replace("Ticket", "Ticket.") else this
