/*
 * Shows and edits app settings in one of two layouts, chosen by the host intent's "isAdmin" extra:
 * a user screen bound through settingsBinding or an admin screen bound through adminBinding.
 * onCreateView inflates the matching binding, takes troikaSDK from the host and parses the
 * remote-config defaults. onViewCreated then posts loadParams or loadAdminParams to the main
 * thread 100 ms later. These read stored values from DBHelper, fall back to remote-config or SDK
 * defaults, fill the widgets and attach listeners. Most values go back to DBHelper only through
 * saveSettings, while spinners, topic switches, the volume bar and the domain group write as soon
 * as they change.
 */
package by.sydetro.android.troika.app.settings

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.databinding.SettingsAdminBinding
import by.sydetro.android.troika.app.databinding.SettingsFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.APIDetector.ServiceType
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.app.utils.Utility
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.utils.Utility as SdkUtility
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONArray
import timber.log.Timber

/**
 * The layout depends on isAdminMode. Every method that touches settingsBinding or adminBinding
 * assumes onCreateView inflated that binding, and loadParams, loadAdminParams and saveSettings
 * each work on the binding that isAdminMode selects.
 */
class SettingsFragment : Fragment() {

    companion object {
        /**
         * Builds a fragment with no arguments; admin or user mode comes from the host activity's
         * intent, not from fragment arguments.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Public and lateinit, so a caller may set it before onCreateView; otherwise onCreateView
     * takes it from the host. Every label lookup goes through it, so no load method may run before
     * it is set.
     */
    lateinit var troikaSDK: TroikaSDK

    /**
     * Nullable copy of the user-screen binding, cleared in onDestroyView; the news-topic callbacks
     * test it for null to skip label updates once the view is gone.
     */
    private var viewBinding: SettingsFragmentBinding? = null
    /**
     * Non-null alias of viewBinding for direct widget access; it is initialized only in user mode,
     * so setSectionsVisible checks isInitialized before using it.
     */
    private lateinit var settingsBinding: SettingsFragmentBinding
    /**
     * Admin-screen counterpart of viewBinding, nulled in onDestroyView and checked by the
     * test-topic callbacks.
     */
    private var adminViewBinding: SettingsAdminBinding? = null
    /**
     * Non-null alias of adminViewBinding, initialized only in admin mode; the push-token callback
     * and setSectionsVisible check isInitialized first.
     */
    private lateinit var adminBinding: SettingsAdminBinding
    /**
     * Inflated once per view and reused as the body of each top-up warning dialog, which is why
     * detachFromParent runs before every use.
     */
    private var dialogBinding: DialogHttpQuestionBinding? = null
    /**
     * The top-up dialog currently on screen, if any; dismissDialog closes it and forgets it.
     */
    private var alertDialog: AlertDialog? = null
    private lateinit var hostActivity: FragmentActivity
    /**
     * Set in onCreateView from the host intent; it decides which binding is inflated, which load
     * method runs and which DBHelper store saveSettings writes to.
     */
    private var isAdminMode = false

    /**
     * Parsed from R.xml.defaults_config in onCreateView. Turning the remote-config switch off can
     * overwrite entries with fetched values before the map is handed to troikaSDK.
     */
    private lateinit var fbRemoteConfigDefaults: MutableMap<String, String>


    /**
     * Closes the dialog and drops the reference, so a later call, including the one in
     * onDestroyView, does nothing.
     */
    private fun dismissDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. loadParams launches it through
     * PermissionUtils.requestAccount when no email is known.
     */
    private val accountPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result != null && result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // On RESULT_OK the chosen account name is stored trimmed under "email" in the main
                // store and shown untrimmed in the email field. A cancelled picker changes
                // nothing.
                val accountName = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                DBHelper.getEditor().putString("email", accountName?.trim()).apply()

                setEmailText(accountName)
            }
        }



    /**
     * Fills the admin screen from the shared-library store, using fbRemoteConfig values or SDK and
     * resource defaults for keys never saved, and wires each widget. Widgets get their stored
     * state before their listeners are attached, so loading does not trigger saves, topic calls or
     * sounds. onViewCreated runs it once at load and again after a successful remote-config fetch.
     */
    @SuppressLint("SetTextI18n")
    fun loadAdminParams(fbRemoteConfig: FirebaseRemoteConfig) {
        // Returns early when the fragment is detached, because requireActivity and the SDK lookups
        // below need a host.
        if (!isAdded) return
        // The base context is captured for the toasts shown from topic callbacks, which may arrive
        // after this method has returned.
        val baseContext = activity?.baseContext!!
        with(adminBinding) {

            // The admin-flag switch only relabels itself here; its state is stored as "isAdmin"
            // when saveSettings runs.
            val isAdminValue = DBHelper.getSharedLibValue("isAdmin", false) as Boolean
            isAdmin.isChecked = isAdminValue
            setSwitchLabel(
                isAdmin,
                keyType = isAdminValue,
                "is_admin",
                "is_admin",
            )
            isAdmin.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    isAdmin,
                    keyType = isChecked,
                    "is_admin",
                    "is_admin",
                )

            }

            // Test subscribe
            val testSubscribeDefault = false
            // Read from the main store, unlike most admin values, and written back there by the
            // listener below on every toggle.
            val testSubscribe =
                DBHelper.getValue("test_subscribe_setting", testSubscribeDefault) as Boolean
            setSwitchLabel(
                switchTestSubscribe,
                keyType = testSubscribe,
                "troika_app_settings_test_subscribed",
                "troika_app_settings_test_subscribe_label"
            )
            switchTestSubscribe.isChecked = testSubscribe
            // Checking subscribes to the test topic and unchecking unsubscribes. The stored flag
            // is written at once, before the topic call finishes, so it records the request rather
            // than the outcome.
            switchTestSubscribe.setOnCheckedChangeListener { buttonView, isChecked ->
                Timber.a.a("Subscribing to test topic")
                if (isChecked) {
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic("_5test")
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // The view may be destroyed by the time the topic task completes;
                                // adminViewBinding is null then and the label update is skipped.
                                if (adminViewBinding != null) {
                                    val msg =
                                        troikaSDK.getString(
                                            "troika_app_settings_test_subscribed",
                                        )
                                    switchTestSubscribe.text = msg
                                }
                            } else {
                                // On failure the switch keeps its new state and its old label;
                                // only a log line and a toast report it.
                                val msg =
                                    troikaSDK.getString(
                                        "troika_app_settings_test_subscribe_failed",
                                    )
                                Timber.a.a(msg)
                                Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                } else {
                    FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("_5test")
                        .addOnCompleteListener { task ->
                            try {
                                // Any exception thrown while reporting the unsubscribe result is
                                // caught and dropped, so it cannot escape the callback.
                                if (task.isSuccessful) {
                                    if (adminViewBinding != null) {
                                        val msg = troikaSDK.getString(
                                            "troika_app_settings_test_subscribe_label",
                                        )
                                        switchTestSubscribe.text = msg
                                    }
                                } else {
                                    val msg = troikaSDK.getString(
                                        "troika_app_settings_test_unsubscribe_failed",
                                    )
                                    Timber.a.a(msg)
                                    Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show()
                                }
                            } catch (t: Throwable) {
                            }
                        }
                }
                // Written on every toggle, whatever the topic result.
                DBHelper.getEditor().putBoolean("test_subscribe_setting", isChecked).apply()
            }

            // NFC start reading notifications sound switch setup
            val nfcStartReading: Boolean =
                DBHelper.getSharedLibValue("nfc_start_reading_key", true) as Boolean
            // The start sound defaults to on and the confirm sound to off when never saved. Both
            // are persisted only by saveSettings; the listeners just relabel.
            setSwitchLabel(
                switchNfcStartSound,
                keyType = nfcStartReading,
                "troika_app_settings_nfc_start_sounds_on",
                "troika_app_settings_nfc_start_sounds_off",
            )
            switchNfcStartSound.isChecked = nfcStartReading
            switchNfcStartSound.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    switchNfcStartSound,
                    keyType = isChecked,
                    "troika_app_settings_nfc_start_sounds_on",
                    "troika_app_settings_nfc_start_sounds_off",
                )
            }

            // NFC confirm reading notifications sound switch setup
            val nfcConfirmReading: Boolean =
                DBHelper.getSharedLibValue("nfc_confirm_reading_key", false) as Boolean
            setSwitchLabel(
                switchNfcConfirmSound,
                keyType = nfcConfirmReading,
                "troika_app_settings_nfc_confirm_sounds_on",
                "troika_app_settings_nfc_confirm_sounds_off",
            )
            switchNfcConfirmSound.isChecked = nfcConfirmReading
            switchNfcConfirmSound.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    switchNfcConfirmSound,
                    keyType = isChecked,
                    "troika_app_settings_nfc_confirm_sounds_on",
                    "troika_app_settings_nfc_confirm_sounds_off",
                )
            }

            // NFC notifications sound volume control
            val audioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Falls back to a device default from Utility when no volume was stored. Reading the
            // value as Number lets either an Int or another numeric type convert.
            val nfcSoundVolumeDefaultValue =
                Utility.getDefaultSoundVolume(requireActivity())
            val nfcSoundVolume = (DBHelper.getSharedLibValue(
                "nfc_volume_sounds_key", nfcSoundVolumeDefaultValue
            ) as Number).toInt()
            nfc_volume_label.hint = troikaSDK.getString(
                "troika_app_settings_nfc_volume_label",
            )


            // The bar spans the system stream's volume range; the SeekBar clamps a stored value
            // above that maximum.
            nfc_volume.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
            // SeekBar.min exists only from API 26. On older devices the bar can reach 0, which the
            // listener pushes back to 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nfc_volume.min = 1
            }
            // Progress is set before the listener is attached, so the initial value neither
            // rewrites the store nor plays a preview sound.
            nfc_volume.progress = nfcSoundVolume
            nfc_volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Setting progress to 1 calls this listener again with 1. Example: dragging to
                    // 0 on an old device stores 1 twice and plays the preview twice, once from the
                    // nested call and once from this one.
                    if (progress < 1) {
                        adminBinding.nfc_volume.progress = 1
                    }
                    // Saved at once to the shared-library store, never below 1; saveSettings does
                    // not write this key.
                    DBHelper.getSharedLibEditor().putInt("nfc_volume_sounds_key", progress.coerceAtLeast(1))
                        .apply()

                    // Plays an NFC sound on every change so the chosen loudness can be heard.
                    Utility.playNfcSound(requireActivity(), false)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            val paymentServiceDefaultValue =
                "0"
            // The stored id defaults to "0" when no payment service was ever chosen.
            val paymentServiceValue =
                DBHelper.getSharedLibValue("payment_service", paymentServiceDefaultValue) as String
            val allPaymentService =
                troikaSDK.getString("payment_services")
            // payment_services must be a JSON array of objects with description and
            // payment_service_id; a string that is not a JSON array makes this constructor throw
            // JSONException. Missing fields become empty strings through optString.
            val arrayPaymentService = JSONArray(allPaymentService)
            // Two lists filled in the same loop keep matching indices: descriptions feed the
            // spinner, ids are looked up by the selected position.
            val arrayForAdapterPaymentService: MutableList<String> = mutableListOf()
            val arrayForAdapterPaymentIdService: MutableList<String> = mutableListOf()
            for (paymentService in 0 until arrayPaymentService.length()) {
                val objectPaymentService = arrayPaymentService.getJSONObject(paymentService)
                val description = objectPaymentService.optString("description")
                val payment_service_id = objectPaymentService.optString("payment_service_id")
                arrayForAdapterPaymentService.add(description)
                arrayForAdapterPaymentIdService.add(payment_service_id)
            }

            val adapterPaymentService =
                ArrayAdapter(hostActivity, R.layout.list_item, arrayForAdapterPaymentService)
            adapterPaymentService.setDropDownViewResource(R.layout.spinner_dropdown_item)
            payment_services_label.text =
                troikaSDK.getString("troika_app_settings_payment_services_label")

            payment_services.adapter = adapterPaymentService
            // With an empty list no selection or listener is set, so nothing is written. Otherwise
            // the spinner starts at the stored id's index, and PaymentServiceSelectedListener maps
            // each picked position back to its id.
            if (arrayForAdapterPaymentIdService.size > 0) {
                payment_services.setSelection(
                    arrayForAdapterPaymentIdService.indexOf(
                        paymentServiceValue
                    )
                )
                payment_services.onItemSelectedListener =
                    PaymentServiceSelectedListener(
                        arrayForAdapterPaymentIdService
                    )
            }
            // Shows the stored domain, else the remote-config "domain" value; saveSettings stores
            // the edited text.
            val defaultValue =
                DBHelper.getSharedLibValue("domain", fbRemoteConfig.getString("domain")) as String
            domainLabel.hint = troikaSDK.getString("troika_app_settings_domain")
            etDomain.setText(defaultValue)

            // domain_state holds a State constant name and defaults to work.
            val defaultStateValue =
                DBHelper.getSharedLibValue("domain_state", State.work.toString()) as String
            val domainStateString = defaultStateValue.toString()
            // State.valueOf throws IllegalArgumentException for a stored name that is not a State
            // constant.
            val domainState = State.valueOf(domainStateString)
            //radio button
            rbWork.text = "work"
            rbQa.text = "qa"
            rbTest.text = "test"
            // The group is checked before its listener is attached, so loading never calls
            // updateDomain. State values other than the three listed show as work.
            rgDomain.check(
                when (domainState) {
                    State.work -> rbWork.id
                    State.qa -> rbQa.id
                    State.test -> rbTest.id
                    else -> rbWork.id
                }
            )
            // checkedId is -1 when the group is cleared, so only a real selection goes further.
            rgDomain.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId > 0) {
                    val defaultState: State = when (checkedId) {
                        rbWork.id -> {
                            State.work
                        }

                        rbQa.id -> {
                            State.qa
                        }

                        rbTest.id -> {
                            State.test
                        }

                        else -> {
                            State.work
                        }
                    }
                    // Choosing test switches payType to test and any other domain to prod. The
                    // state is saved at once and troikaSDK refreshes its domain. Example: picking
                    // qa stores "qa" and unchecks payType.
                    setSwitchLabel(
                        payType,
                        keyType = defaultState == State.test,
                        "troika_app_settings_pay_test",
                        "troika_app_settings_pay_prod"
                    )

                    DBHelper.getSharedLibEditor().putString("domain_state", defaultState.toString()).apply()
                    payType.isChecked = defaultState == State.test
                    troikaSDK.updateDomain(null)
                }
            }



            // The switch state reaches "remoteConfig" only through saveSettings, but the listener
            // acts on Firebase and the SDK straight away.
            val remoteConfigDefaultValue =
                DBHelper.getSharedLibValue("remoteConfig", false) as Boolean
            remoteConfig.isChecked = remoteConfigDefaultValue
            setSwitchLabel(
                remoteConfig,
                keyType = remoteConfigDefaultValue,
                "remote_config_positive",
                "remote_config_negative"
            )
            remoteConfig.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    remoteConfig,
                    keyType = isChecked,
                    "remote_config_positive",
                    "remote_config_negative"
                )
                // Turning it on zeroes last_sync_date in the main store, hands the local defaults
                // to troikaSDK and asks it to sync, ignoring the callback.
                if (isChecked) {
                    val syncDateEmpty = 0L
                    DBHelper.getEditor().putLong("last_sync_date", syncDateEmpty).apply()

                    troikaSDK.setRemoteConfigDefaults(fbRemoteConfigDefaults)
                    troikaSDK.syncRemoteConfig {

                    }

                } else {
                    // Turning it off fetches Firebase values and, on a worker thread, replaces
                    // each default whose remote value is non-empty before passing the map to
                    // troikaSDK. Example: a default "10" with remote "20" becomes "20", while a
                    // remote "" keeps "10". The task result is not checked, so the merge uses
                    // whatever getString returns at that point.
                    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    firebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener { task ->
                            val executor = Executors.newSingleThreadExecutor()
                            executor.submit {
                                for (entry in fbRemoteConfigDefaults) {
                                    val key = entry.key
                                    var value = entry.value
                                    val remoteValue = firebaseRemoteConfig.getString(key)
                                    if (remoteValue.isNotEmpty()) {
                                        value = remoteValue
                                    }
                                    fbRemoteConfigDefaults[key] = value
                                }
                                troikaSDK.setRemoteConfigDefaults(fbRemoteConfigDefaults)
                            }
                            // shutdown lets the one submitted task finish and then frees the
                            // thread.
                            executor.shutdown()
                        }
                }
            }


            // The key is spelled "crashlitics" here and in saveSettings; both must match for the
            // value to round-trip.
            val crashlyticsDefaultValue =
                DBHelper.getSharedLibValue("crashlitics", false) as Boolean
            crashlitics.isChecked = crashlyticsDefaultValue
            setSwitchLabel(
                crashlitics,
                keyType = crashlyticsDefaultValue,
                "crashlitics_positive",
                "crashlitics_negative"
            )
            crashlitics.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    crashlitics,
                    keyType = isChecked,
                    "crashlitics_positive",
                    "crashlitics_negative"
                )

            }

            // This and the following text fields share one pattern: show the shared-library value
            // under a key, else the remote-config value with the same key, and let saveSettings
            // store the edited text back under that key.
            val backendDefaultValue =
                DBHelper.getSharedLibValue("backend", fbRemoteConfig.getString("backend")) as String
            backend_label.hint = troikaSDK.getString("troika_app_settings_backend_mask")
            etBackend.setText(backendDefaultValue)

            val minPriceDefaultValue =
                DBHelper.getSharedLibValue("MIN_PRICE", fbRemoteConfig.getString("MIN_PRICE")) as String
            min_price.hint = troikaSDK.getString("troika_app_settings_min_price")
            etMinPrice.setText(minPriceDefaultValue)

            val writeProblemDefaultValue = DBHelper.getSharedLibValue(
                "write_problem_count", fbRemoteConfig.getString("write_problem_count")
            ) as String
            writeProblemLabel.hint = troikaSDK.getString("write_problem_count_label")
            writeProblemCount.setText(writeProblemDefaultValue)

            val delayCountDefaultValue =
                DBHelper.getSharedLibValue("delay_count", fbRemoteConfig.getString("delay_count")) as String
            delayCountLabel.hint = troikaSDK.getString("delay_count_label")
            delayCount.setText(delayCountDefaultValue)

            // Read and auth counts are stored as strings, so their SDK defaults are converted with
            // toString.
            val readCountDefaultValue =
                DBHelper.getSharedLibValue("read_count", TroikaSDKHelper.getReadAttempts().toString()) as String
            readCountLabel.hint = troikaSDK.getString("read_count_label")
            readCount.setText(readCountDefaultValue)

            val authCountDefaultValue =
                DBHelper.getSharedLibValue("auth_count", TroikaSDKHelper.getAuthAttempts().toString()) as String
            authCountLabel.hint = troikaSDK.getString("auth_count_label")
            authCount.setText(authCountDefaultValue)

            // The field is hidden, yet saveSettings still writes its text back under
            // RECURRENT_ORDER_ID, so the stored value is kept.
            val defaultCardIdDefaultValue =
                DBHelper.getSharedLibValue("RECURRENT_ORDER_ID", "") as String
            defaultCardIdLabel.hint = troikaSDK.getString("bonus_default_card")
            defaultCardId.setText(defaultCardIdDefaultValue)
            defaultCardIdLabel.visibility = View.GONE

            val writeTicketTimeoutDefaultValue =
                DBHelper.getSharedLibValue(
                    "write_ticket_timeout", fbRemoteConfig.getString("write_ticket_timeout")
                ) as String
            write_ticket_timeout_label.hint =
                troikaSDK.getString("troika_app_settings_write_timeout")
            write_ticket_timeoutEd.setText(writeTicketTimeoutDefaultValue)

            val getTicketTimeoutDefaultValue =
                DBHelper.getSharedLibValue("get_ticket_timeout", fbRemoteConfig.getString("get_ticket_timeout")) as String
            get_ticket_timeout_label.hint = troikaSDK.getString("troika_app_settings_get_timeout")
            get_ticket_timeoutEd.setText(getTicketTimeoutDefaultValue)

            val getUnconfirmedTimeoutDefaultValue =
                DBHelper.getSharedLibValue(
                    "get_unconfirmed_timeout",
                    fbRemoteConfig.getString("get_unconfirmed_timeout")
                ) as String
            get_unconfirmed_timeout_label.hint =
                troikaSDK.getString("troika_app_settings_get_unconfirmed_timeout")
            get_unconfirmed_timeoutEd.setText(getUnconfirmedTimeoutDefaultValue)

            val getUnconfirmedCountDefaultValue =
                DBHelper.getSharedLibValue(
                    "get_unconfirmed_count",
                    fbRemoteConfig.getString("get_unconfirmed_count")
                ) as String
            get_unconfirmed_count_label.hint =
                troikaSDK.getString("troika_app_settings_get_unconfirmed_count")
            get_unconfirmed_countEd.setText(getUnconfirmedCountDefaultValue)

            val sendDataTimeoutDefaultValue =
                DBHelper.getSharedLibValue("send_data_timeout", fbRemoteConfig.getString("send_data_timeout")) as String
            send_data_timeout_label.hint =
                troikaSDK.getString("troika_app_settings_send_data_timeout")
            send_data_timeoutEd.setText(sendDataTimeoutDefaultValue)

            val readCardDataTimeoutDefaultValue = DBHelper.getSharedLibValue(
                "read_card_data_timeout", fbRemoteConfig.getString("read_card_data_timeout")
            ) as String
            read_card_data_timeout_label.hint =
                troikaSDK.getString("troika_app_settings_read_card_data_timeout")
            read_card_data_timeoutEd.setText(readCardDataTimeoutDefaultValue)

            val keepAliveDefaultValue =
                DBHelper.getSharedLibValue(
                    "keepALiveHTTPTimeout", fbRemoteConfig.getString("keepALiveHTTPTimeout")
                ) as String
            keep_alive_timeout_label.hint =
                troikaSDK.getString("troika_app_settings_keep_alive_timeout")
            keep_alive_timeoutEd.setText(keepAliveDefaultValue)

            val keepALiveHTTPTimeoutCoefficient =
                DBHelper.getSharedLibValue(
                    "keepALiveHTTPTimeoutCoefficient",
                    fbRemoteConfig.getString("keepALiveHTTPTimeoutCoefficient")
                ) as String
            keep_alive_timeout_coefficient_label.hint =
                troikaSDK.getString("troika_app_settings_keep_alive_timeout_coefficient")
            keep_alive_timeout_coefficientEd.setText(keepALiveHTTPTimeoutCoefficient)

            val maxIterationDefaultValue =
                DBHelper.getSharedLibValue("maxIteration", fbRemoteConfig.getString("maxIteration")) as String
            max_iteration.hint = troikaSDK.getString("troika_app_settings_max_iteration")
            maxIterationInput.setText(maxIterationDefaultValue)

            val HTTPTimeoutDefaultValue =
                DBHelper.getSharedLibValue("HTTPTimeout", fbRemoteConfig.getString("HTTPTimeout")) as String
            http_timeout.hint = troikaSDK.getString("troika_app_settings_http_timeout")
            httpTimeout.setText(HTTPTimeoutDefaultValue)

            val troikaFpsTimeoutDefaultValue =
                DBHelper.getSharedLibValue("fps_next_try", fbRemoteConfig.getString("fps_next_try")) as String
            fps_timeout.hint = troikaSDK.getString("troika_app_settings_fps_timeout")
            fpsTimeout.setText(troikaFpsTimeoutDefaultValue)

            val percentPurchaseCancel = DBHelper.getSharedLibValue(
                "percent_purchase_cancel", fbRemoteConfig.getString("percent_purchase_cancel")
            ) as String
            percent_purchase_cancel.hint = troikaSDK.getString("percent_purchase_cancel_label")
            fpsPurchaseCancelTimeout.setText(percentPurchaseCancel)

            // uid has no remote default and starts empty.
            val uidDefaultValue =
                DBHelper.getSharedLibValue("uid", "") as String
            uid.hint = troikaSDK.getString("troika_app_settings_uid")
            et_uid.setText(uidDefaultValue)

            deviceIdLabel.hint = troikaSDK.getString("device_id_label")

            // Filled from troikaSDK each time; saveSettings does not store it.
            etDeviceId.setText(troikaSDK.getDeviceId())
            // A touch released within the end drawable's width, measured from the field's right
            // edge, copies the id. Returning false lets the EditText handle the touch as usual.
            etDeviceId.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= (etDeviceId.right - etDeviceId.compoundDrawables[2].bounds.width())) {
                        copyToClipboard(etDeviceId.text.toString())
                    }
                }
                false
            }


            sectorsLabel.hint = troikaSDK.getString("troika_app_settings_sectors")


            // Only Firebase builds ask for a fresh token. The reply arrives later and replaces the
            // stored token shown below, but only while the admin binding is initialized.
            if (APIDetector.getServiceType() === ServiceType.Firebase) {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Timber.a.u(
                                task.exception,
                                "getInstanceId failed",
                            )
                            return@addOnCompleteListener
                        }

                        if (this@SettingsFragment::adminBinding.isInitialized) {
                            val token = task.result
                            etPushToken.setText(token)
                        }
                    }
            }
            // The stored-token key depends on the push service type; the field first shows the
            // value stored under it.
            val tokenKey = when (APIDetector.getServiceType()) {
                ServiceType.Firebase -> {
                    "firebase_token_setting"
                }

                ServiceType.HMS -> {
                    "hms_token_setting"
                }

                ServiceType.None -> {
                    ""
                }
            }
            val pushToken = DBHelper.getValue(tokenKey, "") as String
            etPushToken.setText(pushToken)
            pushTokenLabel.hint = troikaSDK.getString("troika_app_settings_push_token")


            // Same copy-on-end-drawable behaviour as the device id field.
            etPushToken.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= (etPushToken.right - etPushToken.compoundDrawables[2].bounds.width())) {
                        copyToClipboard(etPushToken.text.toString())
                    }
                }
                false
            }


            //test version
            val testKeyDefaultValue =
                DBHelper.getSharedLibValue("keyType", false) as Boolean
            // Each switch from here on only relabels itself when toggled; its state reaches the
            // shared-library store under the same key when saveSettings runs.
            val testKey = testKeyDefaultValue
            keyType.isChecked = testKey
            setSwitchLabel(
                keyType,
                keyType = testKey,
                "troika_app_settings_test",
                "troika_app_settings_prod"
            )
            keyType.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    keyType,
                    isChecked,
                    "troika_app_settings_test",
                    "troika_app_settings_prod"
                )
            }


            val httpDebugDefaultValue =
                DBHelper.getSharedLibValue("httpDebug", false) as Boolean
            val isHttpDebug = httpDebugDefaultValue
            httpDebug.isChecked = isHttpDebug
            setSwitchLabel(
                httpDebug,
                keyType = isHttpDebug,
                "http_debug_positive",
                "http_debug_negative"
            )
            httpDebug.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    httpDebug,
                    isChecked,
                    "http_debug_positive",
                    "http_debug_negative"
                )
            }


            val payTypeDefaultValue =
                DBHelper.getSharedLibValue("payType", false) as Boolean
            val isPayType = payTypeDefaultValue
            payType.isChecked = isPayType
            setSwitchLabel(
                payType,
                keyType = isPayType,
                "troika_app_settings_pay_test",
                "troika_app_settings_pay_prod"
            )
            // The domain radio group also flips payType, which runs this listener when the state
            // changes.
            payType.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    payType,
                    keyType = isChecked,
                    "troika_app_settings_pay_test",
                    "troika_app_settings_pay_prod"
                )
            }


            val testCardDefaultValue =
                DBHelper.getSharedLibValue("testCard", false) as Boolean
            val isTestCard = testCardDefaultValue
            testCard.isChecked = isTestCard
            setSwitchLabel(
                testCard,
                keyType = isTestCard,
                "troika_app_settings_test_card",
                "troika_app_settings_prod_card"
            )
            testCard.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    testCard,
                    isChecked,
                    "troika_app_settings_test_card",
                    "troika_app_settings_prod_card"
                )
            }

            // The default is an SDK string parsed with toBoolean, so anything other than "true",
            // ignoring case, counts as false.
            val googlePayButtonDefault = troikaSDK.getString(
                "troika_app_settings_google_pay_should_install"
            ).toBoolean()
            val googlePayButtonDefaultValue =
                DBHelper.getSharedLibValue("googlePayButton", googlePayButtonDefault) as Boolean
            val isGooglePayButton = googlePayButtonDefaultValue
            googlePayButton.isChecked = isGooglePayButton
            setSwitchLabel(
                googlePayButton,
                keyType = isGooglePayButton,
                "troika_app_settings_google_pay_positive",
                "troika_app_settings_google_pay_negative"
            )
            googlePayButton.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    googlePayButton,
                    keyType = isChecked,
                    "troika_app_settings_google_pay_positive",
                    "troika_app_settings_google_pay_negative"
                )
            }


            val panButtonDefault =
                troikaSDK.getString("troika_app_settings_google_pan").toBoolean()
            val panButtonDefaultValue = DBHelper.getSharedLibValue("googlePanButton", panButtonDefault) as Boolean
            val panButton = panButtonDefaultValue
            googlePanButton.isChecked = panButton
            setSwitchLabel(
                googlePanButton,
                keyType = panButton,
                "troika_app_settings_google_pan_positive",
                "troika_app_settings_google_pan_negative"
            )
            googlePanButton.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    googlePanButton,
                    keyType = isChecked,
                    "troika_app_settings_google_pan_positive",
                    "troika_app_settings_google_pan_negative"
                )
            }


            val threeDSButtonDefault =
                troikaSDK.getString("troika_app_settings_google_3ds").toBoolean()
            val threeDSButtonDefaultValue = DBHelper.getSharedLibValue("google3dsButton", threeDSButtonDefault) as Boolean
            val gpay3dsButton = threeDSButtonDefaultValue
            google3dsButton.isChecked = gpay3dsButton
            setSwitchLabel(
                google3dsButton,
                keyType = gpay3dsButton,
                "troika_app_settings_google_3ds_positive",
                "troika_app_settings_google_3ds_negative"
            )
            google3dsButton.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    google3dsButton,
                    keyType = isChecked,
                    "troika_app_settings_google_3ds_positive",
                    "troika_app_settings_google_3ds_negative"
                )
            }


            // Defaults come from TroikaSDKHelper flags when the key was never stored.
            val haveReadWriteFeatureDefaultValue =
                DBHelper.getSharedLibValue(
                    "haveReadWriteFeature", TroikaSDKHelper.haveReadWriteFeature
                ) as Boolean
            val isReadWriteFeature = haveReadWriteFeatureDefaultValue
            haveReadWriteFeature.isChecked = isReadWriteFeature
            setSwitchLabel(
                haveReadWriteFeature,
                keyType = isReadWriteFeature,
                "feature_devices_positive",
                "feature_devices_negative"
            )
            haveReadWriteFeature.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    haveReadWriteFeature,
                    keyType = isChecked,
                    "feature_devices_positive",
                    "feature_devices_negative"
                )
            }

            val bankErrorStatusIgnoredDefaultValue =
                DBHelper.getSharedLibValue(
                    "bankErrorIgnored", TroikaSDKHelper.bankErrorIgnored
                ) as Boolean
            val bankErrorStatusIgnored = bankErrorStatusIgnoredDefaultValue
            bankErrorIgnored.isChecked = bankErrorStatusIgnored
            setSwitchLabel(
                bankErrorIgnored,
                keyType = bankErrorStatusIgnored,
                "bankErrorIgnoredPositive",
                "bankErrorIgnoredNegative"
            )
            bankErrorIgnored.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    bankErrorIgnored,
                    keyType = isChecked,
                    "bankErrorIgnoredPositive",
                    "bankErrorIgnoredNegative"
                )
            }

            val readTypeDefaultValue =
                DBHelper.getSharedLibValue("readType", true) as Boolean
            val isReadType = readTypeDefaultValue
            readType.isChecked = isReadType
            setSwitchLabel(
                readType,
                keyType = isReadType,
                "read_type_positive",
                "read_type_negative"
            )
            readType.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    readType,
                    keyType = isChecked,
                    "read_type_positive",
                    "read_type_negative"
                )
            }


            // Recovery gates the break-card checkbox: with recovery off, break_card is disabled
            // and unchecked.
            val recoveryDefaultValue =
                DBHelper.getSharedLibValue("recovery", true) as Boolean
            val isRecovery = recoveryDefaultValue
            recovery_checkbox.isChecked = isRecovery
            recovery_checkbox.text = troikaSDK.getString("recovery_text")
            break_card.isEnabled = isRecovery
            if (!isRecovery) {
                break_card.isChecked = false
            }
            // Unchecking recovery unchecks break_card, which in turn disables breakCardType
            // through break_card's own listener.
            recovery_checkbox.setOnCheckedChangeListener { _, isChecked ->
                break_card.isEnabled = isChecked

                if (!isChecked) {
                    break_card.isChecked = false
                }

            }


            val breakCardDefaultValue =
                DBHelper.getSharedLibValue("breakCard", false) as Boolean
            val isBreakCard = breakCardDefaultValue
            break_card.isChecked = isBreakCard
            break_card.text = troikaSDK.getString("breakCard")
            // breakCardType is enabled only while break_card is checked, both at load and on each
            // change.
            breakCardType.isEnabled = isBreakCard
            break_card.setOnCheckedChangeListener { _, isChecked ->
                breakCardType.isEnabled = isChecked
            }


            val breakCardTypeDefaultValue =
                DBHelper.getSharedLibValue("breakCardType", false) as Boolean
            val isBreakCardType = breakCardTypeDefaultValue
            breakCardType.isChecked = isBreakCardType
            setSwitchLabel(
                breakCardType,
                keyType = isBreakCardType,
                "breakCard_type_positive",
                "breakCard_type_negative"
            )
            breakCardType.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    breakCardType,
                    keyType = isChecked,
                    "breakCard_type_positive",
                    "breakCard_type_negative"
                )
            }

            val testConfirmDefaultValue =
                DBHelper.getSharedLibValue("confirmExTest", false) as Boolean
            val testConfirmExTest = testConfirmDefaultValue
            cb_confirm_ex.isChecked = testConfirmExTest
            cb_confirm_ex.text = troikaSDK.getString("confirmExTest")

            val testCancelDefaultValue =
                DBHelper.getSharedLibValue("disruptionCancelExTest", false) as Boolean
            val testCancelExTest = testCancelDefaultValue
            cb_disruption_cancel_ex.isChecked = testCancelExTest
            cb_disruption_cancel_ex.text = troikaSDK.getString("disruptionCancelExTest")
            // The two disruption checkboxes exclude each other: checking either unchecks the
            // other, while both may be unchecked.
            cb_disruption_cancel_ex.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    cb_disruption_confirm_ex.isChecked = false
                }
            }

            val testConfirmExDefaultValue =
                DBHelper.getSharedLibValue("disruptionConfirmExTest", false) as Boolean
            val testConfirmExExTest = testConfirmExDefaultValue
            cb_disruption_confirm_ex.isChecked = testConfirmExExTest
            cb_disruption_confirm_ex.text = troikaSDK.getString("disruptionConfirmExTest")
            cb_disruption_confirm_ex.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    cb_disruption_cancel_ex.isChecked = false
                }
            }


            // Splitting the default on ';' gives nine fields. Only fields 1, 4, 7 and 8 drive
            // checkboxes, matching the layout saveSettings writes; toBoolean reads an empty field
            // as false.
            val sectorsDefaultValue =
                DBHelper.getSharedLibValue(
                    "sectors", "true;true;true;true;true;true;true;true;true"
                ) as CharSequence
            val sectors =
                sectorsDefaultValue.split(";")
            cb_sector_senior.isChecked = sectors[1].toBoolean()
            cb_sector_junior.isChecked = sectors[4].toBoolean()
            cb_sector_month.isChecked = sectors[7].toBoolean()
            cb_card_blocked.isChecked = sectors[8].toBoolean()

            // The shared-library store is cleared only if saveSettings returns true. The SDK is
            // then reset to init step 0 and reinitialized, and the activity is finished before the
            // toast shows.
            this.clearSettingButton.title.text = troikaSDK.getString("troika_app_settings_clean")
            this.clearSettingButton.btnCommit.setOnClickListener {
                if (saveSettings()) {
                    DBHelper.getSharedLibEditor().clear().apply()
                    troikaSDK.setInitStep(0)
                    troikaSDK.reinitialize()
                    requireActivity().finish()
                    Toast.makeText(
                        requireContext(),
                        troikaSDK.getString("settings_cleared"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    /**
     * Fills the user screen from the main DBHelper store and wires its widgets. Spinners and the
     * news switch persist their choice at once; the other fields wait for saveSettings. It also
     * runs again from the reset button.
     */
    @SuppressLint("SetTextI18n")
    fun loadParams() {

            // Starts from Utility.isAdmin and is recomputed from the email field when the user
            // confirms it; it decides whether the admin-settings entry is shown.
            var isAdminEmail = Utility.isAdmin(hostActivity)

            // Locale list setting
            val localeListPosition = (DBHelper.getValue("locale_list_setting", 0) as Number).toInt()
            // Position 0 stands for the SDK's default locale. Other positions index
            // locale_list_values, which must line up with locale_list.
            val localeEntries = resources.getStringArray(R.array.locale_list)
            val adapterLocale = ArrayAdapter(hostActivity, R.layout.list_item, localeEntries)
            adapterLocale.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val localeListSetting = settingsBinding.locale_spinner

            settingsBinding.localeList_label.text = troikaSDK.getString("troika_app_settings_locale_label")
            localeListSetting.adapter = adapterLocale
            localeListSetting.setSelection(localeListPosition)
            localeListSetting.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    intview: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is stored first and the locale applied. If the current locale
                    // actually changed, the host is told to return OK; the cast requires a
                    // SettingsActivity host.
                    DBHelper.getEditor().putInt("locale_list_setting", position).apply()
                    val locale = if (position > 0) {
                        resources.getStringArray(R.array.locale_list_values)[position]
                    } else {
                        troikaSDK.getLocaleOrDefault()
                    }
                    val backLocale = TroikaSDKHelper.getCurrentLocale()
                    troikaSDK.adjustLocale(hostActivity, locale)

                    if (TroikaSDKHelper.getCurrentLocale() != backLocale) {
                        (activity as SettingsActivity).setResultOk(true)
                    }

                    // With remote config enabled, every locale selection also re-syncs it from the
                    // local defaults.
                    if (DBHelper.getSharedLibValue("remoteConfig", false) as Boolean) {
                        troikaSDK.setRemoteConfigDefaults(fbRemoteConfigDefaults)
                        troikaSDK.syncRemoteConfig {

                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


            // Skin list setting
            val skinListPosition = (DBHelper.getValue("skin_list_setting", 0) as Number).toInt()
            // SkinSelectedListener writes only when the position differs from the one loaded here.
            val skinListEntries = resources.getStringArray(R.array.skin_list)
            val adapterSkinList =
                ArrayAdapter(hostActivity, R.layout.list_item, skinListEntries)
            adapterSkinList.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val skinListSetting = settingsBinding.skin_spinner

            settingsBinding.skinList_label.text = troikaSDK.getString("troika_app_settings_skin_label")
            skinListSetting.adapter = adapterSkinList
            skinListSetting.setSelection(skinListPosition)
            skinListSetting.onItemSelectedListener =
                SkinSelectedListener(skinListPosition, this)


            // Theme list setting
            var themeListPosition = (DBHelper.getValue("theme_list_setting", -1) as Number).toInt()
            val themeListEntries = resources.getStringArray(R.array.theme_list)
            val adapterThemeList =
                ArrayAdapter(hostActivity, R.layout.list_item, themeListEntries)
            adapterThemeList.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val themeListSetting = settingsBinding.theme_spinner

            settingsBinding.themeList_label.text = troikaSDK.getString("troika_app_settings_dark_theme_label")
            themeListSetting.adapter = adapterThemeList
            // Theme positions double as AppCompat night modes. The stored -1, which is
            // MODE_NIGHT_FOLLOW_SYSTEM and the default here, shows as position 0. Positions 1 and
            // 2 are passed unchanged, matching MODE_NIGHT_NO and MODE_NIGHT_YES.
            themeListPosition =
                if (themeListPosition == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) 0 else themeListPosition
            themeListSetting.setSelection(themeListPosition)
            themeListSetting.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    intview: View?,
                    position: Int,
                    id: Long
                ) {
                    // The theme is stored and applied only if saveSettings returns true, so the
                    // other edits are saved before setDefaultNightMode can recreate the activity.
                    // Position 0 is applied as follow-system.
                    if (saveSettings()) {
                        DBHelper.getEditor().putInt("theme_list_setting", position).apply()

                        AppCompatDelegate.setDefaultNightMode(if (position == 0) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else position)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


            // News subscribe
            val newsSubscribeDefault = true
            // News subscription defaults to on and lives in the main store. It works like the
            // admin test-topic switch: the flag is written at once, and the label changes only on
            // success while viewBinding exists.
            val newsSubscribe =
                DBHelper.getValue("news_subscribe_setting", newsSubscribeDefault) as Boolean
            setSwitchLabel(
                settingsBinding.switchNewsSubscribe,
                keyType = newsSubscribe,
                "troika_app_settings_news_subscribed",
                "troika_app_settings_news_subscribe_label"
            )
            settingsBinding.switchNewsSubscribe.isChecked = newsSubscribe
            settingsBinding.switchNewsSubscribe.setOnCheckedChangeListener { buttonView, isChecked ->
                Timber.a.a("Subscribing to news topic")
                if (isChecked) {
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic("_2n")
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                if (viewBinding != null) {
                                    val msg =
                                        troikaSDK.getString(
                                            "troika_app_settings_news_subscribed"
                                        )
                                    settingsBinding.switchNewsSubscribe.text = msg
                                }
                            } else {
                                val msg =
                                    troikaSDK.getString(
                                        "troika_app_settings_news_subscribe_failed"
                                    )
                                Timber.a.a(msg)
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                } else {
                    FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("_2n")
                        .addOnCompleteListener { task ->
                            try {
                                if (task.isSuccessful) {
                                    if (viewBinding != null) {
                                        val msg = troikaSDK.getString(
                                            "troika_app_settings_news_subscribe_label"
                                        )
                                        settingsBinding.switchNewsSubscribe.text =
                                            msg
                                    }
                                } else {
                                    val msg = troikaSDK.getString(
                                        "troika_app_settings_news_unsubscribe_failed"
                                    )
                                    Timber.a.a(msg)
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                }
                            } catch (_: Throwable) {
                            }
                        }
                }
                DBHelper.getEditor().putBoolean("news_subscribe_setting", isChecked).apply()
            }


            // The problem flag defaults to TroikaSDKHelper.isProblematicDevice. The switch is
            // shown only when Utility.isReadWriteProblemDevice returns true.
            val problematicDeviceDef = TroikaSDKHelper.isProblematicDevice
            val haveReadWriteProblem =
                DBHelper.getValue("isProblematicDevice", problematicDeviceDef) as Boolean
            settingsBinding.haveReadWriteProblem.isChecked = haveReadWriteProblem
            settingsBinding.haveReadWriteProblem.visibility = if (Utility.isReadWriteProblemDevice()) View.VISIBLE else View.GONE
            setSwitchLabel(
                key_type = settingsBinding.haveReadWriteProblem,
                keyType = haveReadWriteProblem,
                positive = "problematic_devices_positive",
                negative = "problematic_devices_negative",
            )
            // Checking the problem switch unchecks top-up, and unchecking it checks top-up, which
            // runs the top-up listener. That listener's dialog needs the problem switch on, so
            // this path never opens it.
            settingsBinding.haveReadWriteProblem.setOnCheckedChangeListener { _, isProblematicDevice ->
                setSwitchLabel(
                    settingsBinding.haveReadWriteProblem,
                    keyType = isProblematicDevice,
                    positive = "problematic_devices_positive",
                    negative = "problematic_devices_negative",
                )
                settingsBinding.allowedSKTopUp.isChecked =
                    !isProblematicDevice
            }

            // Top-up defaults to the opposite of the problematic-device flag.
            val skTopUpDef = !TroikaSDKHelper.isProblematicDevice
            val skTopUup =
                DBHelper.getValue("allowed_sc_top_up", skTopUpDef) as Boolean
            settingsBinding.allowedSKTopUp.isChecked = skTopUup
            setSwitchLabel(
                key_type = settingsBinding.allowedSKTopUp,
                keyType = skTopUup,
                positive = "allowed_sk_top_up",
                negative = "forbidden_sk_top_up",
            )
            settingsBinding.allowedSKTopUp.setOnCheckedChangeListener { _, allowedScTopUp ->
                setSwitchLabel(
                    settingsBinding.allowedSKTopUp,
                    keyType = allowedScTopUp,
                    positive = "allowed_sk_top_up",
                    negative = "forbidden_sk_top_up",
                )
                // Turning top-up on while the device is marked problematic shows a warning. The
                // positive button keeps top-up on, and the negative one switches it back off.
                // Nothing is shown if dialogBinding was already cleared.
                if (allowedScTopUp) {
                    if (settingsBinding.haveReadWriteProblem.isChecked) {
                        dialogBinding?.let {

                            // The reused dialog view may still belong to a previous dialog; a view
                            // that has a parent cannot be added again, so it is detached first.
                            detachFromParent(it.root)
                            val text = troikaSDK.getString("allowed_sk_top_up_message")
                            // The same text is rendered into the web view with the theme's colors
                            // applied.
                            SdkUtility.loadHtml(
                                troikaSDK,
                                it.wv,
                                null,
                                Utility.applyThemeColors(
                                    requireContext(),
                                    text,
                                    R.attr.colorPrimarySec,
                                    R.attr.colorPrimaryThird
                                ),
                                null,
                                ""
                            )

                            // Set the positive button parameters
                            it.btnPositive.text = troikaSDK
                                .getString("problematic_offer_button")
                                .uppercase()

                            it.btnPositive.setOnClickListener { dismissDialog() }

                            // Set negative button parameters
                            it.btnNegative.text = troikaSDK
                                .getString("cancel").uppercase()
                            it.btnNegative.setOnClickListener {
                                // Unchecking re-enters the top-up listener with false, which only
                                // relabels.
                                settingsBinding.allowedSKTopUp.isChecked = false
                                dismissDialog()
                            }

                            // If the text contains the marker, message2 is shown and the dialog
                            // gets no message; otherwise the text is also set as the dialog
                            // message, parsed as HTML.
                            val imgBacgroundVisible = text.contains("[backgroung_color]")
                            it.message2.visibility =
                                if (imgBacgroundVisible) View.VISIBLE else View.GONE

                            // setCancelable(false) blocks back and outside taps, so only the two
                            // buttons close the dialog, both through dismissDialog.
                            alertDialog = AlertDialog.Builder(hostActivity)
                                .setTitle(troikaSDK.getString("troika_app_alert"))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(if (!imgBacgroundVisible) {
                                    HtmlCompat.fromHtml(
                                        text,
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                } else {
                                    null
                                })
                                .setView(it.root)
                                .setCancelable(false)
                                .show()
                        }
                    }
                }
            }

            // One variable is reused for four separate flags from the main store. Each defaults to
            // false and is saved by saveSettings.
            var disable_MIf: Boolean =
                DBHelper.getValue("disable", false) as Boolean
            settingsBinding.problematicOfferDisable.isChecked = disable_MIf
            setSwitchLabel(
                settingsBinding.problematicOfferDisable,
                keyType = disable_MIf,
                positive = "problematic_offer_show_dialog_text_negative",
                negative = "problematic_offer_show_dialog_text"
            )
            settingsBinding.problematicOfferDisable.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    settingsBinding.problematicOfferDisable,
                    keyType = isChecked,
                    positive = "problematic_offer_show_dialog_text_negative",
                    negative = "problematic_offer_show_dialog_text"
                )
            }


            disable_MIf = DBHelper.getValue("fps_disable", false) as Boolean
            settingsBinding.fpsDisable.isChecked = disable_MIf
            setSwitchLabel(
                settingsBinding.fpsDisable,
                keyType = disable_MIf,
                positive = "fps_help_disable_positive",
                negative = "fps_help_disable_negative"
            )
            settingsBinding.fpsDisable.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    settingsBinding.fpsDisable,
                    keyType = isChecked,
                    positive = "fps_help_disable_positive",
                    negative = "fps_help_disable_negative"
                )
            }

            disable_MIf = DBHelper.getValue("taldavel_disable", false) as Boolean
            settingsBinding.taldavelDisable.isChecked = disable_MIf
            setSwitchLabel(
                settingsBinding.taldavelDisable,
                keyType = disable_MIf,
                positive = "taldavel_help_disable_positive",
                negative = "taldavel_help_disable_negative"
            )
            settingsBinding.taldavelDisable.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    settingsBinding.taldavelDisable,
                    keyType = isChecked,
                    positive = "taldavel_help_disable_positive",
                    negative = "taldavel_help_disable_negative"
                )
            }

            disable_MIf = DBHelper.getValue("custom_help_disable", false) as Boolean
            settingsBinding.customHelpDisable.isChecked = disable_MIf
            setSwitchLabel(
                settingsBinding.customHelpDisable,
                keyType = disable_MIf,
                positive = "nav_custom_help_disable_positive",
                negative = "nav_custom_help_disable_negative"
            )
            settingsBinding.customHelpDisable.setOnCheckedChangeListener { _, isChecked ->
                setSwitchLabel(
                    settingsBinding.customHelpDisable,
                    keyType = isChecked,
                    positive = "nav_custom_help_disable_positive",
                    negative = "nav_custom_help_disable_negative"
                )
            }

            //User params setup
            settingsBinding.username_label.hint =
                troikaSDK.getString("bt_form_hint_name")
            // Name and phone come from the main store; the phone defaults to "+7 ".
            settingsBinding.username.setText(
                (DBHelper.getValue(
                    "user_name",
                    ""
                ) as CharSequence)
            )

            settingsBinding.number_label.hint =
                troikaSDK.getString("bt_form_hint_phone")
            // Touching an empty phone field fills in "+7 ". On ACTION_UP, performClick is called
            // only when the view is neither clickable nor long-clickable. Returning false keeps
            // normal EditText handling.
            settingsBinding.phoneNumber.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val tv = v as TextView
                        val text = tv.text
                        if (text == null || text.isEmpty()) {
                            tv.text = "+7 "
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                    }

                    MotionEvent.ACTION_UP -> {
                        if (!v.isClickable && !v.isLongClickable) v.performClick()
                    }

                    else -> {
                    }
                }
                false
            }
            settingsBinding.phoneNumber.setText(
                (DBHelper.getValue(
                    "user_phone",
                    "+7 "
                ) as CharSequence)
            )
            // Formats the phone number and keeps the cursor position
            var lastText = ""
            // The watcher compares against lastText from the enclosing scope, so text it wrote
            // itself is recognised and skipped.
            settingsBinding.phoneNumber.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    val currentText = s.toString()
                    if (currentText != lastText) {
                        val editableCursorIndex = settingsBinding.phoneNumber.selectionEnd
                        // The watcher is removed while it rewrites the text, because setText would
                        // otherwise call afterTextChanged again and loop.
                        settingsBinding.phoneNumber.removeTextChangedListener(this)
                        lastText = s.toString()
                        try {
                            // Uses the default locale's country on API 21 and later. Any exception
                            // leaves the raw text in lastText.
                            val defaultCountry = Locale.getDefault().country
                            lastText = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                PhoneNumberUtils.formatNumber(currentText)
                            } else {
                                PhoneNumberUtils.formatNumber(currentText, defaultCountry)
                            }
                        } catch (t: Throwable) {
                        }
                        // Text of three characters or fewer collapses to "+7 ", so deleting into
                        // the prefix restores it.
                        if (lastText.length <= 3) lastText = "+7 "
                        if (lastText.isNotEmpty()) {
                            settingsBinding.phoneNumber.setText(lastText)
                            // The cursor keeps its distance from the end of the text and never
                            // moves into the first three characters. Example: 13 characters with
                            // the cursor at 11 formatted to 16 characters give max(3, 16 - 2) =
                            // 14.
                            settingsBinding.phoneNumber.setSelection(
                                maxOf(
                                    minOf(3, lastText.length),
                                    minOf(lastText.length - (s.length - editableCursorIndex), lastText.length)
                                )
                            )
                        }
                        settingsBinding.phoneNumber.addTextChangedListener(this)
                    }
                }
            })
            settingsBinding.email_label.hint =
                troikaSDK.getString("bt_form_hint_email")

            // Next or Done re-evaluates admin status from the typed email, then shows or hides the
            // admin entry and moves focus to it or back to the email field. Returning false lets
            // the default IME action proceed.
            settingsBinding.email.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    isAdminEmail = Utility.isAdminEmail(v.text.toString())

                    settingsBinding.haveReadWriteProblem.visibility = Utility.isReadWriteProblemDevice().toVisibility()
                    settingsBinding.adminSettings.root.visibility = isAdminEmail.toVisibility()
                    if (isAdminEmail) {
                        settingsBinding.adminSettings.root.requestFocus()
                    } else {
                        settingsBinding.email.requestFocus()
                        settingsBinding.email.imeOptions = EditorInfo.IME_ACTION_DONE
                    }
                }
                false
            }

            // When the field is empty, the stored email is shown; if none is stored, the account
            // picker is requested instead.
            if (settingsBinding.email.text.toString().isEmpty()) {
                val emailDefault = DBHelper.getValue("email", "") as String
                if (emailDefault.isEmpty()) {
                    PermissionUtils.requestAccount(activity, accountPickerLauncher)
                } else {
                    setEmailText(emailDefault)
                }
            }

            // Модули расширенных функций.
            val fManager = SplitInstallManagerFactory.create(requireContext())
            val isInstalled = fManager.installedModules.isNotEmpty()
            settingsBinding.uninstallFeature.root.visibility = if (isInstalled) View.VISIBLE else View.GONE
            settingsBinding.uninstallFeature.root.visibility = View.GONE
            settingsBinding.uninstallFeature.title.text = troikaSDK.getString("uninstall_feature")
            // Every installed split module is queued through deferredUninstall, whose removal
            // takes effect later; the row then hides and a help toast is shown.
            settingsBinding.uninstallFeature.btnCommit.setOnClickListener {
                val installedModules = fManager.installedModules
                fManager.deferredUninstall(installedModules.toList())
                settingsBinding.uninstallFeature.root.visibility = View.GONE
                Toast.makeText(requireContext(), troikaSDK.getString("uninstall_feature_help"), Toast.LENGTH_SHORT).show()
            }


            // The reset row appears when the configured string contains this device id as a
            // substring or equals "all".
            val allowedDevicesForSettingsReset =
                troikaSDK.getString("reset_settings_allowed_device")
            val pDeviceId = troikaSDK.getDeviceId()

            settingsBinding.resetSettings.root.visibility = if (allowedDevicesForSettingsReset.contains(
                    pDeviceId
                ) || allowedDevicesForSettingsReset == "all"
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            settingsBinding.resetSettings.title.text = troikaSDK.getString("reset_settings")
            settingsBinding.resetSettings.btnCommit.setOnClickListener {
                // Email, name and phone are read before the main store is cleared and written back
                // in the same edit, so a reset keeps these three values.
                val email = DBHelper.getValue("email", "") as String
                val user_name = DBHelper.getValue("user_name", "") as String
                val user_phone = DBHelper.getValue("user_phone", "+7 ") as String

                DBHelper.getEditor().clear()
                    .putString("email", email)
                    .putString("user_name", user_name)
                    .putString("user_phone", user_phone)
                    .apply()

                // The shared-library store is wiped entirely.
                DBHelper.getSharedLibEditor().clear().apply()
                // On Android 13 and later the notification permission is queued for revocation,
                // which the system applies when the app process is killed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val permList = listOf(android.Manifest.permission.POST_NOTIFICATIONS)
                    context?.revokeSelfPermissionsOnKill(permList)
                }


                // The SDK restarts from init step 0 and the screen reloads before the activity
                // finishes.
                troikaSDK.setInitStep(0)
                troikaSDK.reinitialize()

                loadParams()

                requireActivity().finish()
                Toast.makeText(
                    requireContext(),
                    troikaSDK.getString("settings_reset"),
                    Toast.LENGTH_SHORT
                ).show()
            }


            // Admin settings
            settingsBinding.adminSettings.root.visibility = isAdminEmail.toVisibility()
            settingsBinding.adminSettings.title.text =
                troikaSDK.getString("troika_app_admin_settings")
            // Opens another SettingsActivity with isAdmin set to true, so its fragment inflates
            // the admin layout in onCreateView.
            settingsBinding.adminSettings.btnCommit.setOnClickListener {
                val settingsIntent =
                    Intent(hostActivity, SettingsActivity::class.java)
                settingsIntent.putExtra("isAdmin", true)
                startActivity(settingsIntent)
            }
        }



    /**
     * Uses the SDK string named by positive when keyType is true and by negative otherwise.
     */
    fun setSwitchLabel(
        key_type: SwitchMaterial,
        keyType: Boolean,
        positive: String,
        negative: String
    ) {
        key_type.text = troikaSDK.getString(if (keyType) positive else negative)
    }

    /**
     * true shows the settings sections and hides the progress indicator, and false does the
     * reverse. Only initialized bindings are touched, and nothing happens once the fragment is
     * detached.
     */
    fun setSectionsVisible(active: Boolean) {
        if (!isAdded) {
            return
        }
        if (::settingsBinding.isInitialized) {
            val simpleViewBinding = this.settingsBinding
            simpleViewBinding.basicSetting.visibility = active.toVisibility()
            simpleViewBinding.userParamsGroup.visibility = active.toVisibility()
            simpleViewBinding.progress.visibility = (!active).toVisibility()
        }

        if (::adminBinding.isInitialized) {
            val adminLayoutBinding = this.adminBinding
            adminLayoutBinding.toolBar.visibility = active.toVisibility()
            adminLayoutBinding.nestedScrollView2.visibility = active.toVisibility()
            adminLayoutBinding.adminProgress.visibility = (!active).toVisibility()
        }
    }

    /**
     * Copy text to clipboard
     *
     */
    fun copyToClipboard(value: String?) {
        // A null value does nothing. Otherwise the text becomes the primary clip and a snackbar
        // confirms it, which needs the fragment's view.
        val clipboard =
            (hostActivity.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        if (value != null) {
            val clip =
                ClipData.newPlainText("value_clip_key", value)
            clipboard.setPrimaryClip(clip)
            Snackbar.make(
                requireView(),
                troikaSDK.getString("message_troika_app_copied"),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Writes the visible screen's values to DBHelper and returns true. Admin mode writes to the
     * shared-library store and user mode to the main store. Keys that listeners already persist
     * are not written here.
     */
    fun saveSettings(): Boolean {
        if (isAdminMode) {
            val adminView = adminBinding
            with(adminView) {
                // If etBackend.c() returns false after etBackend.e(), the method returns false and
                // nothing is written.
                etBackend.e()
                if (!etBackend.c()) return false

                // Rebuilds the nine-field sectors string read in loadAdminParams, with the
                // checkboxes at fields 1, 4, 7 and 8 and empty fields between. Example: all four
                // checked gives ";true;;;true;;;true;true".
                val sector = StringBuilder()
                sector.append(";").append(cb_sector_senior.isChecked).append(";")
                    .append(";").append(";")
                    .append(cb_sector_junior.isChecked).append(";")
                    .append(";").append(";")
                    .append(cb_sector_month.isChecked).append(";")
                    .append(cb_card_blocked.isChecked)

                // Save settings
                DBHelper.getSharedLibEditor().apply {
                    // All values go into one editor and are committed together by the apply()
                    // after the block.
                    putBoolean("nfc_start_reading_key", switchNfcStartSound.isChecked)
                    putBoolean("nfc_confirm_reading_key", switchNfcConfirmSound.isChecked)

                    putString("domain", etDomain.text.toString())
                    putString("backend", etBackend.text.toString())
                    putString("sectors", sector.toString())
                    putString("MIN_PRICE", etMinPrice.text.toString())
                    putString("write_problem_count", writeProblemCount.text.toString())
                    putString("delay_count", delayCount.text.toString())
                    putString("read_count", readCount.text.toString())
                    putString("auth_count", authCount.text.toString())
                    putString("RECURRENT_ORDER_ID", defaultCardId.text.toString())
                    putString("write_ticket_timeout", write_ticket_timeoutEd.text.toString())
                    putString("get_ticket_timeout", get_ticket_timeoutEd.text.toString())
                    putString(
                        "get_unconfirmed_timeout", get_unconfirmed_timeoutEd.text.toString()
                    )
                    putString("get_unconfirmed_count", get_unconfirmed_countEd.text.toString())
                    putString("send_data_timeout", send_data_timeoutEd.text.toString())
                    putString("read_card_data_timeout", read_card_data_timeoutEd.text.toString())
                    putString("keepALiveHTTPTimeout", keep_alive_timeoutEd.text.toString())
                    putString(
                        "keepALiveHTTPTimeoutCoefficient",
                        keep_alive_timeout_coefficientEd.text.toString()
                    )
                    putString("maxIteration", maxIterationInput.text.toString())
                    putString("HTTPTimeout", httpTimeout.text.toString())
                    putString("fps_next_try", fpsTimeout.text.toString())
                    putString(
                        "percent_purchase_cancel", fpsPurchaseCancelTimeout.text.toString()
                    )
                    putString("uid", et_uid.text.toString())
                        putBoolean("keyType", keyType.isChecked)
                        putBoolean("httpDebug", httpDebug.isChecked)
                        putBoolean("payType", payType.isChecked)
                        putBoolean("testCard", testCard.isChecked)
                        putBoolean("googlePayButton", googlePayButton.isChecked)
                        putBoolean("googlePanButton", googlePanButton.isChecked)
                        putBoolean("google3dsButton", google3dsButton.isChecked)
                        putBoolean("readType", readType.isChecked)
                        putBoolean("recovery", recovery_checkbox.isChecked)
                        putBoolean("breakCard", break_card.isChecked)
                        putBoolean("breakCardType", breakCardType.isChecked)
                        putBoolean("confirmExTest", cb_confirm_ex.isChecked)
                        putBoolean("disruptionCancelExTest", cb_disruption_cancel_ex.isChecked)
                        putBoolean("disruptionConfirmExTest", cb_disruption_confirm_ex.isChecked)
                        putBoolean("haveReadWriteFeature", haveReadWriteFeature.isChecked)
                        putBoolean("bankErrorIgnored", bankErrorIgnored.isChecked)
                        putBoolean("isAdmin", isAdmin.isChecked)
                        putBoolean("remoteConfig", remoteConfig.isChecked)
                        putBoolean("crashlitics", crashlitics.isChecked)
                    }.apply()
                }
            } else {
            val simpleViewBinding = settingsBinding

            with(simpleViewBinding) {
                val emailText = email.text.toString()
                // email.e() and email.c() run only for a non-empty email. An empty email skips
                // them and is saved as an empty string.
                if (emailText.isNotEmpty()) {
                    email.e()
                    if (!email.c()) return false
                }

                // Save settings
                DBHelper.getEditor().apply {
                    // Stored trimmed, matching what the account picker stores.
                    putString("email", emailText.trim())
                    putString("user_name", username.text.toString())
                    putString("user_phone", phoneNumber.text.toString())
                    putBoolean("allowed_sc_top_up", allowedSKTopUp.isChecked)
                    putBoolean("disable", problematicOfferDisable.isChecked)
                    putBoolean("fps_disable", fpsDisable.isChecked)
                    putBoolean("taldavel_disable", taldavelDisable.isChecked)
                    putBoolean("custom_help_disable", customHelpDisable.isChecked)
                    putBoolean("isProblematicDevice", haveReadWriteProblem.isChecked)
                    apply()
                }
            }
        }

        return true
    }

    /**
     * Maps a spinner position to the id at the same index and saves it at once to the
     * shared-library store.
     */
    private class PaymentServiceSelectedListener(
        private val arrayForAdapterPaymentIdService: List<String>
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            intview: View?,
            position: Int,
            id: Long
        ) {
            val payment_service_id = arrayForAdapterPaymentIdService[position]
            DBHelper.getSharedLibEditor().putString("payment_service", payment_service_id).apply()
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    /**
     * Saves the skin position only when it differs from skinListPosition, the value loaded with
     * the screen. It then asks the host, if it is a SettingsActivity, to return OK. Re-reporting
     * the loaded position writes nothing.
     */
    private class SkinSelectedListener(
        private val skinListPosition: Int,
        private val fragment: SettingsFragment
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            intview: View?,
            position: Int,
            id: Long
        ) {
            if (position != skinListPosition) {
                DBHelper.getEditor().putInt("skin_list_setting", position).apply()
                (fragment.activity as? SettingsActivity)?.setResultOk(true)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden views take no space.
     */
    private fun Boolean.toVisibility(): Int {
        return if (this) View.VISIBLE else View.GONE
    }

    /**
     * Removes the view from its parent, which is cast to ViewGroup, so it can be handed to a new
     * dialog.
     */
    private fun detachFromParent(view: View) {
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    /**
     * Called from the account-picker result and from loadParams; it needs settingsBinding, so it
     * only applies in user mode.
     */
    private fun setEmailText(accountName: String?) {
        settingsBinding.email.setText(accountName)
    }

    /**
     * Resolves the host and troikaSDK, parses the remote-config defaults, inflates the dialog
     * body, reads isAdminMode and inflates the matching layout, all before any loading starts.
     * Returns null with no view if the fragment is not added.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!isAdded) return null
        hostActivity = requireActivity()
        // An injected troikaSDK is kept; otherwise the host must be a LoggerActivity.
        if (!::troikaSDK.isInitialized) troikaSDK = (hostActivity as LoggerActivity).troikaSDK

        //region Инициализируем массив с значениями по умолчанию для ремоут конфига
        fbRemoteConfigDefaults = DefaultsXmlParser.getDefaultsFromXml(context, R.xml.defaults_config)
        //endregion
        dialogBinding = DialogHttpQuestionBinding.inflate(
            inflater
        )
        // Only a true "isAdmin" extra selects admin mode; a missing intent or extra means user
        // mode.
        isAdminMode = (activity?.intent?.getBooleanExtra("isAdmin", false) == true)


        if (isAdminMode) {
            // For admin settings
            adminViewBinding = SettingsAdminBinding.inflate(
                inflater, container, false
            )
            // If inflation gave no binding, the host is finished and no view is returned.
            if (adminViewBinding == null) {
                activity?.finish()
                return null
            }
            // The null check above means this !! cannot throw.
            adminBinding = adminViewBinding!!
            Utility.setupScrollView(
                requireActivity(),
                adminBinding.scrollView,
                {},
                {},
                {}
            )

        } else {
            // For primary settings
            viewBinding = SettingsFragmentBinding
                .inflate(inflater, container, false)
            if (viewBinding == null) {
                activity?.finish()
                return null
            }
            settingsBinding = viewBinding!!
            // isForceDarkAllowed exists only from API 29, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Disable forced dark mode on Android 10+
                settingsBinding.root.isForceDarkAllowed = false
            }
            Utility.setupScrollView(
                requireActivity(),
                settingsBinding.scrollView,
                {},
                {},
                {},
            )
        }
        // Sections are shown at once; their values are filled later from onViewCreated.
        setSectionsVisible(true)
        return if (isAdminMode) adminBinding.root else settingsBinding.root
    }

    /**
     * The dialog is dismissed so it does not outlive the view. The nullable bindings are cleared
     * so pending topic callbacks skip their label updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog()
        viewBinding = null
        adminViewBinding = null
        dialogBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The worker thread only posts to the main looper. All widget work runs on the main thread
        // 100 ms later, and loading happens only if the fragment is still added.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            // Load the settings 100 ms later on the main thread
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                if (isAdded) {
                    if (isAdminMode) {
                        // Load firebase remote config (parameters from Firebase)
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        // In admin mode the screen loads at once from the current remote-config
                        // values. After a successful fetch, it applies fetch interval and timeout
                        // values taken from the fetched config and loads again.
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener { task: Task<Boolean?> ->
                                if (task.isSuccessful) {
                                    val configSettings = FirebaseRemoteConfigSettings.Builder()
                                        .setMinimumFetchIntervalInSeconds(
                                            remoteConfig.getLong(
                                                "FBRCMinimumFetchIntervalInSeconds"
                                            )
                                        )
                                        .setFetchTimeoutInSeconds(
                                            remoteConfig.getLong(
                                                "FBRCFetchTimeoutInSeconds"
                                            )
                                        )
                                        .build()
                                    remoteConfig.setConfigSettingsAsync(configSettings)
                                    loadAdminParams(remoteConfig)
                                }
                            }
                        loadAdminParams(remoteConfig)
                    } else {
                        loadParams()
                    }
                }
                // Runs even when the fragment is no longer added; setSectionsVisible then returns
                // at once.
                setSectionsVisible(true)
            }, 100)
        }
        // shutdown lets the queued task run and frees the thread afterwards.
        executor.shutdown()
    }
}
