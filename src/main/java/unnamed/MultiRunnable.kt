package unnamed

import android.os.Build
import android.os.LocaleList

import androidx.profileinstaller.DeviceProfileWriter

import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.`DBHelper$getStations$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStations$1$onStationItemsLoaded$lineCallback$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStationsByCode$codeCallback$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStationsByGate$gateCallback$1`
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.`TroikaSDK$checkRecoveryTicket$callback$1`
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

import timber.log.Timber

/**
 * Runs one of several tasks chosen by kind; receiver and argument are cast to the types that kind
 * expects.
 */
class MultiRunnable : Runnable {
    val kind: Int
    val index: Int
    val receiver: Any?
    val argument: Any?

    constructor(index: Int, receiver: SettingsFragment?, argument: String?) {
        // This constructor always selects kind 6; the other two differ only in parameter order.
        kind = 6
        this.index = index
        this.receiver = receiver
        this.argument = argument
    }

    constructor(receiver: Any?, index: Int, argument: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.index = index
        this.argument = argument
    }

    constructor(receiver: Any?, argument: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
        this.index = index
    }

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
            1 -> {
                val writer = receiver as DeviceProfileWriter
                val profile = argument
                writer.b.b(index, profile)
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
            5 -> {
                val frag = receiver as PaymentCardFragment
                val newItems = argument as ArrayList<Any>?
                try {
                    val cards = frag.cardItems
                    // The list is replaced in place, so the adapter that holds the same list sees
                    // the new items after the notify.
                    cards.clear()
                    cards.addAll(newItems!!)
                    val adapter = frag.cardAdapter!!
                    adapter.notifyDataSetChanged()
                    // A selection is made only for a non-empty list and when index is at most the
                    // list size.
                    if (cards.isNotEmpty() && index <= cards.size) {
                        val binding = frag.binding!!
                        binding.cardSpinner.setSelection(index)
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                return
            }
            6 -> {
                val fragment = receiver as SettingsFragment
                val appInfo = argument as String?
                val localeCode: String
                // A positive index selects the language at that position in the supported list.
                if (index > 0) {
                    val requiredLocales = fragment.remoteConfig.getLanguages()
                    val locales = ArrayList<String>()
                    for (language in requiredLocales) {
                        locales.add(language.locale)
                    }
                    localeCode = locales[index]
                } else if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and above, index 0 passes an empty code; older versions fall back
                    // to the stored app locale, or "ru" when it is empty.
                    localeCode = ""
                } else {
                    val requiredLocale = TroikaSDKHelper.appLocale
                    localeCode = requiredLocale.ifEmpty { "ru" }
                }
                val localeList: LocaleList = Utility.getAppLocales(fragment.requireActivity())
                // The locale change itself is applied on the UI thread.
                fragment.requireActivity().runOnUiThread(SwitchRunnable2(22, fragment, localeList, localeCode, appInfo))
                return
            }
            7 -> {
                val stationRepository = receiver as StationRepository
                val callback = argument as `DBHelper$getStations$1`
                val stations = stationRepository.stationDao.getStations(index)
                stationRepository.appExecutors.mainThread.execute(StationsCallbackTask(stations, callback, stations, 1))
                return
            }
            else -> {
                // kind == 8
                val troikaSDK = receiver as TroikaSDK
                val callback = argument as `TroikaSDK$checkRecoveryTicket$callback$1`
                troikaSDK.getDataSource().api.checkRecoveryTicket(index, callback)
            }
        }
    }
}
