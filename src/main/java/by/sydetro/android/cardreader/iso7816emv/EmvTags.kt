package by.sydetro.android.cardreader.iso7816emv

import by.sydetro.android.troika.troikasdk.utils.HexUtils

/** One tag of the EMV specification. */
class EmvTag(override val tagBytes: ByteArray, override val name: String) : ITag {
    override fun equals(other: Any?): Boolean = other is ITag && other.tagBytes.contentEquals(tagBytes)
    override fun hashCode(): Int = tagBytes.contentHashCode()
    override fun toString(): String = "${HexUtils.toHexString(tagBytes)} $name"
}

/**
 * The EMV tags the bank-card reader looks for (ISO 7816 / EMV Book 3); find gives the tag of some
 * bytes, an unknown tag for bytes not listed.
 */
object EmvTags {
    private val tags = ArrayList<ITag>()

    private fun tag(hex: String, name: String): ITag = EmvTag(HexUtils.fromHexString(hex), name).also { tags.add(it) }

    val AID_CARD: ITag = tag("4F", "Application Identifier (AID) - card")
    val APPLICATION_LABEL: ITag = tag("50", "Application Label")
    val TRACK_2_EQV_DATA: ITag = tag("57", "Track 2 Equivalent Data")
    val PAN: ITag = tag("5A", "Application Primary Account Number (PAN)")
    val CARDHOLDER_NAME: ITag = tag("5F20", "Cardholder Name")
    val APP_EXPIRATION_DATE: ITag = tag("5F24", "Application Expiration Date")
    val TRANSACTION_CURRENCY_CODE: ITag = tag("5F2A", "Transaction Currency Code")
    val APPLICATION_TEMPLATE: ITag = tag("61", "Application Template")
    val FCI_TEMPLATE: ITag = tag("6F", "File Control Information (FCI) Template")
    val READ_RECORD_RESPONSE_MESSAGE_TEMPLATE: ITag = tag("70", "Read Record Response Message Template")
    val RESPONSE_MESSAGE_TEMPLATE_2: ITag = tag("77", "Response Message Template Format 2")
    val RESPONSE_MESSAGE_TEMPLATE_1: ITag = tag("80", "Response Message Template Format 1")
    val DEDICATED_FILE_NAME: ITag = tag("84", "Dedicated File (DF) Name")
    val APPLICATION_PRIORITY_INDICATOR: ITag = tag("87", "Application Priority Indicator")
    val APPLICATION_FILE_LOCATOR: ITag = tag("94", "Application File Locator (AFL)")
    val TERMINAL_VERIFICATION_RESULTS: ITag = tag("95", "Terminal Verification Results")
    val TRANSACTION_DATE: ITag = tag("9A", "Transaction Date")
    val TRANSACTION_TYPE: ITag = tag("9C", "Transaction Type")
    val AMOUNT_AUTHORISED_NUMERIC: ITag = tag("9F02", "Amount, Authorised (Numeric)")
    val AMOUNT_OTHER_NUMERIC: ITag = tag("9F03", "Amount, Other (Numeric)")
    val TERMINAL_COUNTRY_CODE: ITag = tag("9F1A", "Terminal Country Code")
    val TRANSACTION_TIME: ITag = tag("9F21", "Transaction Time")
    val CRYPTOGRAM_INFORMATION_DATA: ITag = tag("9F27", "Cryptogram Information Data")
    val APP_TRANSACTION_COUNTER: ITag = tag("9F36", "Application Transaction Counter (ATC)")
    val UNPREDICTABLE_NUMBER: ITag = tag("9F37", "Unpredictable Number")
    val PDOL: ITag = tag("9F38", "Processing Options Data Object List (PDOL)")
    val LOG_ENTRY: ITag = tag("9F4D", "Log Entry")
    val MERCHANT_NAME_AND_LOCATION: ITag = tag("9F4E", "Merchant Name and Location")
    val LOG_FORMAT: ITag = tag("9F4F", "Log Format")
    val TERMINAL_TRANSACTION_QUALIFIERS: ITag = tag("9F66", "Terminal Transaction Qualifiers")
    val FCI_PROPRIETARY_TEMPLATE: ITag = tag("A5", "File Control Information (FCI) Proprietary Template")
    val FCI_ISSUER_DISCRETIONARY_DATA: ITag = tag("BF0C", "File Control Information (FCI) Issuer Discretionary Data")

    /** The listed tag of these bytes, or an unknown tag carrying them. */
    @JvmStatic
    fun find(tagBytes: ByteArray): ITag =
        tags.firstOrNull { it.tagBytes.contentEquals(tagBytes) } ?: EmvTag(tagBytes, "[UNKNOWN TAG]")
}
