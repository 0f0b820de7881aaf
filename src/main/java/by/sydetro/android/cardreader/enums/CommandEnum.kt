package by.sydetro.android.cardreader.enums

/**
 * The ISO 7816-4 / EMV commands that CommandApdu builds: class, instruction and parameter bytes.
 */
enum class CommandEnum(val cla: Int, val ins: Int, val p1: Int, val p2: Int) {
    SELECT(0x00, 0xA4, 0x04, 0x00),
    READ_RECORD(0x00, 0xB2, 0x00, 0x00),
    GPO(0x80, 0xA8, 0x00, 0x00),
    GET_DATA(0x80, 0xCA, 0x00, 0x00),
    GET_RESPONSE(0x00, 0xC0, 0x00, 0x00)
}
