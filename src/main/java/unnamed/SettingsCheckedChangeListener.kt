/*
 * Handles the checked-state change of one SettingsFragment switch per instance, picked by kind, so
 * each switch needs its own instance. Most kinds only call setSwitchLabel with the switch, the new
 * state and two text keys. Some also save a preference through troikaSDK with a
 * SettingsActionRunnable callback, or enable, disable or uncheck another control. The sk top-up
 * switch can also open a warning dialog.
 */
package unnamed

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.CompoundButton
import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment.Companion.detachFromParent
import by.sydetro.android.troika.app.logger.LoggerCommonFragment.Companion.toHtml
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import timber.log.Timber

// kind selects which settings switch this listener handles
class SettingsCheckedChangeListener(
    private val fragment: SettingsFragment,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Runs inside fragment.apply, so binding, bindingAdmin, troikaSDK, setSwitchLabel and the
     * dialog helpers below all resolve on the fragment. Any kind above 26, or below 0, falls to
     * the else branch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.apply {
            when (kind) {
                0 -> {
                    setSwitchLabel(
                        binding.problematicOfferDisable,
                        isChecked,
                        "problematic_offer_show_dialog_text_negative",
                        "problematic_offer_show_dialog_text"
                    )
                }
                1 -> {
                    setSwitchLabel(
                        binding.fpsDisable,
                        isChecked,
                        "fps_help_disable_positive",
                        "fps_help_disable_negative"
                    )
                }
                2 -> {
                    setSwitchLabel(
                        binding.taldavelDisable,
                        isChecked,
                        "taldavel_help_disable_positive",
                        "taldavel_help_disable_negative"
                    )
                }
                3 -> {
                    setSwitchLabel(
                        binding.customHelpDisable,
                        isChecked,
                        "nav_custom_help_disable_positive",
                        "nav_custom_help_disable_negative"
                    )
                }
                4 -> {
                    // Both keys are the same, so the switch state never changes which key
                    // setSwitchLabel receives.
                    setSwitchLabel(
                        bindingAdmin.fifteenthSwitch,
                        isChecked, "is_admin", "is_admin"
                    )
                }
                5 -> {
                    setSwitchLabel(
                        bindingAdmin.sixteenthSwitch,
                        isChecked,
                        "troika_app_settings_test",
                        "troika_app_settings_prod"
                    )
                }
                6 -> {
                    setSwitchLabel(
                        bindingAdmin.fourteenthSwitch,
                        isChecked,
                        "http_debug_positive",
                        "http_debug_negative"
                    )
                }
                7 -> {
                    setSwitchLabel(
                        bindingAdmin.seventeenthSwitch,
                        isChecked,
                        "troika_app_settings_pay_test",
                        "troika_app_settings_pay_prod"
                    )
                }
                8 -> {
                    setSwitchLabel(
                        bindingAdmin.twentyFifthSwitch,
                        isChecked,
                        "troika_app_settings_test_card",
                        "troika_app_settings_prod_card"
                    )
                }
                9 -> {
                    setSwitchLabel(
                        bindingAdmin.twelfthSwitch,
                        isChecked,
                        "troika_app_settings_google_pay_positive",
                        "troika_app_settings_google_pay_negative"
                    )
                }
                10 -> {
                    setSwitchLabel(
                        bindingAdmin.eleventhSwitch,
                        isChecked,
                        "troika_app_settings_google_pan_positive",
                        "troika_app_settings_google_pan_negative"
                    )
                }
                11 -> {
                    setSwitchLabel(
                        bindingAdmin.tenthSwitch,
                        isChecked,
                        "troika_app_settings_google_3ds_positive",
                        "troika_app_settings_google_3ds_negative"
                    )
                }
                12 -> {
                    setSwitchLabel(
                        bindingAdmin.thirteenthSwitch,
                        isChecked,
                        "feature_devices_positive",
                        "feature_devices_negative"
                    )
                }
                13 -> {
                    setSwitchLabel(
                        bindingAdmin.firstSwitch,
                        isChecked,
                        "bankErrorIgnoredPositive",
                        "bankErrorIgnoredNegative"
                    )
                }
                14 -> {
                    setSwitchLabel(
                        bindingAdmin.nineteenthSwitch,
                        isChecked,
                        "read_type_positive",
                        "read_type_negative"
                    )
                }
                15 -> {
                    // The log line is written whether the switch went on or off. The new state is
                    // then saved, and SettingsActionRunnable kind 4 is handed to savePreference as
                    // its callback.
                    Timber.Forest.d("Subscribing to test topic")
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.testSubscribeSettingKey,
                        isChecked,
                        SettingsActionRunnable(fragment, 4)
                    )
                }
                16 -> {
                    // This switch gates thirdSwitch, whose label kind 17 keeps. When this switch
                    // is off, thirdSwitch is disabled but keeps its checked state.
                    bindingAdmin.thirdSwitch.isEnabled = isChecked
                }
                17 -> {
                    setSwitchLabel(
                        bindingAdmin.thirdSwitch,
                        isChecked,
                        "breakCard_type_positive",
                        "breakCard_type_negative"
                    )
                }
                18 -> {
                    // This is the inverse gate: while this switch is on, twentyFifthInputEdit
                    // cannot be edited.
                    bindingAdmin.twentyFifthInputEdit.isEnabled = !isChecked
                }
                19 -> {
                    // Turning this switch on forces sevenhSwitch off. Turning it off changes
                    // nothing else, so both may end up off.
                    if (isChecked) {
                        // Assigning isChecked fires sevenhSwitch's own change listener, if one is
                        // attached and the value actually changes.
                        bindingAdmin.sevenhSwitch.isChecked = false
                    }
                }
                20 -> {
                    // Same rule as kind 19, applied to sixthSwitch.
                    if (isChecked) {
                        bindingAdmin.sixthSwitch.isChecked = false
                    }
                }
                21 -> {
                    setSwitchLabel(
                        bindingAdmin.twentyThirdSwitch,
                        isChecked,
                        "troika_app_settings_nfc_start_sounds_on",
                        "troika_app_settings_nfc_start_sounds_off"
                    )
                }
                22 -> {
                    setSwitchLabel(
                        bindingAdmin.twentySecondSwitch,
                        isChecked,
                        "troika_app_settings_nfc_confirm_sounds_on",
                        "troika_app_settings_nfc_confirm_sounds_off"
                    )
                }
                23 -> {
                    setSwitchLabel(
                        bindingAdmin.twentyFirstSwitch,
                        isChecked,
                        "remote_config_positive",
                        "remote_config_negative"
                    )
                    // The same state is written under two keys: first the admin key with no
                    // callback, then remoteConfigKey with SettingsActionRunnable kind 5. Only the
                    // second save carries a runnable.
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.adminRemoteConfigKey,
                        isChecked,
                        null
                    )
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.remoteConfigKey,
                        isChecked,
                        SettingsActionRunnable(fragment, 5)
                    )
                }
                24 -> {
                    setSwitchLabel(
                        bindingAdmin.fifthSwitch,
                        isChecked, "crashlitics_positive", "crashlitics_negative"
                    )
                }
                25 -> {
                    // Works like kind 15, but under the news key and with SettingsActionRunnable
                    // kind 3.
                    Timber.Forest.d("Subscribing to news topic")
                    troikaSDK.savePreference(
                        PreferenceHelper.PreferencesKeys.newsSubscribeSettingKey,
                        isChecked,
                        SettingsActionRunnable(fragment, 3)
                    )
                }
                26 -> {
                    setSwitchLabel(
                        binding.haveReadWriteProblem,
                        isChecked, "problematic_devices_positive", "problematic_devices_negative"
                    )
                    // Keeps skTopUp opposite to this switch: checking the read/write problem
                    // switch turns top-up off, and unchecking it turns top-up on. Assigning
                    // isChecked fires skTopUp's own listener when the value changes. The two
                    // switches then always differ, so the dialog test below, which needs both on,
                    // is not met right after this change.
                    binding.skTopUp.isChecked = !isChecked
                }
                else -> {
                    // The else branch serves every kind not listed above. Its label call runs on
                    // every change, but the dialog can appear only when the switch is turned on.
                    setSwitchLabel(
                        binding.skTopUp,
                        isChecked, "allowed_sk_top_up", "forbidden_sk_top_up"
                    )
                    if (isChecked) {
                        // The warning appears only when top-up is switched on while
                        // haveReadWriteProblem is already checked. Switching off, or switching on
                        // while that switch is off, shows nothing.
                        if (binding.haveReadWriteProblem.isChecked) {
                            // A fresh dialog layout is inflated with no parent on each qualifying
                            // change. requireContext throws if the fragment is not attached to a
                            // context at that moment.
                            val bindingDialog = DialogHttpQuestionBinding.inflate(
                                LayoutInflater.from(
                                    requireContext()
                                )
                            )
                            // detachFromParent is called on the new root before that root can be
                            // passed to showAlertDialog as the dialog's view.
                            detachFromParent(bindingDialog.root)
                            // The same message feeds the web view below and, when it lacks the
                            // marker, the plain-text dialog body.
                            val message = getRemoteConfigText("allowed_sk_top_up_message", false)
                            with(bindingDialog.webView) {
                                // The web view is loaded with the message after
                                // UtilityCommon.applyBackgroundColor processes it with the theme's
                                // backgroundColor attribute. This happens even when the plain-text
                                // path is taken and the view is never shown.
                                Utility.loadData(
                                    troikaSDK,
                                    this,
                                    null,
                                    UtilityCommon.applyBackgroundColor(
                                        requireContext(),
                                        message,
                                        R.attr.backgroundColor
                                    ),
                                    null,
                                    ""
                                )
                            }
                            with(bindingDialog.fourthButton) {
                                text = getRemoteConfigText("problematic_offer_button", true)
                                // The layout's two buttons are wired to SettingsClickListener
                                // kinds 1 and 2. The user sees them only when the custom view is
                                // used.
                                setOnClickListener(SettingsClickListener(fragment, 1))
                            }
                            with(bindingDialog.thirdButton) {
                                text = getRemoteConfigText("cancel", true)
                                setOnClickListener(SettingsClickListener(fragment, 2))
                            }
                            // The marker is matched literally, spelled as written here. A message
                            // without it takes the plain-text path.
                            val showBackgroundColor = message.contains("[backgroung_color]")
                            // The footer is shown only on the custom-view path.
                            bindingDialog.footerLayout.setVisible(showBackgroundColor)
                            // Only one content form is passed, because each takeIf yields null
                            // when its test fails. For a message "Top up?" without the marker, the
                            // toHtml text and a dismissing click handler are passed, and the view
                            // is null. For a message containing "[backgroung_color]", the view is
                            // passed and both the text and the handler are null, which leaves the
                            // layout's own buttons.
                            mainActivity.showAlertDialog(
                                getRemoteConfigText("troika_app_alert", false),
                                message.takeIf { !showBackgroundColor }
                                    ?.let { toHtml(it) },
                                bindingDialog.root.takeIf { showBackgroundColor },
                                { dialog: DialogInterface ->
                                    dialog.dismiss()
                                }.takeIf { !showBackgroundColor },
                                android.R.drawable.ic_dialog_alert
                            )
                        }
                    }
                }
            }
        }
    }
}
