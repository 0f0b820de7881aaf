package unnamed

import by.sydetro.android.troika.troikasdk.`DBHelper$getStations$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStations$1$onStationItemsLoaded$lineCallback$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStationsByCode$codeCallback$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStationsByGate$gateCallback$1`
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

/**
 * The app's own parts of [MultiRunnable] that nothing in the tree creates (the code, gate, line
 * and station DB lambdas whose work now stands in the repositories and DBHelper; the MIFARE
 * Classic block patch), moved aside verbatim with their kind numbers. The file stays out of the
 * build (build/outside-build.txt).
 */
class MultiRunnableUnusedBranches(val receiver: Any?, val argument: Any?, val index: Int, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val codeRepository = receiver as CodeRepository
                val callback = argument as `DBHelper$getStationsByCode$codeCallback$1`
                // The query runs on the current thread, and only the callback hop goes to the main
                // thread executor. The same pattern is used for gates, lines and stations.
                val codes = codeRepository.codeDao.getCodes(index)
                codeRepository.appExecutors.mainThread.execute(EmptyListRunnable(codes, callback, codes, 0))
                return
            }
            2 -> {
                val gateRepository = receiver as GateRepository
                val callback = argument as `DBHelper$getStationsByGate$gateCallback$1`
                val gates = gateRepository.gateDao.getGates(index)
                gateRepository.appExecutors.mainThread.execute(GateListTask(gates, callback, gates, 1))
                return
            }
            3 -> {
                val lineRepository = receiver as LineRepository
                val callback = argument as `DBHelper$getStations$1$onStationItemsLoaded$lineCallback$1`
                val lines = lineRepository.lineDao.getLines(index)
                lineRepository.appExecutors.mainThread.execute(SwitchRunnable(2, lines, callback, lines))
                return
            }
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
            7 -> {
                val stationRepository = receiver as StationRepository
                val callback = argument as `DBHelper$getStations$1`
                val stations = stationRepository.stationDao.getStations(index)
                stationRepository.appExecutors.mainThread.execute(StationsCallbackTask(stations, callback, stations, 1))
                return
            }
        }
    }
}
