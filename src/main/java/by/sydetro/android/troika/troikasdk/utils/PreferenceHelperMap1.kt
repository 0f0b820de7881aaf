package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceHelperMap1(
    private val upstream: Flow<Preferences>
) : Flow<PreferenceHelper.UIPreferences> {

    /**
     * Every field falls back to a default when its key is absent, except isProblematicDevice. Each
     * emission therefore has a complete value set even when nothing is stored.
     */
    override suspend fun collect(collector: FlowCollector<PreferenceHelper.UIPreferences>) {
        // One UIPreferences is emitted for each upstream Preferences snapshot. Collecting this
        // flow again collects upstream again. If the collector throws, collection of upstream
        // ends.
        upstream.collect { preferences ->
            val userInited = true

            val email = preferences[PreferenceHelper.PreferencesKeys.emailKey]
                ?: PreferenceHelper.UI_PREFERENCES.emailDefault
            val userName = preferences[PreferenceHelper.PreferencesKeys.userNameKey]
                ?: PreferenceHelper.UI_PREFERENCES.userNameDefault
            val userPhone = preferences[PreferenceHelper.PreferencesKeys.userPhoneKey]
                ?: PreferenceHelper.UI_PREFERENCES.userPhoneDefault
            val recurrentOrderId = preferences[PreferenceHelper.PreferencesKeys.recurrentOrderIdKey]
                ?: PreferenceHelper.UI_PREFERENCES.recurrentOrderIdDefault
            // These two fall back to a literal false rather than a UI_PREFERENCES default.
            val isCardSaving = preferences[PreferenceHelper.PreferencesKeys.saveCardKey] ?: false
            val isFPSDisabled = preferences[PreferenceHelper.PreferencesKeys.fpsDisableKey] ?: false
            val fpsBankId = preferences[PreferenceHelper.PreferencesKeys.fpsBankKey]
                ?: PreferenceHelper.UI_PREFERENCES.fpsBankDefault

            val lastMethodOfPayment = preferences[PreferenceHelper.PreferencesKeys.lastPaymentTypeKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastPaymentTypeDefault

            val lastThemeListSetting = preferences[PreferenceHelper.PreferencesKeys.themeListSettingKey]
                ?: PreferenceHelper.UI_PREFERENCES.themeListSettingDefault

            val lastOfferVersion = preferences[PreferenceHelper.PreferencesKeys.lastOfferVersionKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastOfferVersionDefault

            val lastSyncDate = preferences[PreferenceHelper.PreferencesKeys.lastSyncDateKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastSyncDateDefault

            // This key has no fallback, so isProblematicDevice stays null until it is stored,
            // which keeps "never checked" apart from a stored false.
            val isProblematicDevice = preferences[PreferenceHelper.PreferencesKeys.isProblematicDeviceKey]

            // Unset flags count as allowed / requested
            val isSCAllowed = preferences[PreferenceHelper.PreferencesKeys.allowedScTopUpKey] != false
            // A comparison with true makes unset and stored false both count as not disabled,
            // unlike isSCAllowed above, where only a stored false turns the flag off.
            val isDisabled = preferences[PreferenceHelper.PreferencesKeys.disableKey] == true
            val isCustomHelpDisabled = preferences[PreferenceHelper.PreferencesKeys.customHelpDisableKey] == true
            val isSberDisabled = preferences[PreferenceHelper.PreferencesKeys.taldavelDisableKey] == true
            // An unset key yields true, so the permission message counts as requested until false
            // is stored.
            val isPermAskRequested = preferences[PreferenceHelper.PreferencesKeys.permissionAskMessageKey] != false
            val canceledVersion = preferences[PreferenceHelper.PreferencesKeys.canceledVersionKey] ?: PreferenceHelper.UI_PREFERENCES.canceledVersionDefault
            val delayCount = preferences[PreferenceHelper.PreferencesKeys.delayCountKey] ?: PreferenceHelper.UI_PREFERENCES.delayCountDefault
            val fpsCount = preferences[PreferenceHelper.PreferencesKeys.fpsCountKey] ?: PreferenceHelper.UI_PREFERENCES.fpsCountDefault
            val unsuccessfulTopUpCount = preferences[PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountKey] ?: PreferenceHelper.UI_PREFERENCES.unsuccessfulTopUpCountDefault
            val unsuccessfulTopUpCountOrder = preferences[PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountOrderKey] ?: PreferenceHelper.UI_PREFERENCES.unsuccessfulTopUpCountOrderDefault
            val qrStatFirstCheck = preferences[PreferenceHelper.PreferencesKeys.qrStatFirstCheckKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatFirstCheckDefault
            val qrStatLastCheck = preferences[PreferenceHelper.PreferencesKeys.qrStatLastCheckKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatLastCheckDefault
            val qrStatCheckCount = preferences[PreferenceHelper.PreferencesKeys.qrStatCheckCountKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatCheckCountDefault
            val qrStatCheckOrder = preferences[PreferenceHelper.PreferencesKeys.qrStatCheckOrderKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatCheckOrderDefault
            val welcomeInfoMessageId = preferences[PreferenceHelper.PreferencesKeys.welcomeInfoMessageIdKey] ?: PreferenceHelper.UI_PREFERENCES.welcomeInfoMessageIdDefault

            // The raw snapshot travels with the mapped fields, so consumers can read keys that
            // have no field of their own.
            collector.emit(
                PreferenceHelper.UIPreferences(
                    userInited = userInited,
                    email = email,
                    userName = userName,
                    userPhone = userPhone,
                    recurrentOrderId = recurrentOrderId,
                    isCardSaving = isCardSaving,
                    isFPSDisabled = isFPSDisabled,
                    fpsBankId = fpsBankId,
                    lastMethodOfPayment = lastMethodOfPayment,
                    lastThemeListSetting = lastThemeListSetting,
                    lastOfferVersion = lastOfferVersion,
                    lastSyncDate = lastSyncDate,
                    isProblematicDevice = isProblematicDevice,
                    isSCAllowed = isSCAllowed,
                    isDisabled = isDisabled,
                    isCustomHelpDisabled = isCustomHelpDisabled,
                    isSberDisabled = isSberDisabled,
                    isPermAskRequested = isPermAskRequested,
                    canceledVersion = canceledVersion,
                    delayCount = delayCount,
                    fpsCount = fpsCount,
                    unsuccessfulTopUpCount = unsuccessfulTopUpCount,
                    unsuccessfulTopUpCountOrder = unsuccessfulTopUpCountOrder,
                    qrStatFirstCheck = qrStatFirstCheck,
                    qrStatLastCheck = qrStatLastCheck,
                    qrStatCheckCount = qrStatCheckCount,
                    qrStatCheckOrder = qrStatCheckOrder,
                    welcomeInfoMessageId = welcomeInfoMessageId,
                    preferences = preferences
                )
            )
        }
    }
}
