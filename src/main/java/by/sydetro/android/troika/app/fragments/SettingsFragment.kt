package by.sydetro.android.troika.app.fragments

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
import by.sydetro.android.troika.app.utils.APIDetector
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
import unnamed.FocusChangeListener
import unnamed.AdminCheckChangeListener
import unnamed.SettingsActionRunnable
import unnamed.SettingsCheckedChangeListener
import unnamed.SettingsClickListener
import unnamed.SettingsEditorActionListener
import unnamed.SettingsSliderListener
import unnamed.StateRadioListener
import unnamed.CopyOnTouchListener
import unnamed.TouchActionListener

class SettingsFragment : LoggerFragment() {

    val args: SettingsFragmentArgs by navArgs()
    lateinit var binding: SettingsFragmentBinding
    lateinit var bindingAdmin: SettingsAdminBinding

    fun setEMail(email: String) {
        if (isAdded)
            binding.e.setText(email)
        troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.emailKey, email.trim(), null)
    }

    fun setSectionsVisible(visible: Boolean) {
        if (isAdded) {
            if (this::binding.isInitialized) {
                binding.q.setVisible(visible)
                binding.z.setVisible(visible)
                binding.u.setVisible(!visible)
            }

            if (this::bindingAdmin.isInitialized) {
                bindingAdmin.c0.setVisible(visible)
                bindingAdmin.J0.setVisible(visible)
                bindingAdmin.B0.setVisible(!visible)
            }
        }
    }

    fun setSwitchLabel(switch: SwitchMaterial, value: Boolean, textPositiveKey: String, textNegativeKey: String) {
        switch.text = if(value) getRemoteConfigText(textPositiveKey, false) else getRemoteConfigText(textNegativeKey, false)
    }

    fun loadAdminParams() {
        if (!isAdded)
            return

        val isAdmin = DBHelper.adminSettings.adminShow

        bindingAdmin.L.isChecked = isAdmin
        setSwitchLabel(bindingAdmin.L, isAdmin,  "is_admin", "is_admin")
        bindingAdmin.L.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 4))
        val isTest = DBHelper.appSettings.hasTestCardType
        setSwitchLabel(bindingAdmin.G0, isTest,  "troika_app_settings_test_subscribed", "troika_app_settings_test_subscribe_label")
        bindingAdmin.G0.isChecked = isTest
        bindingAdmin.G0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 15))

        val nfcStartSound = DBHelper.adminSettings.startNfcSound
        setSwitchLabel(bindingAdmin.F0, nfcStartSound,  "troika_app_settings_nfc_start_sounds_on", "troika_app_settings_nfc_start_sounds_off")
        bindingAdmin.F0.isChecked = nfcStartSound
        bindingAdmin.F0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 21))

        val nfcConfirmSound = DBHelper.adminSettings.confirmNfcSound
        setSwitchLabel(bindingAdmin.E0, nfcConfirmSound,  "troika_app_settings_nfc_confirm_sounds_on", "troika_app_settings_nfc_confirm_sounds_off")
        bindingAdmin.E0.isChecked = nfcConfirmSound
        bindingAdmin.E0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 22))

        val paymentServiceId = DBHelper.adminSettings.paymentServiceId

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
        bindingAdmin.S.text = getRemoteConfigText("troika_app_settings_payment_services_label", false)
        bindingAdmin.C0.adapter = arrayAdapter
        if(values.isNotEmpty()) {
            bindingAdmin.C0.setSelection(values.indexOf(paymentServiceId))
            bindingAdmin.C0.onItemSelectedListener = SettingsFragmentAdminSpinnerListener(this, values)
        }

        val domain = DBHelper.adminSettings.domain
        bindingAdmin.h.hint = getRemoteConfigText("troika_app_settings_domain", false)
        bindingAdmin.g.setText(domain)
        val state = State.valueOf(DBHelper.adminSettings.state)

        bindingAdmin.M0.text = "work"
        bindingAdmin.f0.text = "qa"
        bindingAdmin.D0.text = "st"
        bindingAdmin.H0.text = "test"
        bindingAdmin.o.text = "custom"

        bindingAdmin.g.isEnabled = state == State.custom

        bindingAdmin.v.check(when(state) {
            State.work -> bindingAdmin.M0.id
            State.st -> bindingAdmin.D0.id
            State.qa -> bindingAdmin.f0.id
            State.test -> bindingAdmin.H0.id
            State.custom -> bindingAdmin.o.id
            else -> bindingAdmin.M0.id
        })

        bindingAdmin.v.setOnCheckedChangeListener(StateRadioListener(this))

        val hasRemoteConfig = try {
                        DBHelper.adminSettings.remoteConfigFlag
                    } catch (e: Exception) {
                        false
                    }
        bindingAdmin.m0.isChecked = hasRemoteConfig
        setSwitchLabel(bindingAdmin.m0, hasRemoteConfig, "remote_config_positive", "remote_config_negative")
        bindingAdmin.m0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 23))

        val hasCrashlitics = DBHelper.adminSettings.hasCrashlitics
        bindingAdmin.n.isChecked = hasCrashlitics
        setSwitchLabel(bindingAdmin.n, hasCrashlitics, "crashlitics_positive", "crashlitics_negative")
        bindingAdmin.n.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 24))

        val serverPortion =  DBHelper.adminSettings.serverPortion
        bindingAdmin.T.text =  getRemoteConfigText("serverCheckLabel${serverPortion.toInt()}", false)
        bindingAdmin.A0.value = serverPortion
        bindingAdmin.A0.addOnChangeListener(SettingsSliderListener(this))

        val backendMask = DBHelper.adminSettings.backendMask
        bindingAdmin.e.hint = getRemoteConfigText("troika_app_settings_backend_mask", false)
        bindingAdmin.d.setText(backendMask)

        val minPrice = DBHelper.adminSettings.minPrice
        bindingAdmin.X.hint = getRemoteConfigText("troika_app_settings_min_price", false)
        bindingAdmin.W.setText(minPrice.toString())

        val writeProblemCount = DBHelper.adminSettings.writeProblemCount
        bindingAdmin.O0.hint = getRemoteConfigText("write_problem_count_label", false)
        bindingAdmin.N0.setText(writeProblemCount.toString())

        val showButtonDelay = DBHelper.adminSettings.showButtonDelay
        bindingAdmin.q.hint = getRemoteConfigText("delay_count_label", false)
        bindingAdmin.p.setText(showButtonDelay.toString())

        val readProblemCount = DBHelper.adminSettings.readErrorCount
        bindingAdmin.j0.hint = getRemoteText("read_count_label")
        bindingAdmin.i0.setText(readProblemCount.toString())

        val authProblemCount = DBHelper.adminSettings.authAttempts
        bindingAdmin.c.hint = getRemoteText("auth_count_label")
        bindingAdmin.b.setText(authProblemCount.toString())

        val writeTimeout = DBHelper.adminSettings.writeTimeout
        bindingAdmin.Q0.hint = getRemoteText("troika_app_settings_write_timeout")
        bindingAdmin.P0.setText(writeTimeout.toString())

        val checkTimeout = DBHelper.adminSettings.checkTimeout
        bindingAdmin.l.hint = getRemoteText("troika_app_settings_check_timeout")
        bindingAdmin.k.setText(checkTimeout.toString())

        val getTimeout = DBHelper.adminSettings.getTimeout
        bindingAdmin.z.hint = getRemoteText("troika_app_settings_get_timeout")
        bindingAdmin.y.setText(getTimeout.toString())

        val getUnconfirmedTimeout = DBHelper.adminSettings.getUnconfirmedTimeout
        bindingAdmin.D.hint = getRemoteText("troika_app_settings_get_unconfirmed_timeout")
        bindingAdmin.C.setText(getUnconfirmedTimeout.toString())

        val getUnconfirmedCount = DBHelper.adminSettings.getUnconfirmedCount
        bindingAdmin.B.hint = getRemoteText("troika_app_settings_get_unconfirmed_count")
        bindingAdmin.A.setText(getUnconfirmedCount.toString())

        val sendData = DBHelper.adminSettings.sendDataTimeout
        bindingAdmin.z0.hint = getRemoteText("troika_app_settings_send_data_timeout")
        bindingAdmin.y0.setText(sendData.toString())

        val returnCardData = DBHelper.adminSettings.returnCardTimeout
        bindingAdmin.h0.hint = getRemoteText("troika_app_settings_read_card_data_timeout")
        bindingAdmin.g0.setText(returnCardData.toString())

        val keepAlive = DBHelper.adminSettings.keepaliveTimeout
        bindingAdmin.Q.hint = getRemoteText("troika_app_settings_keep_alive_timeout")
        bindingAdmin.M.setText(keepAlive.toString())

        val coeffKeepAlive = DBHelper.adminSettings.keepaliveTimeoutCoeff
        bindingAdmin.P.hint = getRemoteText("troika_app_settings_keep_alive_timeout_coefficient")
        bindingAdmin.O.setText(coeffKeepAlive.toString())

        val maxIteration = DBHelper.adminSettings.maxIteration
        bindingAdmin.V.hint = getRemoteText("troika_app_settings_max_iteration")
        bindingAdmin.U.setText(maxIteration.toString())

        val httpTImeOut = DBHelper.adminSettings.httpTimeOut
        bindingAdmin.K.hint = getRemoteText("troika_app_settings_http_timeout")
        bindingAdmin.J.setText(httpTImeOut.toString())

        val androidFps = DBHelper.adminSettings.androidFpsDelay
        bindingAdmin.x.hint = getRemoteText("troika_app_settings_fps_timeout")
        bindingAdmin.w.setText(androidFps.toString())

        val percentPurchaseCancel = DBHelper.adminSettings.percentPurchaseCancel
        bindingAdmin.a0.hint = getRemoteText("percent_purchase_cancel_label")
        bindingAdmin.Z.setText(percentPurchaseCancel.toString())

        val uid = DBHelper.adminSettings.uid
        bindingAdmin.L0.hint = getRemoteText("troika_app_settings_uid")
        bindingAdmin.K0.setText(uid)

        bindingAdmin.s.hint = getRemoteText("device_id_label")
        bindingAdmin.r.setText(Utility.getDeviceId(troikaSDK.ctx))
        bindingAdmin.r.setOnTouchListener(CopyOnTouchListener(this, 0))

        // push token of the available messaging service
        val pushToken = when(APIDetector.getServiceType()) {
            TroikaSDKHelper.ServiceType.None -> ""
            TroikaSDKHelper.ServiceType.Firebase -> DBHelper.appSettings.gmsToken
            TroikaSDKHelper.ServiceType.Huawei -> DBHelper.appSettings.huaweiToken
            TroikaSDKHelper.ServiceType.Ru -> DBHelper.appSettings.mpsToken
        }

        bindingAdmin.d0.setText(pushToken)
        bindingAdmin.e0.hint = getRemoteText("troika_app_settings_push_token")
        bindingAdmin.d0.setOnTouchListener(CopyOnTouchListener(this, 1))

        val keyType = DBHelper.adminSettings.keyType
        bindingAdmin.R.isChecked = keyType
        setSwitchLabel(bindingAdmin.R, keyType, "troika_app_settings_test", "troika_app_settings_prod")
        bindingAdmin.R.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 5))

        val httpDebug = DBHelper.adminSettings.httpDebug
        bindingAdmin.I.isChecked = httpDebug
        setSwitchLabel(bindingAdmin.I, httpDebug, "http_debug_positive", "http_debug_negative")
        bindingAdmin.I.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 6))

        val payType = DBHelper.adminSettings.payType
        bindingAdmin.Y.isChecked = payType
        setSwitchLabel(bindingAdmin.Y, payType, "troika_app_settings_pay_test", "troika_app_settings_pay_prod")
        bindingAdmin.Y.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 7))

        val testCardType = DBHelper.adminSettings.ismTest
        bindingAdmin.I0.isChecked = testCardType
        setSwitchLabel(bindingAdmin.I0, testCardType, "troika_app_settings_test_card", "troika_app_settings_prod_card")
        bindingAdmin.I0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 8))

        val gPay = DBHelper.adminSettings.googleMPaymentButton
        bindingAdmin.G.isChecked = gPay
        setSwitchLabel(bindingAdmin.G, gPay, "troika_app_settings_google_pay_positive", "troika_app_settings_google_pay_negative")
        bindingAdmin.G.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 9))

        val gPan = DBHelper.adminSettings.googleMPanButton
        bindingAdmin.F.isChecked = gPan
        setSwitchLabel(bindingAdmin.F, gPan, "troika_app_settings_google_pan_positive", "troika_app_settings_google_pan_negative")
        bindingAdmin.F.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 10))

        val g3ds = DBHelper.adminSettings.google3dsButton
        bindingAdmin.E.isChecked = g3ds
        setSwitchLabel(bindingAdmin.E, g3ds, "troika_app_settings_google_3ds_positive", "troika_app_settings_google_3ds_negative")
        bindingAdmin.E.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 11))

        val readWriteFeatureFlag = DBHelper.adminSettings.hasReadWriteFeature ?: TroikaSDKHelper.HasReadWriteFeature
        bindingAdmin.H.isChecked = readWriteFeatureFlag
        setSwitchLabel(bindingAdmin.H, readWriteFeatureFlag, "feature_devices_positive", "feature_devices_negative")
        bindingAdmin.H.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 12))

        val bankErrorIgnored = DBHelper.adminSettings.bankErrorIgnored
        bindingAdmin.f.isChecked = bankErrorIgnored
        setSwitchLabel(bindingAdmin.f, bankErrorIgnored, "bankErrorIgnoredPositive", "bankErrorIgnoredNegative")
        bindingAdmin.f.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 13))

        val readType = DBHelper.adminSettings.readType
        bindingAdmin.k0.isChecked = readType
        setSwitchLabel(bindingAdmin.k0, readType, "read_type_positive", "read_type_negative")
        bindingAdmin.k0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 14))

        val recovery = DBHelper.adminSettings.recovery
        bindingAdmin.l0.isChecked = recovery
        bindingAdmin.l0.text = getRemoteText("recovery_text")
        bindingAdmin.i.isEnabled = recovery
        if(!recovery)
            bindingAdmin.i.isChecked = false
        bindingAdmin.l0.setOnCheckedChangeListener(AdminCheckChangeListener(this, recovery))

        val breakCard = DBHelper.adminSettings.breakCard
        bindingAdmin.i.isChecked = breakCard
        bindingAdmin.i.text = getRemoteText(PreferenceHelper.PreferencesKeys.breakCardKey.name)
        bindingAdmin.j.isEnabled = breakCard
        bindingAdmin.i.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 16))

        val breakCardType = DBHelper.adminSettings.breakCardType
        bindingAdmin.j.isChecked = breakCardType
        setSwitchLabel(bindingAdmin.j, breakCardType, "breakCard_type_positive", "breakCard_type_negative")
        bindingAdmin.j.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 17))

        bindingAdmin.U0.hint = getRemoteText("zeroingBlockNumberLabel")
        bindingAdmin.T0.setText(DBHelper.adminSettings.zeroingBlockNumber.toString())

        bindingAdmin.b0.text = getRemoteText("problematicDeviceEmulationLabel")
        bindingAdmin.b0.isChecked = DBHelper.adminSettings.problematicDeviceEmulation
        bindingAdmin.R0.isEnabled = !DBHelper.adminSettings.problematicDeviceEmulation
        bindingAdmin.b0.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 18))

        bindingAdmin.S0.hint = getRemoteText("zeroingBlockDataLabel")
        bindingAdmin.R0.setText(DBHelper.adminSettings.zeroingBlockData)

        val confirmExTest = DBHelper.adminSettings.confirmExTest
        bindingAdmin.m.isChecked = confirmExTest
        bindingAdmin.m.text = getRemoteText(PreferenceHelper.PreferencesKeys.confirmExTestKey.name)

        val disruptionTest = DBHelper.adminSettings.disruptionCancelExTest
        bindingAdmin.t.isChecked = disruptionTest
        bindingAdmin.t.text = getRemoteText(PreferenceHelper.PreferencesKeys.disruptionCancelExTestKey.name)
        bindingAdmin.t.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 19))

        val disruptionTest2 = DBHelper.adminSettings.disruptionConfirmExTest
        bindingAdmin.u.isChecked = disruptionTest2
        bindingAdmin.u.text = getRemoteText(PreferenceHelper.PreferencesKeys.disruptionConfirmExTestKey.name)
        bindingAdmin.u.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 20))

        bindingAdmin.w0.hint = getRemoteText("troika_app_settings_sector")
        val sector = DBHelper.adminSettings.sector
        bindingAdmin.p0.setText(sector.toString())

        bindingAdmin.x0.hint = getRemoteText("troika_app_settings_sectors")
        val sectors = DBHelper.adminSettings.sectors.split(";")
        bindingAdmin.q0.isChecked = sectors[1].toBoolean()
        bindingAdmin.r0.isChecked = sectors[4].toBoolean()
        bindingAdmin.s0.isChecked = sectors[6].toBoolean()
        bindingAdmin.t0.isChecked = sectors[7].toBoolean()
        bindingAdmin.u0.isChecked = sectors[8].toBoolean()
        bindingAdmin.v0.isChecked = sectors[9].toBoolean()

        bindingAdmin.n0.text = getRemoteText("troika_app_settings_clean")
        bindingAdmin.n0.setOnClickListener(SettingsClickListener(this, 0))
    }

    fun loadParams() {
        if (!isAdded) return

        //locale spinner
        val names = TroikaSDKHelper.languages.map { it.label }
        val arrayAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, names)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.j.text = getRemoteConfigText("troika_app_settings_locale_label", false)
        binding.w.adapter = arrayAdapter
        binding.w.setSelection(DBHelper.appSettings.language)
        binding.w.onItemSelectedListener = SettingsFragmentLocaleListener(this)


        val currentSkin = DBHelper.appSettings.skin
        val skins = resources.getStringArray(R.array.skins)
        val arrayAdapter3 = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, skins)
        arrayAdapter3.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.k.text = getRemoteConfigText("troika_app_settings_skin_label", false)
        binding.x.adapter = arrayAdapter3
        binding.x.setSelection(currentSkin)
        binding.x.onItemSelectedListener = SettingsFragmentSkinListener(this, currentSkin)

        //night mode spinner
        val nightMode = DBHelper.userSettings.darkTheme.takeIf { it != -1 } ?: 0 // -1 selects the first entry
        val themes = resources.getStringArray(R.array.night_modes)
        val themeAdapter = ArrayAdapter(mainActivity, R.layout.spinner_item, R.id.textView, themes)
        themeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.i.text = getRemoteConfigText("troika_app_settings_dark_theme_label", false)

        binding.v.adapter = themeAdapter
        binding.v.setSelection(nightMode)
        binding.v.onItemSelectedListener = SettingsFragmentThemeListener(this)

        //newsletters
        val hasNewsletterSubscribe = DBHelper.appSettings.hasNewsletterSubscribe
        setSwitchLabel(binding.y, hasNewsletterSubscribe, "troika_app_settings_news_subscribed", "troika_app_settings_news_subscribe_label")
        binding.y.isChecked = hasNewsletterSubscribe
        binding.y.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 25))

        val isProblematicDevice = DBHelper.userSettings.isProblematicDevice ?: TroikaSDKHelper.IsProblematicDevice

        binding.h.isChecked = isProblematicDevice
        binding.h.setVisible(UtilityCommon.showProblematicDeviceOption())
        setSwitchLabel(binding.h, isProblematicDevice, "problematic_devices_positive", "problematic_devices_negative")
        binding.h.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 26))

        val allowedScUpTop = DBHelper.userSettings.allowedScTopUp
        binding.c.isChecked = allowedScUpTop
        setSwitchLabel(binding.c, allowedScUpTop, "allowed_sk_top_up", "forbidden_sk_top_up")
        binding.c.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 27))

        val isDisabledTestOffer = DBHelper.userSettings.isDisabledTestOffer
        binding.p.isChecked = isDisabledTestOffer
        setSwitchLabel(binding.p, isDisabledTestOffer, "problematic_offer_show_dialog_text_negative", "problematic_offer_show_dialog_text")
        binding.p.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 0))

        val isFpsHelpEnabled = DBHelper.userSettings.isFpsHelpEnabled
        binding.g.isChecked = isFpsHelpEnabled
        setSwitchLabel(binding.g, isFpsHelpEnabled, "fps_help_disable_positive", "fps_help_disable_negative")
        binding.g.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 1))

        val isTaldavelHelpEnabled = DBHelper.userSettings.isTaldavelHelpEnabled
        binding.s.isChecked = isTaldavelHelpEnabled
        setSwitchLabel(binding.s, isTaldavelHelpEnabled, "taldavel_help_disable_positive", "taldavel_help_disable_negative")
        binding.s.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 2))

        val isNavCustomHelpEnabled = DBHelper.userSettings.isNavCustomHelpEnabled
        binding.d.isChecked = isNavCustomHelpEnabled
        setSwitchLabel(binding.d, isNavCustomHelpEnabled, "nav_custom_help_disable_positive", "nav_custom_help_disable_negative")
        binding.d.setOnCheckedChangeListener(SettingsCheckedChangeListener(this, 3))

        binding.m.hint = getRemoteConfigText("bt_form_hint_name", false)
        binding.l.setText(DBHelper.userSettings.userName)

        binding.o.hint = getRemoteConfigText("bt_form_hint_phone", false)
        val phone = DBHelper.userSettings.userPhone
        binding.n.apply {
            setOnTouchListener(TouchActionListener(1))
            setText(phone)
            addTextChangedListener(SettingsFragmentPhoneWatcher(this))
        }

        binding.f.hint = getRemoteConfigText("bt_form_hint_email", false)
        val enableAdminSettingsButton = binding.b

        binding.e.setOnEditorActionListener(SettingsEditorActionListener(this, enableAdminSettingsButton))
        binding.e.setOnFocusChangeListener(FocusChangeListener(2, this, enableAdminSettingsButton))

        if(binding.e.text.toString().isEmpty()) {
            val email = DBHelper.userSettings.email
            if(email.isEmpty())
                PermissionUtils.launchAccountPicker(this)
            else
                setEMail(email)
        }

        val allowedDevIds = getRemoteConfigText("reset_settings_allowed_device", false)

        val resetButton = binding.r
        resetButton.setVisible(allowedDevIds.contains(Utility.getDeviceId(troikaSDK.ctx), false) || allowedDevIds == "all")
        resetButton.text = getRemoteConfigText("reset_settings", false)
        resetButton.setOnClickListener(SettingsClickListener(this, 3))

        enableAdminSettingsButton.setVisible(UtilityCommon.isAdminEmail(DBHelper.userSettings.email))
        enableAdminSettingsButton.text = getRemoteConfigText("troika_app_admin_settings", false)
        enableAdminSettingsButton.setOnClickListener(NavigationClickListener(this, 0))
    }

    fun saveSettings(): Boolean {
        return if(!args.isAdmin) {
            val emailText = binding.e.text.toString()
            if(emailText.isNotEmpty()) {
                binding.e.validate()
                if(!binding.e.isValid())
                    return false
            }

            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.emailKey, emailText.trim(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userNameKey, binding.l.text.toString(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userPhoneKey, binding.n.text.toString(), null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.fpsDisableKey, binding.g.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.allowedScTopUpKey, binding.c.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.isProblematicDeviceKey, binding.h.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.disableKey, binding.p.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.customHelpDisableKey, binding.d.isChecked, null)
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.taldavelDisableKey, binding.s.isChecked, null)
            true
        }
        else {
            bindingAdmin.d.validate()
            if(bindingAdmin.d.isValid()) {
                val zeroingBlockData = bindingAdmin.R0.text
                if (zeroingBlockData != null && zeroingBlockData.length == 32) {
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.googlePayButtonKey, bindingAdmin.G.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.googlePanButtonKey, bindingAdmin.F.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.google3dsButtonKey, bindingAdmin.E.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.haveReadWriteFeatureKey, bindingAdmin.H.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.remoteConfigKey, bindingAdmin.m0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.adminRemoteConfigKey, bindingAdmin.m0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.crashliticsKey, bindingAdmin.n.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.serverCheckValueKey, bindingAdmin.A0.value, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.nfcStartReadingKeyKey, bindingAdmin.F0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.nfcConfirmReadingKeyKey, bindingAdmin.E0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.backendKey, bindingAdmin.d.text.toString(), null)
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.minPriceKey,
                        bindingAdmin.W.text.toString().ifEmpty { "0" }.toDouble(), null
                    )
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.uidKey, bindingAdmin.K0.text.toString(), null)
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.sectorKey,
                        bindingAdmin.p0.text.toString().ifEmpty { "0" }.toInt(),
                        null
                    )
                    // only the sectors shown as checkboxes are editable, the rest stay enabled
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.sectorsKey, "true;${bindingAdmin.q0.isChecked};true;true;${bindingAdmin.r0.isChecked};" +
                                "true;${bindingAdmin.s0.isChecked};${bindingAdmin.t0.isChecked};${bindingAdmin.u0.isChecked};${bindingAdmin.v0.isChecked};" +
                                "true;true;true;true;true;true", null
                    )
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.payTypeKey, bindingAdmin.Y.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.bankErrorIgnoredKey, bindingAdmin.f.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.readTypeKey, bindingAdmin.k0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.recoveryKey, bindingAdmin.l0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.breakCardKey, bindingAdmin.i.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.breakCardTypeKey, bindingAdmin.j.isChecked, null)
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.zeroingBlockNumberKey,
                        bindingAdmin.T0.text.toString().ifEmpty { "0" }.toInt(), null
                    )
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.zeroingBlockDataKey, bindingAdmin.R0.text.toString(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.problematicDeviceEmulationKey, bindingAdmin.b0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.confirmExTestKey, bindingAdmin.m.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.disruptionCancelExTestKey, bindingAdmin.t.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.disruptionConfirmExTestKey, bindingAdmin.u.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.keyTypeKey, bindingAdmin.R.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.httpDebugKey, bindingAdmin.I.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.testCardKey, bindingAdmin.I0.isChecked, null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.isAdminKey, bindingAdmin.L.isChecked, null)
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.readAttemptsKey,
                        bindingAdmin.i0.text.toString().toInt(), null
                    )
                    troikaSDK.putPreference(
                        PreferenceHelper.PreferencesKeys.authAttemptsKey,
                        bindingAdmin.b.text.toString().toInt(), null
                    )
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.keepAliveTimeoutKey, bindingAdmin.M.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.keepAliveTimeoutCoefficientKey, bindingAdmin.O.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.maxIterationKey, bindingAdmin.U.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.httpTimeoutKey, bindingAdmin.J.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.fpsTimeoutKey, bindingAdmin.w.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.readCardDataTimeoutKey, bindingAdmin.g0.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.checkTimeoutKey, bindingAdmin.k.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.getTimeoutKey, bindingAdmin.y.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.writeTimeoutKey, bindingAdmin.P0.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.getUnconfirmedTimeoutKey, bindingAdmin.C.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.sendDataTimeoutKey, bindingAdmin.y0.text.toString().toLong(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.getUnconfirmedCountKey, bindingAdmin.A.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.writeProblemCountKey, bindingAdmin.N0.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.delayCountKey, bindingAdmin.p.text.toString().toInt(), null)
                    troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.percentPurchaseCancelKey, bindingAdmin.Z.text.toString().toInt(), null)
                    // the custom state uses a fixed address and port with the entered domain
                    if (State.valueOf(DBHelper.adminSettings.state) == State.custom) {
                        Constants.serverIp = "77.88.55.66"
                        Constants.serverPort = 443
                        Constants.serverDomain = bindingAdmin.g.text.toString()
                        troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.serverPortKey, Constants.serverPort, null)
                        troikaSDK.putPreference(PreferenceHelper.PreferencesKeys.serverDomainKey, Constants.serverDomain, null)
                    }
                    true
                } else {
                    bindingAdmin.R0.error =
                        getRemoteTextFormatted("zeroingBlockDataError", bindingAdmin.R0.text?.let { it.length / 2 })
                    false
                }
            }
            else
                false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PermissionUtils.registerAccountPicker(this, ::setEMail)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        var rootView: View? = null

        if(args.isAdmin) {
            rootView = inflater.inflate(R.layout.settings_admin, container, false)
            bindingAdmin = SettingsAdminBinding.bind(rootView)
            excludeSystemGestures(bindingAdmin.a)
            UtilityCommon.applyInsets(requireActivity(), bindingAdmin.o0)
        }
        else {
            rootView = inflater.inflate(R.layout.settings_fragment, container, false)
            binding = SettingsFragmentBinding.bind(rootView)
            excludeSystemGestures(binding.a)
            UtilityCommon.applyInsets(requireActivity(), binding.t)
        }

        setSectionsVisible(true)

        return if(args.isAdmin) bindingAdmin.a else binding.a
    }

    override fun onDestroy() {
        super.onDestroy()
        PermissionUtils.accountPickerLauncher = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity.runOnUiThread(SettingsActionRunnable(this, 0))
    }
}
