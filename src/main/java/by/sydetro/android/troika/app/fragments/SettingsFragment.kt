/*
 * Shows and edits the app's settings in one of two modes picked by the `isAdmin` navigation
 * argument: a user screen (`binding`) or an admin screen (`bindingAdmin`). `onCreateView` inflates
 * and binds only one of the two layouts, so each instance has exactly one binding initialized and
 * the matching loader and save branch must be used. `loadParams` and `loadAdminParams` read values
 * from the `DBHelper` preference groups and label the controls with remote-config texts.
 * `saveSettings` reads the controls back and stores each value through `troikaSDK.savePreference`.
 * The account picker is registered in `onCreate` and released in `onDestroy`, and `loadParams` may
 * launch it in between.
 */
package by.sydetro.android.troika.app.fragments

import android.accounts.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.navigation.fragment.navArgs
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.SettingsAdminBinding
import by.sydetro.android.troika.app.databinding.SettingsFragmentBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.switchmaterial.SwitchMaterial
import org.json.JSONArray
import unnamed.FocusChangeHandler
import unnamed.AdminCheckChangeListener
import unnamed.SettingsActionRunnable
import unnamed.SettingsCheckedChangeListener
import unnamed.SettingsClickListener
import unnamed.SettingsEditorActionListener
import unnamed.SettingsSliderListener
import unnamed.StateRadioListener
import unnamed.CopyOnTouchListener
import unnamed.TouchActionListener

/**
 * Members used here without a qualifier, such as troikaSDK, mainActivity, remoteConfig,
 * getRemoteConfigText, formatRemoteText and excludeSystemGestures, are not declared in this class.
 * Every pair of control and preference below is wired by hand in two places, a loader and
 * saveSettings, so adding a setting means touching both.
 */
class SettingsFragment : LoggerFragment() {

    /**
     * Read lazily from the fragment's arguments. It decides which layout onCreateView inflates and
     * which branch saveSettings takes, so it must not change for the life of the instance.
     */
    val args: SettingsFragmentArgs by navArgs()
    /**
     * Initialized only when args.isAdmin is false. loadParams and saveSettings touch it without an
     * isInitialized check, so they must only run in user mode.
     */
    lateinit var binding: SettingsFragmentBinding
    /**
     * Initialized only when args.isAdmin is true. loadAdminParams and the admin branch of
     * saveSettings rely on it without a check.
     */
    lateinit var bindingAdmin: SettingsAdminBinding

    fun setEMail(email: String) {
        if (isAdded)
            binding.emailInput.setText(email)
        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.emailKey, email.trim(), null)
    }

    /**
     * true shows the progress bar and label and hides the settings content; false does the
     * reverse. Each binding is guarded by isInitialized, so the method works in both modes.
     * onCreateView calls it with true before any values are loaded.
     */
    fun setSectionsVisible(visible: Boolean) {
        if (isAdded) {
            if (this::binding.isInitialized) {
                binding.progressBar.setVisible(visible)
                binding.progressLabel.setVisible(visible)
                binding.settingsLayout.setVisible(!visible)
            }

            if (this::bindingAdmin.isInitialized) {
                bindingAdmin.progressBar.setVisible(visible)
                bindingAdmin.fourthTextView.setVisible(visible)
                bindingAdmin.linearLayout.setVisible(!visible)
            }
        }
    }

    /** Lets the activity take up the theme that was just applied. */
    fun reload() {
        mainActivity.delegate.applyDayNight()
    }

    /**
     * Picks the text for the current value: true uses textPositiveKey, false uses textNegativeKey.
     * For example, value=false with "http_debug_positive"/"http_debug_negative" shows the
     * "http_debug_negative" text. The label matches only the value passed here; a later toggle
     * does not relabel the switch unless a listener does so.
     */
    fun setSwitchLabel(switch: SwitchMaterial, value: Boolean, textPositiveKey: String, textNegativeKey: String) {
        switch.text = if(value) getRemoteConfigText(textPositiveKey, false) else getRemoteConfigText(textNegativeKey, false)
    }

    /**
     * Fills every admin control from stored preferences. It does nothing when detached, and it
     * needs bindingAdmin, so it only applies in admin mode.
     */
    fun loadAdminParams() {
        if (!isAdded)
            return

        val isAdmin = DBHelper.libPreferences.isAdmin

        // The checked state is set before the listener is attached, here and for every switch and
        // the radio group below. That way filling the screen does not call the listeners with the
        // loaded values.
        bindingAdmin.fifteenthSwitch.isChecked = isAdmin
        // Both keys are the same, so this label does not change with the value.
        setSwitchLabel(bindingAdmin.fifteenthSwitch, isAdmin,  "is_admin", "is_admin")
        bindingAdmin.fifteenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 4))
        val isTest = DBHelper.defPreferences.appSettingsTestSubscribe
        setSwitchLabel(bindingAdmin.twentyFourthSwitch, isTest,  "troika_app_settings_test_subscribed", "troika_app_settings_test_subscribe_label")
        bindingAdmin.twentyFourthSwitch.isChecked = isTest
        bindingAdmin.twentyFourthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 15))

        val nfcStartSound = DBHelper.libPreferences.nfcStartReadingKey
        setSwitchLabel(bindingAdmin.twentyThirdSwitch, nfcStartSound,  "troika_app_settings_nfc_start_sounds_on", "troika_app_settings_nfc_start_sounds_off")
        bindingAdmin.twentyThirdSwitch.isChecked = nfcStartSound
        bindingAdmin.twentyThirdSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 21))

        val nfcConfirmSound = DBHelper.libPreferences.nfcConfirmReadingKey
        setSwitchLabel(bindingAdmin.twentySecondSwitch, nfcConfirmSound,  "troika_app_settings_nfc_confirm_sounds_on", "troika_app_settings_nfc_confirm_sounds_off")
        bindingAdmin.twentySecondSwitch.isChecked = nfcConfirmSound
        bindingAdmin.twentySecondSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 22))

        val paymentServiceId = DBHelper.libPreferences.paymentService

        // Parsing fails with a JSONException if the remote text is not a JSON array. Each object
        // adds its description to items and its payment_service_id to values at the same index, so
        // a spinner position maps straight to an id. optString returns an empty string for a
        // missing key. For example, [{"description":"A","payment_service_id":"7"}] gives items
        // ["A"] and values ["7"].
        val jsonArray = JSONArray(getRemoteConfigText("payment_services", false))
        val items = arrayListOf<String>()
        val values = arrayListOf<String>()

        for (i in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(i)
            items.add(json.optString("description"))
            values.add(json.optString("payment_service_id"))
        }

        val arrayAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, items)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        bindingAdmin.firstTextView.text = getRemoteConfigText("troika_app_settings_payment_services_label", false)
        bindingAdmin.spinner.adapter = arrayAdapter
        // With no services configured, the spinner is left empty and gets no listener. indexOf
        // returns -1 when the stored id is not in the list.
        if(values.isNotEmpty()) {
            bindingAdmin.spinner.setSelection(values.indexOf(paymentServiceId))
            // The listener receives the same values list, so it can turn a selected position back
            // into an id.
            bindingAdmin.spinner.onItemSelectedListener = AdminParamsItemSelectedListener(this, values)
        }

        val domain = DBHelper.libPreferences.baseURL
        bindingAdmin.secondInputLayout.hint = getRemoteConfigText("troika_app_settings_domain", false)
        bindingAdmin.secondInputEdit.setText(domain)
        // valueOf throws IllegalArgumentException if the stored string is not the name of a State
        // constant. The state is read before the radio group is set up, because both the domain
        // field's enabled flag and the checked button depend on it.
        val state = State.valueOf(DBHelper.libPreferences.baseUrlState)

        bindingAdmin.fifthRadioButton.text = "work"
        bindingAdmin.secondRadioButton.text = "qa"
        bindingAdmin.thirdRadioButton.text = "st"
        bindingAdmin.fourthRadioButton.text = "test"
        bindingAdmin.firstRadioButton.text = "custom"

        // The domain text can only be edited in the custom state.
        bindingAdmin.secondInputEdit.isEnabled = state == State.custom

        // Maps the stored state to its radio button; any other State value falls back to the work
        // button.
        bindingAdmin.radioGroup.check(when(state) {
            State.work -> bindingAdmin.fifthRadioButton.id
            State.st -> bindingAdmin.thirdRadioButton.id
            State.qa -> bindingAdmin.secondRadioButton.id
            State.test -> bindingAdmin.fourthRadioButton.id
            State.custom -> bindingAdmin.firstRadioButton.id
            else -> bindingAdmin.fifthRadioButton.id
        })

        bindingAdmin.radioGroup.setOnCheckedChangeListener(StateRadioListener(this))

        // Any exception while reading this preference is treated as "off", so the screen still
        // loads.
        val hasRemoteConfig = try {
                        DBHelper.libPreferences.useRemoteConfig
                    } catch (e: Exception) {
                        false
                    }
        bindingAdmin.twentyFirstSwitch.isChecked = hasRemoteConfig
        setSwitchLabel(bindingAdmin.twentyFirstSwitch, hasRemoteConfig, "remote_config_positive", "remote_config_negative")
        bindingAdmin.twentyFirstSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 23))

        val hasCrashlitics = DBHelper.libPreferences.crashlitics
        bindingAdmin.fifthSwitch.isChecked = hasCrashlitics
        setSwitchLabel(bindingAdmin.fifthSwitch, hasCrashlitics, "crashlitics_positive", "crashlitics_negative")
        bindingAdmin.fifthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 24))

        val serverPortion =  DBHelper.libPreferences.serverCheck
        // The label key uses the integer part of the slider value. For example, 2.7 truncates to 2
        // and gives "serverCheckLabel2".
        bindingAdmin.secondTextView.text =  getRemoteConfigText("serverCheckLabel${serverPortion.toInt()}", false)
        bindingAdmin.slider.value = serverPortion
        bindingAdmin.slider.addOnChangeListener(SettingsSliderListener(this))

        val backendMask = DBHelper.libPreferences.backend
        bindingAdmin.domenLayout.hint = getRemoteConfigText("troika_app_settings_backend_mask", false)
        bindingAdmin.domenEdit.setText(backendMask)

        val minPrice = DBHelper.libPreferences.minPrice
        bindingAdmin.fourteenthInputLayout.hint = getRemoteConfigText("troika_app_settings_min_price", false)
        bindingAdmin.fourteenthInputEdit.setText(minPrice.toString())

        val writeProblemCount = DBHelper.libPreferences.writeProblemCount
        bindingAdmin.twentyThirdInputLayout.hint = getRemoteConfigText("write_problem_count_label", false)
        bindingAdmin.twentyThirdInputEdit.setText(writeProblemCount.toString())

        val delayCount = DBHelper.uiPreferences.delayCount
        bindingAdmin.fourthInputLayout.hint = getRemoteConfigText("delay_count_label", false)
        bindingAdmin.fourthInputEdit.setText(delayCount.toString())

        val readProblemCount = DBHelper.libPreferences.readAttempts
        bindingAdmin.eighteenthInputLayout.hint = getRemoteConfigText("read_count_label", false)
        bindingAdmin.eighteenthInputEdit.setText(readProblemCount.toString())

        val authProblemCount = DBHelper.libPreferences.authAttempts
        bindingAdmin.firstInputLayout.hint = getRemoteConfigText("auth_count_label", false)
        bindingAdmin.firsInputEdit.setText(authProblemCount.toString())

        val writeTimeout = DBHelper.libPreferences.writeTicketTimeout
        bindingAdmin.twentyFourthInputLayout.hint = getRemoteConfigText("troika_app_settings_write_timeout", false)
        bindingAdmin.twentyFourthInputEdit.setText(writeTimeout.toString())

        val checkTimeout = DBHelper.libPreferences.checkTicketsTimeout
        bindingAdmin.thirdInputLayout.hint = getRemoteConfigText("troika_app_settings_check_timeout", false)
        bindingAdmin.thirdInputEdit.setText(checkTimeout.toString())

        val getTimeout = DBHelper.libPreferences.getTicketTimeout
        bindingAdmin.seventhInputLayout.hint = getRemoteConfigText("troika_app_settings_get_timeout", false)
        bindingAdmin.seventhInputEdit.setText(getTimeout.toString())

        val getUnconfirmedTimeout = DBHelper.libPreferences.getUnconfirmedTimeout
        bindingAdmin.ninthInputLayout.hint = getRemoteConfigText("troika_app_settings_get_unconfirmed_timeout", false)
        bindingAdmin.ninthInputEdit.setText(getUnconfirmedTimeout.toString())

        val getUnconfirmedCount = DBHelper.libPreferences.getUnconfirmedCount
        bindingAdmin.eighthInputLayout.hint = getRemoteConfigText("troika_app_settings_get_unconfirmed_count", false)
        bindingAdmin.eighthInputEdit.setText(getUnconfirmedCount.toString())

        val sendDataTimeout = DBHelper.libPreferences.sendDataTimeout
        bindingAdmin.twentyFirstInputLayout.hint = getRemoteConfigText("troika_app_settings_send_data_timeout", false)
        bindingAdmin.twentyFirstInputEdit.setText(sendDataTimeout.toString())

        val readCardDataTimeout = DBHelper.libPreferences.readCardDataTimeout
        bindingAdmin.seventeenthInputLayout.hint = getRemoteConfigText("troika_app_settings_read_card_data_timeout", false)
        bindingAdmin.seventeenthInputEdit.setText(readCardDataTimeout.toString())

        val keepAlive = DBHelper.libPreferences.keepAliveTimeout
        bindingAdmin.eleventhInputLayout.hint = getRemoteConfigText("troika_app_settings_keep_alive_timeout", false)
        bindingAdmin.eleventhInputEdit.setText(keepAlive.toString())

        val coeffKeepAlive = DBHelper.libPreferences.keepAliveTimeoutCoefficient
        bindingAdmin.twelfthInputLayout.hint = getRemoteConfigText("troika_app_settings_keep_alive_timeout_coefficient", false)
        bindingAdmin.twelfthInputEdit.setText(coeffKeepAlive.toString())

        val maxIteration = DBHelper.libPreferences.maxIteration
        bindingAdmin.thirteenthInputLayout.hint = getRemoteConfigText("troika_app_settings_max_iteration", false)
        bindingAdmin.thirteenthInputEdit.setText(maxIteration.toString())

        val httpTimeout = DBHelper.libPreferences.httpTimeout
        bindingAdmin.tenthInputLayout.hint = getRemoteConfigText("troika_app_settings_http_timeout", false)
        bindingAdmin.tenthInputEdit.setText(httpTimeout.toString())

        val fpsTimeout = DBHelper.libPreferences.fpsTimeout
        bindingAdmin.sixthInputLayout.hint = getRemoteConfigText("troika_app_settings_fps_timeout", false)
        bindingAdmin.sixthInputEdit.setText(fpsTimeout.toString())

        val percentPurchaseCancel = DBHelper.libPreferences.percentPurchaseCancel
        bindingAdmin.fifteenthInputLayout.hint = getRemoteConfigText("percent_purchase_cancel_label", false)
        bindingAdmin.fifteenthInputEdit.setText(percentPurchaseCancel.toString())

        val uid = DBHelper.libPreferences.testUid
        bindingAdmin.twentySecondInputLayout.hint = getRemoteConfigText("troika_app_settings_uid", false)
        bindingAdmin.twentySecondInputEdit.setText(uid)

        bindingAdmin.fifthInputLayout.hint = getRemoteConfigText("device_id_label", false)
        bindingAdmin.fifthInputEdit.setText(Utility.getDeviceId(troikaSDK.getAppContext()))
        // The device id field and the push token field get the same listener type with codes 0 and
        // 1.
        bindingAdmin.fifthInputEdit.setOnTouchListener(CopyOnTouchListener(this, 0))

        // push token of the available messaging service
        val pushToken = when(TroikaSDKHelper.serviceType) {
            // With no messaging service the field is left empty. The when has no else branch, so
            // it covers every ServiceType entry.
            TroikaSDKHelper.ServiceType.None -> ""
            TroikaSDKHelper.ServiceType.Firebase -> DBHelper.defPreferences.appSettingsFirebaseTokenKey
            TroikaSDKHelper.ServiceType.Huawei -> DBHelper.defPreferences.appSettingsHmsTokenKey
            TroikaSDKHelper.ServiceType.Ru -> DBHelper.defPreferences.appSettingsRuTokenKey
        }

        bindingAdmin.sixteenthInputEdit.setText(pushToken)
        bindingAdmin.sixteenthInputLayout.hint = getRemoteConfigText("troika_app_settings_push_token", false)
        bindingAdmin.sixteenthInputEdit.setOnTouchListener(CopyOnTouchListener(this, 1))

        val keyType = DBHelper.libPreferences.keyType
        bindingAdmin.sixteenthSwitch.isChecked = keyType
        setSwitchLabel(bindingAdmin.sixteenthSwitch, keyType, "troika_app_settings_test", "troika_app_settings_prod")
        bindingAdmin.sixteenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 5))

        val httpDebug = DBHelper.libPreferences.httpDebug
        bindingAdmin.fourteenthSwitch.isChecked = httpDebug
        setSwitchLabel(bindingAdmin.fourteenthSwitch, httpDebug, "http_debug_positive", "http_debug_negative")
        bindingAdmin.fourteenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 6))

        val payType = DBHelper.libPreferences.payType
        bindingAdmin.seventeenthSwitch.isChecked = payType
        setSwitchLabel(bindingAdmin.seventeenthSwitch, payType, "troika_app_settings_pay_test", "troika_app_settings_pay_prod")
        bindingAdmin.seventeenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 7))

        val testCardType = DBHelper.libPreferences.testCard
        bindingAdmin.twentyFifthSwitch.isChecked = testCardType
        setSwitchLabel(bindingAdmin.twentyFifthSwitch, testCardType, "troika_app_settings_test_card", "troika_app_settings_prod_card")
        bindingAdmin.twentyFifthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 8))

        val gPay = DBHelper.libPreferences.googlePayButton
        bindingAdmin.twelfthSwitch.isChecked = gPay
        setSwitchLabel(bindingAdmin.twelfthSwitch, gPay, "troika_app_settings_google_pay_positive", "troika_app_settings_google_pay_negative")
        bindingAdmin.twelfthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 9))

        val gPan = DBHelper.libPreferences.googlePanButton
        bindingAdmin.eleventhSwitch.isChecked = gPan
        setSwitchLabel(bindingAdmin.eleventhSwitch, gPan, "troika_app_settings_google_pan_positive", "troika_app_settings_google_pan_negative")
        bindingAdmin.eleventhSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 10))

        val g3ds = DBHelper.libPreferences.google3dsButton
        bindingAdmin.tenthSwitch.isChecked = g3ds
        setSwitchLabel(bindingAdmin.tenthSwitch, g3ds, "troika_app_settings_google_3ds_positive", "troika_app_settings_google_3ds_negative")
        bindingAdmin.tenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 11))

        // A null stored flag falls back to the SDK's own detection. Once saveSettings runs, the
        // switch's value is stored and replaces the fallback.
        val readWriteFeatureFlag = DBHelper.libPreferences.haveReadWriteFeature ?: TroikaSDKHelper.hasReadWriteFeature
        bindingAdmin.thirteenthSwitch.isChecked = readWriteFeatureFlag
        setSwitchLabel(bindingAdmin.thirteenthSwitch, readWriteFeatureFlag, "feature_devices_positive", "feature_devices_negative")
        bindingAdmin.thirteenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 12))

        val bankErrorIgnored = DBHelper.libPreferences.bankErrorIgnored
        bindingAdmin.firstSwitch.isChecked = bankErrorIgnored
        setSwitchLabel(bindingAdmin.firstSwitch, bankErrorIgnored, "bankErrorIgnoredPositive", "bankErrorIgnoredNegative")
        bindingAdmin.firstSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 13))

        val readType = DBHelper.libPreferences.readType
        bindingAdmin.nineteenthSwitch.isChecked = readType
        setSwitchLabel(bindingAdmin.nineteenthSwitch, readType, "read_type_positive", "read_type_negative")
        bindingAdmin.nineteenthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 14))

        val recovery = DBHelper.libPreferences.recovery
        bindingAdmin.twentiethSwitch.isChecked = recovery
        bindingAdmin.twentiethSwitch.text = getRemoteConfigText("recovery_text", false)
        // The break-card switch can only be changed while recovery is on, and break-card in turn
        // enables the break-card-type switch below. That forms a chain of recovery, then break
        // card, then type.
        bindingAdmin.secondSwitch.isEnabled = recovery
        if(!recovery)
            bindingAdmin.secondSwitch.isChecked = false
        // This listener also receives the recovery value read at load time.
        bindingAdmin.twentiethSwitch.setOnCheckedChangeListener(AdminCheckChangeListener(this, recovery))

        val breakCard = DBHelper.libPreferences.breakCard
        bindingAdmin.secondSwitch.isChecked = breakCard
        bindingAdmin.secondSwitch.text = getRemoteConfigText(PreferenceHelper.PreferencesKeys.breakCardKey.name, false)
        bindingAdmin.thirdSwitch.isEnabled = breakCard
        bindingAdmin.secondSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 16))

        val breakCardType = DBHelper.libPreferences.breakCardType
        bindingAdmin.thirdSwitch.isChecked = breakCardType
        setSwitchLabel(bindingAdmin.thirdSwitch, breakCardType, "breakCard_type_positive", "breakCard_type_negative")
        bindingAdmin.thirdSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 17))

        bindingAdmin.twentySixthInputlayout.hint = getRemoteConfigText("zeroingBlockNumberLabel", false)
        bindingAdmin.twentySixthInputEdit.setText(DBHelper.libPreferences.zeroingBlockNumber.toString())

        bindingAdmin.eighteenhSwitch.text = getRemoteConfigText("problematicDeviceEmulationLabel", false)
        bindingAdmin.eighteenhSwitch.isChecked = DBHelper.libPreferences.problematicDeviceEmulation
        // The zeroing block data field is editable only while device emulation is off, so the
        // switch and the field have opposite enabled states.
        bindingAdmin.twentyFifthInputEdit.isEnabled = !DBHelper.libPreferences.problematicDeviceEmulation
        bindingAdmin.eighteenhSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 18))

        bindingAdmin.twentyFifthInputLayout.hint = getRemoteConfigText("zeroingBlockDataLabel", false)
        bindingAdmin.twentyFifthInputEdit.setText(DBHelper.libPreferences.zeroingBlockData)

        val confirmExTest = DBHelper.libPreferences.confirmExTest
        bindingAdmin.fourthSwitch.isChecked = confirmExTest
        // This switch gets no listener; its value only reaches storage through saveSettings.
        bindingAdmin.fourthSwitch.text = getRemoteConfigText(PreferenceHelper.PreferencesKeys.confirmExTestKey.name, false)

        val disruptionCancelExTest = DBHelper.libPreferences.disruptionCancelExTest
        bindingAdmin.sixthSwitch.isChecked = disruptionCancelExTest
        bindingAdmin.sixthSwitch.text = getRemoteConfigText(PreferenceHelper.PreferencesKeys.disruptionCancelExTestKey.name, false)
        bindingAdmin.sixthSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 19))

        val disruptionConfirmExTest = DBHelper.libPreferences.disruptionConfirmExTest
        bindingAdmin.sevenhSwitch.isChecked = disruptionConfirmExTest
        bindingAdmin.sevenhSwitch.text = getRemoteConfigText(PreferenceHelper.PreferencesKeys.disruptionConfirmExTestKey.name, false)
        bindingAdmin.sevenhSwitch.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 20))

        bindingAdmin.twentiethInputLayout.hint = getRemoteConfigText("troika_app_settings_sector", false)
        val sector = DBHelper.libPreferences.sector
        bindingAdmin.nineteenthInputEdit.setText(sector.toString())

        bindingAdmin.thirdTextView.hint = getRemoteConfigText("troika_app_settings_sectors", false)
        // The stored list must have at least ten entries separated by ";" or the indexing below
        // throws. Only positions 1, 4, 6, 7, 8 and 9 are shown, and saveSettings writes them back
        // at the same positions. toBoolean is true only for "true" in any letter case. For
        // example, "true;false;true;true;true;true;true;false;true;true" leaves the first and
        // fourth checkboxes unchecked.
        val sectors = DBHelper.libPreferences.sectors.split(";")
        bindingAdmin.firstCheckBox.isChecked = sectors[1].toBoolean()
        bindingAdmin.secondCheckBox.isChecked = sectors[4].toBoolean()
        bindingAdmin.thirdCheckBox.isChecked = sectors[6].toBoolean()
        bindingAdmin.fourthCheckBox.isChecked = sectors[7].toBoolean()
        bindingAdmin.fifthCheckBox.isChecked = sectors[8].toBoolean()
        bindingAdmin.sixthCheckBox.isChecked = sectors[9].toBoolean()

        bindingAdmin.button.text = getRemoteConfigText("troika_app_settings_clean", false)
        // The clean button uses code 0 of SettingsClickListener; the reset button in loadParams
        // uses code 3.
        bindingAdmin.button.setOnClickListener(SettingsClickListener(this, 0))
    }

    /**
     * Fills the user-mode controls. It does nothing when detached and relies on binding, so it
     * only applies when args.isAdmin is false.
     */
    fun loadParams() {
        if (!isAdded) return

        //locale spinner
        val names = remoteConfig.getLanguages().map { it.label }
        // The locale is stored as a position in remoteConfig.getLanguages(), so the selection
        // holds only while that list keeps its order.
        val arrayAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, names)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.localeLabel.text = getRemoteConfigText("troika_app_settings_locale_label", false)
        binding.localeSpinner.adapter = arrayAdapter
        binding.localeSpinner.setSelection(DBHelper.defPreferences.appSettingsLocaleKey)
        binding.localeSpinner.onItemSelectedListener = LocaleItemSelectedListener(this)


        // The skin is stored as an index into R.array.skins, and the spinner uses it directly as
        // its position.
        val currentSkin = DBHelper.defPreferences.appSettingsSkinKey
        val skins = resources.getStringArray(R.array.skins)
        val skinAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, skins)
        skinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.skinLabel.text = getRemoteConfigText("troika_app_settings_skin_label", false)
        binding.skinSpinner.adapter = skinAdapter
        binding.skinSpinner.setSelection(currentSkin)
        // The listener is also given the index that was selected at load time.
        binding.skinSpinner.onItemSelectedListener = SkinItemSelectedListener(this, currentSkin)

        //night mode spinner
        val nightMode = DBHelper.uiPreferences.settingsThemeKey.takeIf { it != -1 } ?: 0 // -1 selects the first entry
        val themes = resources.getStringArray(R.array.night_modes)
        val themeAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, themes)
        themeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.darkThemeLabel.text = getRemoteConfigText("troika_app_settings_dark_theme_label", false)

        binding.darkThemeSpinner.adapter = themeAdapter
        // The value from the line above is used as an index into R.array.night_modes. For example,
        // a stored 2 selects the third entry, and -1 selects the first.
        binding.darkThemeSpinner.setSelection(nightMode)
        binding.darkThemeSpinner.onItemSelectedListener = ThemeItemSelectedListener(this)

        //newsletters
        val hasNewsletterSubscribe = DBHelper.defPreferences.appSettingsNewsSubscribeKey
        setSwitchLabel(binding.newsSubscribe, hasNewsletterSubscribe, "troika_app_settings_news_subscribed", "troika_app_settings_news_subscribe_label")
        binding.newsSubscribe.isChecked = hasNewsletterSubscribe
        binding.newsSubscribe.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 25))

        // A null preference falls back to the SDK's detection. saveSettings stores this switch
        // even when it is hidden, so saving writes the current or fallback value as a concrete
        // setting.
        val isProblematicDevice = DBHelper.uiPreferences.haveReadWriteProblem ?: TroikaSDKHelper.isProblematicDevice

        binding.haveReadWriteProblem.isChecked = isProblematicDevice
        binding.haveReadWriteProblem.setVisible(UtilityCommon.showProblematicDeviceOption())
        setSwitchLabel(binding.haveReadWriteProblem, isProblematicDevice, "problematic_devices_positive", "problematic_devices_negative")
        binding.haveReadWriteProblem.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 26))

        val allowedScTopUp = DBHelper.uiPreferences.allowedSKTopUp
        binding.skTopUp.isChecked = allowedScTopUp
        setSwitchLabel(binding.skTopUp, allowedScTopUp, "allowed_sk_top_up", "forbidden_sk_top_up")
        binding.skTopUp.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 27))

        val problematicOfferDisabled = DBHelper.uiPreferences.problematicOfferDisable
        binding.problematicOfferDisable.isChecked = problematicOfferDisabled
        // The text keys are reversed compared with the other switches: a disabled offer (true)
        // shows the "problematic_offer_show_dialog_text_negative" text.
        setSwitchLabel(binding.problematicOfferDisable, problematicOfferDisabled, "problematic_offer_show_dialog_text_negative", "problematic_offer_show_dialog_text")
        binding.problematicOfferDisable.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 0))

        val fpsHelpDisabled = DBHelper.uiPreferences.fpsDisable
        binding.fpsDisable.isChecked = fpsHelpDisabled
        setSwitchLabel(binding.fpsDisable, fpsHelpDisabled, "fps_help_disable_positive", "fps_help_disable_negative")
        binding.fpsDisable.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 1))

        val taldavelHelpDisabled = DBHelper.uiPreferences.taldavelDisable
        binding.taldavelDisable.isChecked = taldavelHelpDisabled
        setSwitchLabel(binding.taldavelDisable, taldavelHelpDisabled, "taldavel_help_disable_positive", "taldavel_help_disable_negative")
        binding.taldavelDisable.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 2))

        val customHelpDisabled = DBHelper.uiPreferences.customHelpDisable
        binding.customHelpDisable.isChecked = customHelpDisabled
        setSwitchLabel(binding.customHelpDisable, customHelpDisabled, "nav_custom_help_disable_positive", "nav_custom_help_disable_negative")
        binding.customHelpDisable.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 3))

        binding.userNameLayout.hint = getRemoteConfigText("bt_form_hint_name", false)
        binding.userNameInput.setText(DBHelper.uiPreferences.userName)

        binding.phoneLayout.hint = getRemoteConfigText("bt_form_hint_phone", false)
        val phone = DBHelper.uiPreferences.userPhone
        binding.phoneInput.apply {
            // The text watcher is added after setText, so the stored number is not passed through
            // it when the screen fills.
            setOnTouchListener(TouchActionListener(1))
            setText(phone)
            addTextChangedListener(PhoneNumberTextWatcher(this))
        }

        binding.emailLayout.hint = getRemoteConfigText("bt_form_hint_email", false)
        val enableAdminSettingsButton = binding.adminSettingsButton

        // The editor-action and focus handlers both receive the admin settings button. Its
        // visibility is set separately below, from the stored email.
        binding.emailInput.setOnEditorActionListener(SettingsEditorActionListener(this, enableAdminSettingsButton))
        binding.emailInput.setOnFocusChangeListener(FocusChangeHandler(2, this, enableAdminSettingsButton))

        // Only an empty field is filled. A stored email is shown through setEMail; with none
        // stored, the account picker is launched. That relies on registerAccountPicker having run
        // in onCreate and the launcher not yet being cleared in onDestroy.
        if(binding.emailInput.text.toString().isEmpty()) {
            val email = DBHelper.uiPreferences.userEmail
            if(email.isEmpty())
                PermissionUtils.launchAccountPicker(this)
            else
                setEMail(email)
        }

        val allowedDevIds = getRemoteConfigText("reset_settings_allowed_device", false)

        val resetButton = binding.resetButton
        // The check is a case-sensitive substring test of the device id against the remote text,
        // or the literal "all". For example, with "abc123;def456" a device id of "def456" shows
        // the button, and so would "abc".
        resetButton.setVisible(allowedDevIds.contains(Utility.getDeviceId(troikaSDK.getAppContext()), false) || allowedDevIds == "all")
        resetButton.text = getRemoteConfigText("reset_settings", false)
        resetButton.setOnClickListener(SettingsClickListener(this, 3))

        // Visibility depends on the stored email, not on the text currently in the field.
        enableAdminSettingsButton.setVisible(UtilityCommon.isAdminEmail(DBHelper.uiPreferences.userEmail))
        enableAdminSettingsButton.text = getRemoteConfigText("troika_app_admin_settings", false)
        enableAdminSettingsButton.setOnClickListener(NavigationClickListener(this, 0))
    }

    /**
     * Returns true after storing everything, or false when validation fails. Each preference is
     * written as it is read, so when a parse throws in the admin branch, the earlier values are
     * already stored.
     */
    fun saveSettings(): Boolean {
        return if(!args.isAdmin) {
            val emailText = binding.emailInput.text.toString()
            if(emailText.isNotEmpty()) {
                // An empty email skips validation and is stored as an empty string. A non-empty
                // one must pass validate/isValid, or nothing is saved.
                binding.emailInput.validate()
                if(!binding.emailInput.isValid())
                    return false
            }

            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.emailKey, emailText.trim(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userNameKey, binding.userNameInput.text.toString(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userPhoneKey, binding.phoneInput.text.toString(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.fpsDisableKey, binding.fpsDisable.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.allowedScTopUpKey, binding.skTopUp.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.isProblematicDeviceKey, binding.haveReadWriteProblem.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.disableKey, binding.problematicOfferDisable.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.customHelpDisableKey, binding.customHelpDisable.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.taldavelDisableKey, binding.taldavelDisable.isChecked, null)
            true
        }
        else {
            // Nothing is saved unless the backend mask passes validation and the zeroing block
            // data is exactly 32 characters long.
            bindingAdmin.domenEdit.validate()
            if(bindingAdmin.domenEdit.isValid()) {
                val zeroingBlockData = bindingAdmin.twentyFifthInputEdit.text
                if (zeroingBlockData != null && zeroingBlockData.length == 32) {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.googlePayButtonKey, bindingAdmin.twelfthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.googlePanButtonKey, bindingAdmin.eleventhSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.google3dsButtonKey, bindingAdmin.tenthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.haveReadWriteFeatureKey, bindingAdmin.thirteenthSwitch.isChecked, null)
                    // The remote-config switch is stored under two keys, so both always get the
                    // same value.
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.remoteConfigKey, bindingAdmin.twentyFirstSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.adminRemoteConfigKey, bindingAdmin.twentyFirstSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.crashliticsKey, bindingAdmin.fifthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.serverCheckValueKey, bindingAdmin.slider.value, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.nfcStartReadingKeyKey, bindingAdmin.twentyThirdSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.nfcConfirmReadingKeyKey, bindingAdmin.twentySecondSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.backendKey, bindingAdmin.domenEdit.text.toString(), null)
                    // An empty field is stored as 0.0; text that is not a number throws a
                    // NumberFormatException.
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.minPriceKey,
                        bindingAdmin.fourteenthInputEdit.text.toString().ifEmpty { "0" }.toDouble(), null
                    )
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.uidKey, bindingAdmin.twentySecondInputEdit.text.toString(), null)
                    // An empty sector field is stored as 0, matching the fallback used for the
                    // minimum price and the zeroing block number.
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.sectorKey,
                        bindingAdmin.nineteenthInputEdit.text.toString().ifEmpty { "0" }.toInt(),
                        null
                    )
                    // only the sectors shown as checkboxes are editable, the rest stay enabled
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.sectorsKey, "true;${bindingAdmin.firstCheckBox.isChecked};true;true;${bindingAdmin.secondCheckBox.isChecked};" +
                                "true;${bindingAdmin.thirdCheckBox.isChecked};${bindingAdmin.fourthCheckBox.isChecked};${bindingAdmin.fifthCheckBox.isChecked};${bindingAdmin.sixthCheckBox.isChecked};" +
                                "true;true;true;true;true;true", null
                    )
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.payTypeKey, bindingAdmin.seventeenthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.bankErrorIgnoredKey, bindingAdmin.firstSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.readTypeKey, bindingAdmin.nineteenthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.recoveryKey, bindingAdmin.twentiethSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.breakCardKey, bindingAdmin.secondSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.breakCardTypeKey, bindingAdmin.thirdSwitch.isChecked, null)
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.zeroingBlockNumberKey,
                        bindingAdmin.twentySixthInputEdit.text.toString().ifEmpty { "0" }.toInt(), null
                    )
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.zeroingBlockDataKey, bindingAdmin.twentyFifthInputEdit.text.toString(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.problematicDeviceEmulationKey, bindingAdmin.eighteenhSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.confirmExTestKey, bindingAdmin.fourthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.disruptionCancelExTestKey, bindingAdmin.sixthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.disruptionConfirmExTestKey, bindingAdmin.sevenhSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.keyTypeKey, bindingAdmin.sixteenthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.httpDebugKey, bindingAdmin.fourteenthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.testCardKey, bindingAdmin.twentyFifthSwitch.isChecked, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.isAdminKey, bindingAdmin.fifteenthSwitch.isChecked, null)
                    // This field and the numeric fields after it have no empty-text fallback:
                    // toInt or toLong throws a NumberFormatException on empty or non-numeric text,
                    // which ends the save partway through.
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.readAttemptsKey,
                        bindingAdmin.eighteenthInputEdit.text.toString().toInt(), null
                    )
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.authAttemptsKey,
                        bindingAdmin.firsInputEdit.text.toString().toInt(), null
                    )
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.keepAliveHttpTimeoutKey, bindingAdmin.eleventhInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.keepAliveHttpTimeoutCoefficientKey, bindingAdmin.twelfthInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.maxIterationKey, bindingAdmin.thirteenthInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.httpTimeoutKey, bindingAdmin.tenthInputEdit.text.toString().toLong(), null)
                    // The field filled from fpsTimeout is stored under fpsNextTryKey.
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.fpsNextTryKey, bindingAdmin.sixthInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.readCardDataTimeoutKey, bindingAdmin.seventeenthInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.checkTicketsTimeoutKey, bindingAdmin.thirdInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.getTicketTimeoutKey, bindingAdmin.seventhInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.writeTicketTimeoutKey, bindingAdmin.twentyFourthInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.getUnconfirmedTimeoutKey, bindingAdmin.ninthInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.sendDataTimeoutKey, bindingAdmin.twentyFirstInputEdit.text.toString().toLong(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.getUnconfirmedCountKey, bindingAdmin.eighthInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.writeProblemCountKey, bindingAdmin.twentyThirdInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.delayCountKey, bindingAdmin.fourthInputEdit.text.toString().toInt(), null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.percentPurchaseCancelKey, bindingAdmin.fifteenthInputEdit.text.toString().toInt(), null)
                    // the custom state uses a fixed address and port with the entered domain
                    if (State.valueOf(DBHelper.libPreferences.baseUrlState) == State.custom) {
                        Constants.ip = "77.88.55.66"
                        Constants.port = 443
                        Constants.domain = bindingAdmin.secondInputEdit.text.toString()
                        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.portKey, Constants.port, null)
                        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.domainKey, Constants.domain, null)
                    }
                    true
                } else {
                    // The error message gets half the current length. For example, 30 characters
                    // passes 15, and null text passes null. The method then returns false without
                    // saving anything.
                    bindingAdmin.twentyFifthInputEdit.error =
                        formatRemoteText("zeroingBlockDataError", bindingAdmin.twentyFifthInputEdit.text?.let { it.length / 2 })
                    false
                }
            }
            else
                false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the picker once per fragment instance, before loadParams can launch it. The
        // callback takes KEY_ACCOUNT_NAME from the result intent; when the intent or the extra is
        // missing, nothing is passed on.
        PermissionUtils.registerAccountPicker(this) { it.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)?.let(SettingsEmailReference(this)) }
    }

    /**
     * Inflates either the admin or the user layout from args.isAdmin, binds only that one, and
     * applies gesture exclusion and insets to its own root and scroll view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        var rootView: View? = null

        if(args.isAdmin) {
            rootView = inflater.inflate(R.layout.settings_admin, container, false)
            bindingAdmin = SettingsAdminBinding.bind(rootView)
            excludeSystemGestures(bindingAdmin.rootView)
            UtilityCommon.applyInsets(requireActivity(), bindingAdmin.secondSrollView)
        }
        else {
            rootView = inflater.inflate(R.layout.settings_fragment, container, false)
            binding = SettingsFragmentBinding.bind(rootView)
            excludeSystemGestures(binding.rootView)
            UtilityCommon.applyInsets(requireActivity(), binding.scrollView)
        }

        // Starts with the progress indicator showing and the settings hidden.
        setSectionsVisible(true)

        return if(args.isAdmin) bindingAdmin.rootView else binding.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared launcher so PermissionUtils no longer holds the one registered by this
        // fragment.
        PermissionUtils.pickerLauncher = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs on the main thread, and runOnUiThread runs the action at once when
        // called from the UI thread. So this runnable runs before the method returns rather than
        // being queued.
        mainActivity.runOnUiThread(SettingsActionRunnable(this, 0))
    }
}
