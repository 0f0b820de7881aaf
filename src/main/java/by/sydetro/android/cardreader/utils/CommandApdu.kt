/*
 * Builds an ISO 7816 command APDU from a CommandEnum and serializes it as a four-byte header, then
 * Lc and data when there is data, then one trailing Le byte.
 */
package by.sydetro.android.cardreader.utils

import by.sydetro.android.cardreader.enums.CommandEnum

class CommandApdu {

    val cla: Int
    val ins: Int
    val p1: Int
    val p2: Int
    var lc: Int = 0
    var data: ByteArray? = ByteArray(0)
    val le: Int

    /**
     * P2 is fixed at 0 and Le at 0, and Lc follows the data length, or 0 for null.
     */
    constructor(command: CommandEnum, data: ByteArray?) {
        this.cla = command.cla
        this.ins = command.ins
        this.p1 = command.p1
        this.p2 = 0
        this.lc = if (data != null) data.size else 0
        this.data = data
        this.le = 0
    }

    /**
     * Leaves lc at 0 and data empty, so toBytes writes only the header and Le, which is 5 bytes.
     */
    constructor(command: CommandEnum, p1: Int, p2: Int, le: Int) {
        cla = command.cla
        ins = command.ins
        this.p1 = p1
        this.p2 = p2
        this.le = le
    }

    fun toBytes(): ByteArray {
        var bytes: ByteArray? = null
        val index = intArrayOf(0)

        if (data != null && data!!.isNotEmpty()) {
            // Example: 3 data bytes give 4 + 1 + 3 + 1 = 9 bytes.
            bytes = ByteArray(4 + 1 + data!!.size + 1)
        } else {
            bytes = ByteArray(4 + 1)
        }
        bytes[index[0]++] = cla.toByte()
        bytes[index[0]++] = ins.toByte()
        bytes[index[0]++] = p1.toByte()
        bytes[index[0]++] = p2.toByte()
        if (data != null && data!!.isNotEmpty()) {
            bytes[index[0]++] = lc.toByte()
            System.arraycopy(data, 0, bytes, index[0], data!!.size)
            index[0] += data!!.size
        }
        // The last byte is still 0 here, so this stores the low byte of le. For example, 256
        // becomes 0x00.
        bytes[index[0]] = (bytes[index[0]] + le).toByte()

        return bytes
    }

}
