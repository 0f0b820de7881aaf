package by.sydetro.android.troika.app.preflightcheck

import android.nfc.Tag
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import by.sydetro.android.troika.troikasdk.CreateType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.ProblematicDeviceException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import timber.log.Timber

/**
 * The home screen's view model: runs the preflight checks for a tapped card, hands the card to the
 * SDK's read (getTroikaCardData) as its ReadTroikaCardCallback, and turns the read's progress and
 * outcome into the events the home screen (TroikaFragment) observes. The SDK's card-session
 * callbacks post their state into it through ReadTroikaCardCallback.viewModel.
 */
class TroikaViewModel @Inject constructor(
    private val preflightCheck: PreflightCheck,
    val sdk: TroikaSDK,
) : ViewModel(), ReadTroikaCardCallback {

    // ---- state the SDK's card-session callbacks post (TroikaSDKRestoreTicketCallback) ----
    val loadingStatus = MutableLiveData<LoadingStatus>()
    val showCardAlert = MutableLiveData<Boolean>()
    val progressMessage = MutableLiveData<String>()
    val requestTimeoutDialog = MutableLiveData<RequestTimeoutDialog>()
    val restoreTicketDialog = OneShotLiveData<ShowRestoreTicketDialog>()

    // ---- events of the home screen (TroikaFragment) ----
    /** Start the card reader of the activity. */
    val cardReaderEvent = OneShotLiveData<Boolean>()
    /** The text of an error to show; null only resets the loading indicator and the reader. */
    val errorEvent = OneShotLiveData<String?>()
    val loadingEvent = MutableLiveData<Boolean>()
    /** true: show the reader; false: stop it and restart NFC reading. */
    val nfcEvent = OneShotLiveData<Boolean>()
    /** A card read is still running (or a tag waits to be read) when the screen comes back. */
    val cardReadingAwaitingEvent = OneShotLiveData<Boolean?>()
    /** The card has been read: open the screen of its tickets. */
    val ticketEvent = OneShotLiveData<Boolean?>()
    val settingsMessageEvent = OneShotLiveData<String>()
    /** The remote-config key of the message of a failed preflight check. */
    val preflightCheckEvent = OneShotLiveData<String?>()
    /** The remote-config key of an informational question (problematic devices). */
    val httpQuestionEvent = OneShotLiveData<String>()

    var welcomeMessageShown = false

    /** Set from the tap until the card's tickets are there or the read failed. */
    @Volatile
    var readingCard = false
        private set

    init {
        current = this
    }

    /** Follows the SDK's tickets of the card being read for as long as the owner lives. */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        sdk.getLiveData().observe(owner) { tickets ->
            if (readingCard && !tickets.isNullOrEmpty()) {
                Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: tickets of the card: ${tickets.size}")
                readingCard = false
                loadingEvent.value = false
                ticketEvent.setValue(true)
            }
        }
    }

    /** The screen is shown again: the reader is started, and a read still going on shows its progress. */
    fun refresh() {
        if (readingCard) cardReadingAwaitingEvent.setValue(true)
        cardReaderEvent.setValue(true)
    }

    /** No tag came with the tap: nothing is read. */
    fun processTag() {
        loadingEvent.postValue(false)
    }

    /**
     * A card was tapped: after the preflight checks the SDK reads it (isInternal: the phone's own
     * NFC, not an external reader).
     */
    fun processTag(tag: Tag, isInternal: Boolean) = create(tag, isInternal)

    /**
     * Opens the card's session with the SDK's read of the tag after the preflight checks (createType Close:
     * the open session is closed first); the home screen's dialogs start it again with the held tag.
     */
    @JvmOverloads
    fun create(tag: Tag?, isInternal: Boolean, createType: CreateType = CreateType.Create) {
        val status = preflightCheck.check()
        Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: processTag (internal=$isInternal), preflight $status")
        if (status != PreflightCheckStatus.SUCCESS) {
            loadingEvent.postValue(false)
            preflightCheckEvent.postValue(status.messageKey)
            return
        }
        readingCard = true
        loadingEvent.postValue(true)
        sdk.getTroikaCardData(tag, this, createType)
    }

    // ---- ReadTroikaCardCallback ----
    override val viewModel: TroikaViewModel
        get() = this

    override fun onError(e: Exception) {
        Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: read error $e")
        readingCard = false
        loadingEvent.postValue(false)
        if (e is ProblematicDeviceException) {
            httpQuestionEvent.postValue("problematic_devices_message_default")
        } else if (e is ReadCardException) {
            errorEvent.postValue(sdk.getParam("troika_app_error_card_broken"))
        } else {
            errorEvent.postValue(e.message?.takeIf { it.isNotBlank() } ?: sdk.getParam("troika_app_error"))
        }
        nfcEvent.postValue(false)
    }

    /**
     * The read card is checked with the server again (the ticket choice after the read's check
     * failed, e.g. on an offer since accepted); reason tells the log why.
     */
    fun checkCard(reason: String) {
        Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: check the card again ($reason)")
        val blocks = sdk.transaction().sessionData.readSectors
        val cardType = sdk.transaction().sessionData.cardType
        val history = sdk.createHistoryItem(this)
        sdk.appExecutors.networkIO.execute { sdk.checkTickets(cardType, 1, blocks, this, history) }
    }

    /** The top-up screen's name for [checkCard]. */
    fun reload(reason: String) = checkCard(reason)

    override fun showErrorToast() {
        settingsMessageEvent.postValue(sdk.getParam("troika_app_error_partially_reading_card"))
    }

    override fun getAppInfo(): String {
        val context = sdk.getAppContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return "$version; ${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}"
    }

    override fun showRestoreTicketDialog(message: String, buttonText: String, action: (Any?) -> Unit) {
        restoreTicketDialog.postValue(ShowRestoreTicketDialog(message, buttonText) { result -> action(result) })
    }

    override fun onCleared() {
        if (current === this) current = null
        super.onCleared()
    }

    /** Whether the progress indicator or the attach-card message is shown. */
    data class LoadingStatus(val progressVisible: Boolean) {
        val messageVisible: Boolean
            get() = !progressVisible
    }

    /** A timed-out request of the card session: its title and the number of attempts so far. */
    data class RequestTimeoutDialog(val title: String, val message: Int)

    /** The question about an unwritten ticket of an earlier session. */
    class ShowRestoreTicketDialog(val message: String, val buttonText: String, val callback: SDKService.DialogCallback)

    /** An error with its title and button code. */
    data class Error(val message: String, val title: String?, val code: Int)

    /** The outcome of the preflight checks, with the remote-config key of its message. */
    enum class PreflightCheckStatus(val messageKey: String?) {
        SUCCESS(null),
        NFC_MISSING("troika_app_nfc_missing_message"),
        AGREEMENT_REQUIRED("troika_app_nfc_conn_message"),
        LOW_BATTERY("batteryCriticalLevelAlertMessage"),
        PENDING_TAG_RESULT(null),
    }

    /** A LiveData whose value reaches the observers once (an event, not a state). */
    class OneShotLiveData<T> : MutableLiveData<T>() {
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { value ->
                if (pending.compareAndSet(true, false)) observer.onChanged(value)
            }
        }

        override fun setValue(value: T) {
            pending.set(true)
            super.setValue(value)
        }
    }

    companion object {
        @Volatile
        private var current: TroikaViewModel? = null

        /** The home screen's view model, for the screens that act on its card session (PaymentFragment). */
        @JvmStatic
        val INSTANCE: TroikaViewModel
            get() = current!!

        /** The home screen uses its own (fragment-scoped) view model until one is shared. */
        @JvmStatic
        fun isFragmentScoped(): Boolean = current == null
    }

    /** Stores a yes/no setting of the app (the answer to ConfirmInfoFragment's confirm dialog). */
    fun updateSetting(key: androidx.datastore.preferences.core.Preferences.Key<Boolean>, value: Boolean) =
        sdk.savePreference(key, value)

    /** An error of the card session for the purse, payment and tickets screens (a negative code: critical). */
    val errorData = MutableLiveData<Error?>()

    /** The card's sectors in sector order, each time the SDK posts the tickets of a read (the tickets screen's pages). */
    val ticketsLiveData: LiveData<List<TroikaCard>> =
        sdk.getLiveData().map { sdk.getTicketsData().toSortedMap().values.toList() }

    /** The cards the tickets screen goes on with (their tickets are validated, then the payment opens). */
    val ticketCards = MutableLiveData<List<TroikaCard>>()

    /** true: the card of the tickets screen is chosen and its progress goes. */
    val selectedCard = MutableLiveData<Boolean>()

    /** The country code of the phone's location (the tickets screen logs it). */
    val offerData = MutableLiveData<String>()

    /** The problematic-device offer was accepted (its list stores the settings): the device check is done. */
    fun clearProblematicOffer() {
        TroikaSDKHelper.setProblematicCheckDone(true)
    }
}
