/*
 * Turns each DataStore Preferences snapshot from an upstream flow into one
 * PreferenceHelper.UIPreferences value and passes it on to the downstream collector. Nothing is
 * read until collect is called. Each call then collects upstream afresh and emits one mapped
 * object per snapshot, in upstream order. When a key is missing, its field takes the matching
 * default from PreferenceHelper.UI_PREFERENCES, a literal flag value, or null.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implements Flow by hand instead of using a map operator, so the mapping is written out in
 * collect, and every collector gets its own upstream subscription.
 */
class PreferenceHelperMap1(
    private val upstream: Flow<Preferences>
) : Flow<PreferenceHelper.UIPreferences> {

    /**
     * Emits from inside the upstream lambda, so each snapshot is mapped and delivered in the
     * collecting coroutine, and upstream waits until emit returns before producing the next one.
     */
    override suspend fun collect(collector: FlowCollector<PreferenceHelper.UIPreferences>) {
        upstream.collect { preferences ->
            val userInited = true

            val email = preferences[PreferenceHelper.PreferencesKeys.emailKey]
                ?: PreferenceHelper.UI_PREFERENCES.userEmail
            val userName = preferences[PreferenceHelper.PreferencesKeys.userNameKey]
                ?: PreferenceHelper.UI_PREFERENCES.userName
            val userPhone = preferences[PreferenceHelper.PreferencesKeys.userPhoneKey]
                ?: PreferenceHelper.UI_PREFERENCES.userPhone
            val recurrentOrderId = preferences[PreferenceHelper.PreferencesKeys.recurrentOrderIdKey]
                ?: PreferenceHelper.UI_PREFERENCES.recurrentOrderId
            // These two flags fall back to a literal false rather than to a UI_PREFERENCES field,
            // so changing the shared defaults does not affect them.
            val isCardSaving = preferences[PreferenceHelper.PreferencesKeys.saveCardKey] ?: false
            val isFPSDisabled = preferences[PreferenceHelper.PreferencesKeys.fpsDisableKey] ?: false
            val fpsBankId = preferences[PreferenceHelper.PreferencesKeys.fpsBankKey]
                ?: PreferenceHelper.UI_PREFERENCES.fpsBank

            val lastMethodOfPayment = preferences[PreferenceHelper.PreferencesKeys.lastPaymentTypeKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastPaymentType

            val lastThemeListSetting = preferences[PreferenceHelper.PreferencesKeys.themeListSettingKey]
                ?: PreferenceHelper.UI_PREFERENCES.settingsThemeKey

            val lastOfferVersion = preferences[PreferenceHelper.PreferencesKeys.lastOfferVersionKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastOfferVersion

            val lastSyncDate = preferences[PreferenceHelper.PreferencesKeys.lastSyncDateKey]
                ?: PreferenceHelper.UI_PREFERENCES.lastSyncDate

            // Has no fallback: an absent key leaves this null, and null is passed straight into
            // haveReadWriteProblem.
            val isProblematicDevice = preferences[PreferenceHelper.PreferencesKeys.isProblematicDeviceKey]

            // Unset flags count as allowed / requested
            val isSCAllowed = preferences[PreferenceHelper.PreferencesKeys.allowedScTopUpKey] != false
            // Comparing with == true turns both absent and false into false, the reverse of the !=
            // false checks. For example, an absent allowedScTopUpKey gives null != false, which is
            // true, while an absent disableKey gives null == true, which is false.
            val isDisabled = preferences[PreferenceHelper.PreferencesKeys.disableKey] == true
            val isCustomHelpDisabled = preferences[PreferenceHelper.PreferencesKeys.customHelpDisableKey] == true
            // The value read from taldavelDisableKey goes into taldavelDisable unchanged, whatever
            // the local name says.
            val isSberDisabled = preferences[PreferenceHelper.PreferencesKeys.taldavelDisableKey] == true
            val isPermAskRequested = preferences[PreferenceHelper.PreferencesKeys.permissionAskMessageKey] != false
            // From here on, each counter and check value falls back to the UI_PREFERENCES field of
            // the same name when its key is absent.
            val canceledVersion = preferences[PreferenceHelper.PreferencesKeys.canceledVersionKey] ?: PreferenceHelper.UI_PREFERENCES.canceledVersion
            val delayCount = preferences[PreferenceHelper.PreferencesKeys.delayCountKey] ?: PreferenceHelper.UI_PREFERENCES.delayCount
            val fpsCount = preferences[PreferenceHelper.PreferencesKeys.fpsCountKey] ?: PreferenceHelper.UI_PREFERENCES.fpsCount
            val unsuccessfulTopUpCount = preferences[PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountKey] ?: PreferenceHelper.UI_PREFERENCES.unsuccessfulTopUpCount
            val unsuccessfulTopUpCountOrder = preferences[PreferenceHelper.PreferencesKeys.unsuccessfulTopUpCountOrderKey] ?: PreferenceHelper.UI_PREFERENCES.unsuccessfulTopUpCountOrder
            val qrStatFirstCheck = preferences[PreferenceHelper.PreferencesKeys.qrStatFirstCheckKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatFirstCheck
            val qrStatLastCheck = preferences[PreferenceHelper.PreferencesKeys.qrStatLastCheckKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatLastCheck
            val qrStatCheckCount = preferences[PreferenceHelper.PreferencesKeys.qrStatCheckCountKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatCheckCount
            // The value of qrStatCheckCountFalseKey is held under the local name qrStatCheckOrder,
            // yet it fills qrStatCheckCountFalse, not an order field.
            val qrStatCheckOrder = preferences[PreferenceHelper.PreferencesKeys.qrStatCheckCountFalseKey] ?: PreferenceHelper.UI_PREFERENCES.qrStatCheckCountFalse
            val welcomeInfoMessageId = preferences[PreferenceHelper.PreferencesKeys.welcomeInfoMessageIdKey] ?: PreferenceHelper.UI_PREFERENCES.welcomeInfoMessageId

            // The raw snapshot is also passed as uiPreferences, so consumers can still read keys
            // this mapping does not extract.
            collector.emit(
                PreferenceHelper.UIPreferences(
                    initialized = userInited,
                    userEmail = email,
                    userName = userName,
                    userPhone = userPhone,
                    recurrentOrderId = recurrentOrderId,
                    saveCard = isCardSaving,
                    fpsDisable = isFPSDisabled,
                    fpsBank = fpsBankId,
                    lastPaymentType = lastMethodOfPayment,
                    settingsThemeKey = lastThemeListSetting,
                    lastOfferVersion = lastOfferVersion,
                    lastSyncDate = lastSyncDate,
                    haveReadWriteProblem = isProblematicDevice,
                    allowedSKTopUp = isSCAllowed,
                    problematicOfferDisable = isDisabled,
                    customHelpDisable = isCustomHelpDisabled,
                    taldavelDisable = isSberDisabled,
                    permissionAskMessage = isPermAskRequested,
                    canceledVersion = canceledVersion,
                    delayCount = delayCount,
                    fpsCount = fpsCount,
                    unsuccessfulTopUpCount = unsuccessfulTopUpCount,
                    unsuccessfulTopUpCountOrder = unsuccessfulTopUpCountOrder,
                    qrStatFirstCheck = qrStatFirstCheck,
                    qrStatLastCheck = qrStatLastCheck,
                    qrStatCheckCount = qrStatCheckCount,
                    qrStatCheckCountFalse = qrStatCheckOrder,
                    welcomeInfoMessageId = welcomeInfoMessageId,
                    uiPreferences = preferences
                )
            )
        }
    }
}
