/*
 * Packs several background and UI tasks into one Runnable: kind selects the branch in run,
 * receiver is the object acted on, argument is usually a callback, and index is an id filter, a
 * list position or a value passed on to the sale point. The repository branches query their DAO on
 * the calling thread, then post the result to the main-thread executor so the callbacks run on the
 * UI thread. The settings branch picks a locale code and hands it to the activity's UI thread. The
 * three constructors differ only in parameter order, except that the first fixes kind to 6.
 */
package unnamed

import android.os.Build
import android.os.LocaleList

import androidx.profileinstaller.DeviceProfileWriter

import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.StationLineCallback
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.CheckRecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.CodeDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

import timber.log.Timber

class MultiRunnable : Runnable {
    val kind: Int
    /**
     * Its meaning depends on kind: an id to match, a list position or a locale choice.
     */
    val index: Int
    val receiver: Any?
    val argument: Any?

    constructor(index: Int, receiver: SettingsFragment?, argument: String?) {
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
                val callback = argument as CodeDataSource.LoadCodeItemsCallback
                // The whole table is loaded and filtered in memory, so only rows whose codeId
                // equals index reach the callback.
                val codes = codeRepository.codeDao.getCodes().filter { it.codeId == index }
                codeRepository.appExecutors.mainThread.execute(EmptyListRunnable(codes, callback, codes, 0))
                return
            }
            2 -> {
                val gateRepository = receiver as GateRepository
                val callback = argument as GateDataSource.LoadGateItemsCallback
                val gates = gateRepository.gateDao.getGates().filter { it.gateId == index }
                // An empty match calls onEmpty rather than onLoaded with an empty list.
                gateRepository.appExecutors.mainThread.execute { if (gates.isEmpty()) callback.onEmpty() else callback.onLoaded(gates) }
                return
            }
            3 -> {
                val lineRepository = receiver as LineRepository
                val callback = argument as StationLineCallback
                val lines = lineRepository.lineDao.getByLineId(index)
                lineRepository.appExecutors.mainThread.execute(SwitchRunnable(2, lines, callback, lines))
                return
            }
            7 -> {
                val stationRepository = receiver as StationRepository
                val callback = argument as StationDataSource.LoadStationItemsCallback
                // Same in-memory filtering as for codes, keyed on stationId.
                val stations = stationRepository.stationDao.getAll().filter { it.stationId == index }
                stationRepository.appExecutors.mainThread.execute(StationsCallbackTask(stations, callback, stations, 1))
                return
            }
            5 -> {
                val fragment = receiver as PaymentCardFragment
                val newItems = argument as ArrayList<String>?
                try {
                    val cards = fragment.cardItems
                    cards.clear()
                    // A null list throws here, and the catch below logs it, leaving the cleared
                    // list and the adapter unnotified.
                    cards.addAll(newItems!!)
                    val adapter = fragment.cardAdapter!!
                    adapter.notifyDataSetChanged()
                    // A selection is made only for a non-empty list and when index is less than the
                    // list size.
                    if (cards.isNotEmpty() && index < cards.size) {
                        val binding = fragment.binding!!
                        binding.cardSpinner.setSelection(index)
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                return
            }
            6 -> {
                val fragment = receiver as SettingsFragment
                val previousLocale = argument as String?
                val localeCode: String
                // Index 0 has no entry of its own in the remote language list; any index above 0
                // is read from that list, so it must be within the configured languages.
                if (index > 0) {
                    val requiredLocales = fragment.remoteConfig.getLanguages()
                    val locales = ArrayList<String>()
                    for (language in requiredLocales) {
                        locales.add(language.locale)
                    }
                    localeCode = locales[index]
                } else if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 on, index 0 passes an empty code to the next step; older
                    // versions use the stored app locale, or "ru" when that is blank.
                    localeCode = ""
                } else {
                    val requiredLocale = TroikaSDKHelper.appLocale
                    localeCode = requiredLocale.ifEmpty { "ru" }
                }
                // The current app locales are read here and passed along with the old and new
                // codes, so the UI-thread step can compare them.
                val localeList: LocaleList = Utility.getAppLocales(fragment.requireActivity())
                fragment.requireActivity().runOnUiThread(SwitchRunnable2(22, fragment, localeList, localeCode, previousLocale))
                return
            }
            else -> {
                // kind == 8
                val troikaSDK = receiver as TroikaSDK
                val callback = argument as CheckRecoveryTicketCallback
                troikaSDK.salePoint.checkRecoveryTicket(index, callback)
            }
        }
    }
}
