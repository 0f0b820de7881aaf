package unnamed

import android.os.Build
import android.os.LocaleList

import androidx.profileinstaller.DeviceProfileWriter

import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.CheckRecoveryTicketCallback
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
            5 -> {
                val frag = receiver as PaymentCardFragment
                val newItems = argument as ArrayList<String>?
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
            else -> {
                // kind == 8
                val troikaSDK = receiver as TroikaSDK
                val callback = argument as CheckRecoveryTicketCallback
                troikaSDK.salePoint.checkRecoveryTicket(index, callback)
            }
        }
    }
}
