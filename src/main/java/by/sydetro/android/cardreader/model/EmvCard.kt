package by.sydetro.android.cardreader.model

import java.util.Date

/** What the reader took from a bank card: its number and expiry, for the payment form. */
class EmvCard : AbstractData() {
    var aid: String? = null
    var applicationLabel: String? = null
    var cardNumber: String? = null
    var expireDate: Date? = null
    var holderName: String? = null
    /** The card answers but keeps its number to itself (NFC locked by its owner). */
    var isNfcLocked = false
    val listTransactions: MutableList<EmvTransactionRecord> = ArrayList()
}
