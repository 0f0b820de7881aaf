package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.LibPreferences
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.adminRemoteConfigKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.authAttemptsKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.backendKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.bankErrorIgnoredKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.breakCardKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.breakCardTypeKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.checkTicketsTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.checkTimestampKeyKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.confirmExTestKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.crashliticsKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.dcIdKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.delayCountKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.disruptionCancelExTestKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.disruptionConfirmExTestKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.domainKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.domainStateKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.fpsCountKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.fpsNextTryKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.getTicketTimeAverageKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.getTicketTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.getUnconfirmedCountKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.getUnconfirmedTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.google3dsButtonKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.googlePanButtonKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.googlePayButtonKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.haveReadWriteFeatureKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.httpDebugKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.httpTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.ipKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.isAdminKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.keepAliveHttpTimeoutCoefficientKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.keepAliveHttpTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.keyTypeKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.maxIterationKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.minPriceKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.minVersionKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.nfcConfirmReadingKeyKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.nfcStartReadingKeyKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.orderTicketTimeAverageKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.payTypeKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.paymentServiceKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.percentPurchaseCancelKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.portKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.problematicDeviceEmulationKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.readAttemptsKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.readCardDataTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.readTypeKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.recoveryKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.remoteConfigKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.sectorKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.sectorsKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.sendDataTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.serverCertificatePathKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.serverCheckValueKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.serverUnavailableIncrementKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.syncDaysExpirationKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.testCardKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.uIDsKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.uidKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.writeProblemCountKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.writeTicketTimeoutKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.zeroingBlockDataKey
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys.zeroingBlockNumberKey
import kotlinx.coroutines.flow.FlowCollector

class PreferenceHelperMap2Collector(
    private val collector: FlowCollector<PreferenceHelper.LibPreferences>,
    private val preferenceHelper: PreferenceHelper
) : FlowCollector<Any> {

    /**
     * Called once per upstream Preferences value and emits exactly one LibPreferences for it. Any
     * exception from parsing below propagates out of emit and ends the collection.
     */
    override suspend fun emit(value: Any) {
        // Read from preferenceHelper on every emission, so remote-config changes are seen only
        // when the next Preferences value arrives.
        val remoteConfig = preferenceHelper.remoteConfig
        // The upstream must emit only Preferences; any other value throws ClassCastException here.
        val it = value as Preferences

        // A stored value always wins, and the remote config is consulted only when the key is
        // absent. toBoolean gives true only for "true" in any letter case, so an empty or unknown
        // remote value means false.
        val googlePayButton =
            it[googlePayButtonKey]
                ?: remoteConfig.getValue("troika_app_settings_google_pay_should_install").toBoolean()
        val googlePanButton =
            it[googlePanButtonKey]
                ?: remoteConfig.getValue("troika_app_settings_google_pan").toBoolean()
        val google3dsButton =
            it[google3dsButtonKey]
                ?: remoteConfig.getValue("troika_app_settings_google_3ds").toBoolean()

        // Falls back to a PreferenceHelper.LIB_PREFERENCES default rather than the remote config.
        // Sectors, the zeroing block values, checkTimestamp, uIDs, uid and sector do the same.
        val syncDaysExpiration = it[syncDaysExpirationKey]
            ?: PreferenceHelper.LIB_PREFERENCES.defaultSyncDaysExpiration
        // Left nullable with no default, so an absent key passes null on.
        val haveReadWriteFeature = it[haveReadWriteFeatureKey]
        // Absent counts as false, so a stored false and a missing key give the same result.
        val remoteConfig_ = it[remoteConfigKey] == true
        val adminRemoteConfig = it[adminRemoteConfigKey]
        // Fixed fallback only; the remote config is not consulted.
        val minVersion = it[minVersionKey] ?: 3190115
        // For numeric settings, ifEmpty covers only an empty remote string, so "" becomes 25000. A
        // non-numeric string makes toInt throw NumberFormatException.
        val getTicketTimeAverage = it[getTicketTimeAverageKey]
            ?: remoteConfig.getValue("get_ticket_time_average")
                .ifEmpty { "25000" }
                .toInt()
        val orderTicketTimeAverage = it[orderTicketTimeAverageKey]
            ?: remoteConfig.getValue("get_ticket_time_average")
                .ifEmpty { "25000" }.toInt()

        // From here on, the remote-config key is the preference key's own name, so one name covers
        // both sources. A value absent locally and empty remotely gives 60000.
        val getTicketTimeout = it[getTicketTimeoutKey]
            ?: remoteConfig.getValue(getTicketTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val writeTicketTimeout = it[writeTicketTimeoutKey]
            ?: remoteConfig.getValue(writeTicketTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val checkTicketsTimeout = it[checkTicketsTimeoutKey]
            ?: remoteConfig.getValue(checkTicketsTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val getUnconfirmedTimeout = it[getUnconfirmedTimeoutKey]
            ?: remoteConfig.getValue(getUnconfirmedTimeoutKey.name)
                .ifEmpty { "10000" }.toLong()
        val sendDataTimeout = it[sendDataTimeoutKey]
            ?: remoteConfig.getValue(sendDataTimeoutKey.name)
                .ifEmpty { "2000" }.toLong()
        // Parsed as Int, unlike the Long timeouts around it, so a remote value beyond Int range
        // throws.
        val keepAliveHttpTimeout = it[keepAliveHttpTimeoutKey]
            ?: remoteConfig.getValue(keepAliveHttpTimeoutKey.name)
                .ifEmpty { "2000" }.toInt()
        // An empty remote value gives a coefficient of 2.
        val keepAliveHttpTimeoutCoefficient = it[keepAliveHttpTimeoutCoefficientKey]
            ?: remoteConfig.getValue(keepAliveHttpTimeoutCoefficientKey.name)
                .ifEmpty { "2" }.toInt()
        val httpTimeout = it[httpTimeoutKey]
            ?: remoteConfig.getValue(httpTimeoutKey.name)
                .ifEmpty { "15000" }.toLong()

        // Zero when neither source has a value.
        val fpsNextTry = it[fpsNextTryKey]
            ?: remoteConfig.getValue(fpsNextTryKey.name)
                .ifEmpty { "0" }.toLong()
        val readCardDataTimeout = it[readCardDataTimeoutKey]
            ?: remoteConfig.getValue(readCardDataTimeoutKey.name)
                .ifEmpty { "3000" }.toLong()
        val getUnconfirmedCount = it[getUnconfirmedCountKey]
            ?: remoteConfig.getValue(getUnconfirmedCountKey.name)
                .ifEmpty { "3" }.toInt()
        val writeProblemCount = it[writeProblemCountKey]
            ?: remoteConfig.getValue(writeProblemCountKey.name)
                .ifEmpty { "5" }.toInt()
        val delayCount = it[delayCountKey]
            ?: remoteConfig.getValue(delayCountKey.name)
                .ifEmpty { "0" }.toInt()
        // taken from the remote config only, the stored value is not read
        val fpsCount = remoteConfig.getValue(fpsCountKey.name)
            .ifEmpty { "5" }.toInt()

        val crashlitics = it[crashliticsKey] == true
        val serverCheckValue = it[serverCheckValueKey]
            ?: remoteConfig.getValue(serverCheckValueKey.name)
                .ifEmpty { "90f" }.toFloat()
        // Inverted default: only a stored false disables it, so a missing key means true.
        val nfcStartReading = it[nfcStartReadingKeyKey] != false
        val nfcConfirmReading = it[nfcConfirmReadingKeyKey] == true
        val ip = it[ipKey] ?: Constants.ip
        val port = it[portKey] ?: Constants.port
        val domain = it[domainKey] ?: Constants.domain
        val serverCertificatePath =
            it[serverCertificatePathKey] ?: Constants.serverCertificatePath
        // Uses a remote key that differs from domainStateKey's name. An empty value falls back to
        // Constants.initialState.
        val domainState = it[domainStateKey]
            ?: remoteConfig.getValue("domain_hierarchy_default_dc")
                .ifEmpty { Constants.initialState }
        // -1 when no value is stored.
        val dcId = it[dcIdKey] ?: -1
        val backend = it[backendKey] ?: Constants.urlTemplate
        val paymentService = it[paymentServiceKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultPaymentService
        // An empty remote value gives 10.0.
        val minPrice = it[minPriceKey]
            ?: remoteConfig.getValue(minPriceKey.name)
                .ifEmpty { "10" }.toDouble()
        val sectors = it[sectorsKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultSectors

        //библиотечные параметры
        val payType = it[payTypeKey] ?: TroikaSDKHelper.defaultPayType
        val bankErrorIgnored = it[bankErrorIgnoredKey] ?: TroikaSDKHelper.defaultBankErrorIgnored
        val readType = it[readTypeKey] ?: TroikaSDKHelper.defaultReadType
        val recovery = it[recoveryKey] ?: TroikaSDKHelper.defaultRecovery
        val breakCard = it[breakCardKey] ?: TroikaSDKHelper.defaultBreakCard
        val breakCardType = it[breakCardTypeKey] ?: TroikaSDKHelper.defaultBreakCardType

        val zeroingBlockNumber = it[zeroingBlockNumberKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultZeroingBlockNumber
        val zeroingBlockData = it[zeroingBlockDataKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultZeroingBlockData
        val problematicDeviceEmulation = it[problematicDeviceEmulationKey] == true
        val confirmExTest = it[confirmExTestKey]  ?: TroikaSDKHelper.defaultConfirmExTest
        val disruptionCancelExTest = it[disruptionCancelExTestKey] ?: TroikaSDKHelper.defaultDisruptionCancelExTest
        val disruptionConfirmExTest = it[disruptionConfirmExTestKey] ?: TroikaSDKHelper.defaultDisruptionConfirmExTest
        val keyType = it[keyTypeKey] ?: TroikaSDKHelper.defaultKeyType

        val httpDebug = it[httpDebugKey] == true
        val testCard = it[testCardKey] == true
        val isAdmin = it[isAdminKey] == true
        // When a value is absent locally and empty remotely, readAttempts, authAttempts and
        // maxIteration each become 5.
        val readAttempts = it[readAttemptsKey]
            ?: remoteConfig.getValue(readAttemptsKey.name)
                .ifEmpty { "5" }.toInt()
        val authAttempts = it[authAttemptsKey]
            ?: remoteConfig.getValue(authAttemptsKey.name)
                .ifEmpty { "5" }.toInt()
        val maxIteration = it[maxIterationKey]
            ?: remoteConfig.getValue(maxIterationKey.name)
                .ifEmpty { "5" }.toInt()
        // An empty remote value gives an increment of 1.
        val serverUnavailableIncrement = it[serverUnavailableIncrementKey]
            ?: remoteConfig.getValue(serverUnavailableIncrementKey.name)
                .ifEmpty { "1" }.toInt()
        val checkTimestampKey = it[checkTimestampKeyKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultCheckTimestamp
        // An empty remote value gives 0.
        val percentPurchaseCancel = it[percentPurchaseCancelKey]
            ?: remoteConfig.getValue(percentPurchaseCancelKey.name).ifEmpty { "0" }.toInt()

        val uIDs = it[uIDsKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultUids
        val uid = it[uidKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultUid
        val sector = it[sectorKey] ?: PreferenceHelper.LIB_PREFERENCES.defaultSector
        // Arguments are positional and must follow the LibPreferences constructor order. Swapping
        // two neighbours of the same type still compiles and silently misassigns them. The first
        // argument is always true, and the raw Preferences goes last. emit suspends until the
        // downstream collector has handled the value.
        collector.emit(
            LibPreferences(
                true, googlePayButton, googlePanButton, google3dsButton, syncDaysExpiration,
                haveReadWriteFeature, remoteConfig_,
                adminRemoteConfig, minVersion, getTicketTimeAverage, orderTicketTimeAverage,
                getTicketTimeout, writeTicketTimeout,
                checkTicketsTimeout, getUnconfirmedTimeout, sendDataTimeout,
                keepAliveHttpTimeout, keepAliveHttpTimeoutCoefficient, httpTimeout,
                fpsNextTry, readCardDataTimeout, getUnconfirmedCount, writeProblemCount,
                delayCount, fpsCount,
                crashlitics, serverCheckValue, nfcStartReading, nfcConfirmReading,
                ip, port, domain, serverCertificatePath, domainState, dcId,
                backend, paymentService, minPrice, sectors,
                payType, bankErrorIgnored, readType, recovery, breakCard, breakCardType,
                zeroingBlockNumber, zeroingBlockData, problematicDeviceEmulation,
                confirmExTest, disruptionCancelExTest, disruptionConfirmExTest,
                keyType, httpDebug, testCard, isAdmin,
                readAttempts, authAttempts, maxIteration, serverUnavailableIncrement,
                checkTimestampKey, percentPurchaseCancel, uIDs, uid, sector, it
            )
        )
    }
}
