package unnamed

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

/**
 * The MIFARE Classic block patch of [MultiRunnable] (kind 4), moved aside verbatim: nothing in the
 * tree creates it, and it needs Utility.readBits and normalizeBlock, HexUtils.toHex and fromHex,
 * StringHelper and MfcReadWriterImpl.blocks, which the tree does not have (the reader keeps its
 * blocks in blocksData). The file stays out of the build (build/outside-build.txt).
 */
class MultiRunnableUnusedBranches(val receiver: Any?, val argument: Any?, val index: Int, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                var block = receiver as ByteArray
                val impl = argument as MfcReadWriterImpl?
                val hex = HexUtils.toHex(block)
                // only 64-byte blocks whose bytes 48..53 are zero are handled here
                if (block.size == 64) {
                    // Hex characters 96..106 cover bytes 48..52, and characters 106..108 cover
                    // byte 53.
                    if (hex.substring(96, 106) == "0000000000") {
                        if (hex.substring(106, 108) == "00") {
                            // A 4-bit value of 14 is an escape, so the value is re-read as 9 bits
                            // from the same offset.
                            var type = Utility.readBits(52, 4, block)
                            if (type == 14) {
                                type = Utility.readBits(52, 9, block)
                            }
                            // A substring test on "2,6" matches only when type is 2 or 6, since no
                            // other number's text appears in it.
                            if ("2,6".contains(type.toString(), false)) {
                                block = Utility.normalizeBlock(16, Utility.normalizeBlock(0, block))
                            }
                            // Types 449 and 451 are patched here, then leave at the next check
                            // because only 450 and 452 go on.
                            if (type == 449 || type == 451) {
                                block = HexUtils.fromHex(Utility.replaceAt(32, Utility.replaceAt(0, HexUtils.toHex(block), "45"), "__"))
                            }
                            if (type != 450 && type != 452) {
                                return
                            }
                            val patched = HexUtils.fromHex(Utility.replaceAt(0, HexUtils.toHex(block), "45"))
                            // The bit offset of the 20-bit field depends on the type: 131 for 450,
                            // 128 for 452.
                            val offset = if (type == 450) 131 else 128
                            var patchedHex = HexUtils.toHex(patched)
                            // tries the byte values 00..1F until the value at the bit offset is a multiple of 1440
                            for (i in 0 until 32) {
                                // This pads to two hex digits, e.g. i = 5 gives "05", and i = 26
                                // gives "01a", then "1a", then "1A".
                                val padded = StringHelper.concat("0", Integer.toHexString(i))
                                val byteHex = padded.substring(padded.length - 2)
                                val upper = byteHex.uppercase(TroikaSDKHelper.getLocale())
                                patchedHex = Utility.replaceAt(32, patchedHex, upper)
                                if (Utility.readBits(offset, 20, HexUtils.fromHex(patchedHex)) % 1440 == 0) {
                                    HexUtils.fromHex(patchedHex)
                                    return
                                }
                            }
                            HexUtils.fromHex(Utility.replaceAt(32, patchedHex, "__"))
                            return
                        }
                    }
                }
                // A block that fails the size or zero checks clears its slot; impl must be
                // non-null on this path.
                impl!!.blocks[index] = null
                return
            }
        }
    }
}
