package by.sydetro.android.cardreader.iso7816emv

/**
 * A BER-TLV tag of the EMV specification: its bytes and its name.
 */
interface ITag {
    val tagBytes: ByteArray
    val name: String
}
