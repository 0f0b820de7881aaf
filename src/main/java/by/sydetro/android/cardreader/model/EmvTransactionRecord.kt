package by.sydetro.android.cardreader.model

import by.sydetro.android.cardreader.parser.apdu.annotation.Data
import by.sydetro.android.cardreader.parser.apdu.impl.AbstractByteBean
import java.util.Date

/** One entry of the card's transaction log; its fields are described by the log format (AnnotationUtils). */
class EmvTransactionRecord : AbstractByteBean<EmvTransactionRecord>() {
    @Data(index = 1, size = 48, format = "BCD_Format", tag = "9f02")
    var amount: Float? = null

    @Data(index = 2, size = 8, readHexa = true, tag = "9f27")
    var cyptogramData: String? = null

    @Data(index = 3, size = 16, tag = "5f2a")
    var currency: Int? = null

    @Data(index = 4, size = 24, dateStandard = 1, format = "yyMMdd", tag = "9a")
    var date: Date? = null

    @Data(index = 5, size = 16, tag = "9f1a")
    var terminalCountry: Int? = null

    @Data(index = 6, size = 8, readHexa = true, tag = "9c")
    var transactionType: String? = null

    @Data(index = 7, size = 24, dateStandard = 1, format = "HHmmss", tag = "9f21")
    var time: Date? = null
}
