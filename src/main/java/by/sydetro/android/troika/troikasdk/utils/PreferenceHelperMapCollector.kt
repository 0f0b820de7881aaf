/*
 * Turns each def-store Preferences snapshot into a DefPreferences and forwards it downstream, one
 * output per input, with no filtering or buffering. Each field comes from its key in the snapshot
 * or, when the key is absent, from DEF_PREFERENCES or a literal holding the same value.
 * checkNetServers alone asks remoteConfig before falling back to its default.
 * PreferenceHelperMapFlow creates one of these collectors for each collection and feeds it the
 * upstream values.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.checkNetServersKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.feedbackSubscribeSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.firebaseTokenSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.hmsTokenSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.intentPackageNameKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.localeListSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.maxDensityDpiKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.maxFontScaleKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.maxScaledDensityKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.maxSmallestScreenWidthDpKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.newsSubscribeFlagKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.newsSubscribeSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.notificationSubscribeSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.notificationTestSubscribeSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.rateIsNotDisableKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.ruTokenSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.skinListSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.testSubscribeSettingKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.topUpSubscribeSettingKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the downstream collector of one collection and the helper whose remoteConfig supplies the
 * checkNetServers fallback.
 */
class PreferenceHelperMapCollector<T>(
    private val downstream: FlowCollector<PreferenceHelper.DefPreferences>,
    private val preferenceHelper: PreferenceHelper,
) :
    FlowCollector<Preferences> {
    /**
     * Example: a snapshot holding only locale_list_setting = 2 yields initialized true,
     * appSettingsLocaleKey 2, rateIsNotDisable true, every other boolean false, empty tokens, the
     * display limits 1.0, 2.875, 375 and 450, and checkNetServers from remoteConfig, or the empty
     * default when that resolves to empty. The remote lookup runs only when the key is missing,
     * and it needs RemoteConfig.values to be assigned by then.
     */
    override suspend fun emit(value: Preferences) {
        // The arguments after initialized are positional, so their order must follow the
        // DefPreferences constructor. A field inserted there without its value in the same place
        // shifts later values wherever the types line up.
        when (value) {
            else -> PreferenceHelper.DefPreferences(
                initialized = true,
                value[firebaseTokenSettingKey] ?: PreferenceHelper.DEF_PREFERENCES.appSettingsFirebaseTokenKey,
                value[ruTokenSettingKey] ?: PreferenceHelper.DEF_PREFERENCES.appSettingsRuTokenKey,
                value[hmsTokenSettingKey] ?: PreferenceHelper.DEF_PREFERENCES.appSettingsHmsTokenKey,
                value[newsSubscribeSettingKey] ?: false,
                value[localeListSettingKey] ?: PreferenceHelper.DEF_PREFERENCES.appSettingsLocaleKey,
                value[skinListSettingKey] ?: PreferenceHelper.DEF_PREFERENCES.appSettingsSkinKey,
                value[testSubscribeSettingKey] ?: false,

                value[maxFontScaleKey] ?: PreferenceHelper.DEF_PREFERENCES.maxFontScale,
                value[maxScaledDensityKey] ?: PreferenceHelper.DEF_PREFERENCES.maxScaledDensity,
                value[maxSmallestScreenWidthDpKey] ?: PreferenceHelper.DEF_PREFERENCES.maxSmallestScreenWidthDp,
                value[maxDensityDpiKey] ?: PreferenceHelper.DEF_PREFERENCES.maxDensityDpi,

                value[notificationSubscribeSettingKey] ?: false,
                value[newsSubscribeFlagKey] ?: false,
                value[feedbackSubscribeSettingKey] ?: false,
                value[topUpSubscribeSettingKey] ?: false,
                value[notificationTestSubscribeSettingKey] ?: false,

                if (value[rateIsNotDisableKey] != null) value[rateIsNotDisableKey] ?: true else true,
                value[intentPackageNameKey] ?: PreferenceHelper.DEF_PREFERENCES.intentPackageName,
                value[checkNetServersKey] ?: preferenceHelper.remoteConfig.resolveValue(checkNetServersKey.name)
                .ifEmpty { PreferenceHelper.DEF_PREFERENCES.checkNetServers }

            ).let { downstream.emit(it) }
        }
    }
}
