/*
 * Wraps the device NFC adapter for an activity and offers two ways to receive cards. In reader
 * mode, tags go straight to a CardReader built here. In foreground dispatch, tags come back to the
 * activity through a prepared single-top PendingIntent. Construction tolerates devices without
 * NFC: the adapter or reader then stays null and later calls return early or do nothing. onResume
 * and onPause flip the resumed and paused flags on every call, even when no NFC is present.
 */
package by.sydetro.android.cardreader.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.nfc.tech.NfcA
import android.os.Build
import android.view.View
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

class NFCUtils
/**
 * Default constructor.
 *
 * @param activity    parent with @Context.
 * @param callback callback for communication & UX.
 */
(val activity: Activity, val callback: CardReader.CardCallback?) {
    val nfcAdapter: NfcAdapter?

    val cardReader: CardReader?

    val pendingIntent: PendingIntent


    init {
        var adapter: NfcAdapter?
        try {
            adapter = NfcAdapter.getDefaultAdapter(activity.applicationContext)
        } catch (e: UnsupportedOperationException) {
            // A device that throws here is handled the same as one with no adapter.
            adapter = null
        }

        nfcAdapter = adapter

        var reader: CardReader? = null
        if (nfcAdapter != null) {
            try {
                reader = CardReader(activity, nfcAdapter, callback)
            } catch (e: Throwable) {
                Timber.tag("NFCUtils")
                Timber.e(e, Utility.getCurrentThreadName())
            }

        }
        cardReader = reader

        // From Android 12 a mutability flag must be given. The mutable intent lets the system add
        // tag extras when it delivers the dispatch.
        pendingIntent = PendingIntent.getActivity(
                activity.applicationContext, 0,
                Intent(activity.applicationContext, TroikaActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE
                else 0
        )
    }

    var resumed = false
    var paused = false

    /** The form the activity uses: writable is kept by the card session, not here. */
    constructor(activity: Activity, callback: CardReader.CardCallback?, writable: Boolean) : this(activity, callback)

    /**
     * Turns card reading on while screen is shown, when it reads cards (doNfc) and NFC is on: tags
     * go to the callback through the reader.
     */
    fun onResume(screen: String, doNfc: Boolean) {
        resumed = true
        paused = false
        // These early returns come after the flags are set, so the flags change even when reader
        // mode stays off.
        val adapter = nfcAdapter ?: return
        val reader = cardReader ?: return
        if (!doNfc || !adapter.isEnabled) return
        Timber.tag("NFCUtils").d("%s: reader mode on", screen)
        // The reader is passed as the reader-mode callback. NFC-A and NFC-B tags are polled, and
        // the skip flag stops the system probing tags for NDEF content.
        adapter.enableReaderMode(
            activity, reader,
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
            null
        )
    }

    /** Turns card reading off when screen goes. */
    fun onPause(screen: String) {
        paused = true
        resumed = false
        Timber.tag("NFCUtils").d("%s: reader mode off", screen)
        // Wrapped so that a failing disable call is logged and does not crash.
        runCatching { nfcAdapter?.disableReaderMode(activity) }.onFailure { Timber.e(it) }
    }

    /** Sends tapped cards to the activity as intents: Troika cards (NfcA) or bank cards (IsoDep). */
    fun enableForegroundDispatch(readTroika: Boolean, readBankCard: Boolean) {
        val adapter = nfcAdapter ?: return
        runCatching {
            // The IsoDep list is used only for bank cards without Troika. Every other combination,
            // including both flags false, filters on NfcA.
            adapter.enableForegroundDispatch(activity, pendingIntent, intentFilters,
                if (readBankCard && !readTroika) isoDepTechLists else nfcATechLists)
        }.onFailure { Timber.e(it) }
    }

    fun disableForegroundDispatch() {
        runCatching { nfcAdapter?.disableForegroundDispatch(activity) }.onFailure { Timber.e(it) }
    }

    companion object {
        //Set of wanted type of tag to react on.
        private val intentFilters: Array<IntentFilter>
        private val nfcATechLists: Array<Array<String>>

        private val isoDepTechLists: Array<Array<String>>

        init {
            // Matches discovered tags with any MIME type.
            val filterType = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            try {
                filterType.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                // The fixed type string is valid, but a failure would stop the companion from
                // initialising.
                throw RuntimeException("fail", e)
            }

            intentFilters = arrayOf(filterType)
            // Each inner array is one required tech set. A one-element set matches any tag that
            // supports that tech.
            nfcATechLists = arrayOf(arrayOf(NfcA::class.java.name))
            isoDepTechLists = arrayOf(arrayOf(IsoDep::class.java.name))
        }

        @JvmStatic
        fun showMessageAndDisable(fragment: LoggerFragment, nfcDisablerView: View?) {
            // The message is shown only when the fragment is attached, because requireActivity
            // throws otherwise.
            if (fragment.isAdded) {
                UtilityCommon.showMessage(R.string.NFCError, fragment.requireActivity())
            }

            // The view is hidden whether or not the message was shown.
            if (nfcDisablerView != null) {
                nfcDisablerView.setVisible(false)
            }
        }
    }
}
