/*
 * Turns each raw Preferences snapshot into one LibPreferences object and hands it to the wrapped
 * downstream collector. For every setting a stored preference wins. When the key is absent, the
 * code falls back to an entry of preferenceHelper.remoteConfig (text parsed with a hard-coded
 * default for empty text), a field of PreferenceHelper.LIB_PREFERENCES, a Constants value or a
 * literal. Flags with no fallback read an absent key as false, except nfcStartReading, which reads
 * it as true. A parse or cast failure throws out of emit and so ends the upstream collection.
 */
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

/**
 * Holds the downstream collector that gets each built LibPreferences and the helper whose
 * remoteConfig supplies fallbacks; it is declared for Any, so the type is only checked by the cast
 * inside emit.
 */
class PreferenceHelperMap2Collector(
    private val collector: FlowCollector<PreferenceHelper.LibPreferences>,
    private val preferenceHelper: PreferenceHelper
) : FlowCollector<Any> {

    /**
     * Resolves every setting from the one snapshot, then awaits the downstream emit before
     * returning, so upstream cannot deliver the next snapshot until this one has been handed on.
     */
    override suspend fun emit(value: Any) {
        // Read once per call, so all remote fallbacks for one snapshot come from the same config
        // reference, while a later snapshot sees whatever config the helper holds by then.
        val remoteConfig = preferenceHelper.remoteConfig
        // Any value that is not Preferences fails here with ClassCastException, before a single
        // setting is read.
        val it = value as Preferences

        // The right side of ?: runs only when the stored key is absent, so the remote config is
        // not touched for stored values; remote text becomes true only when it equals "true"
        // ignoring case, so empty text gives false.
        val googlePayButton =
            it[googlePayButtonKey]
                ?: remoteConfig.resolveValue("troika_app_settings_google_pay_should_install").toBoolean()
        val googlePanButton =
            it[googlePanButtonKey]
                ?: remoteConfig.resolveValue("troika_app_settings_google_pan").toBoolean()
        val google3dsButton =
            it[google3dsButtonKey]
                ?: remoteConfig.resolveValue("troika_app_settings_google_3ds").toBoolean()

        // Settings with no remote entry fall back to the field of the same name in
        // PreferenceHelper.LIB_PREFERENCES.
        val syncDaysExpiration = it[syncDaysExpirationKey]
            ?: PreferenceHelper.LIB_PREFERENCES.syncDaysExpiration
        // Left nullable with no fallback, so an absent key reaches LibPreferences as null, unlike
        // the == true flags, which turn absent into false.
        val haveReadWriteFeature = it[haveReadWriteFeatureKey]
        val remoteConfig_ = it[remoteConfigKey] == true
        val adminRemoteConfig = it[adminRemoteConfigKey]
        // Only storage or the fixed literal is used here; there is no remote lookup for this
        // setting.
        val minVersion = it[minVersionKey] ?: 3190115
        // Many numeric settings below follow this chain: stored value, else remote text, with
        // empty text replaced by a default before parsing; e.g. with no stored key and empty
        // remote text, "25000".toInt() gives 25000, while non-numeric remote text throws
        // NumberFormatException out of emit.
        val getTicketTimeAverage = it[getTicketTimeAverageKey]
            ?: remoteConfig.resolveValue("get_ticket_time_average")
                .ifEmpty { "25000" }
                .toInt()
        val orderTicketTimeAverage = it[orderTicketTimeAverageKey]
            ?: remoteConfig.resolveValue("get_ticket_time_average")
                .ifEmpty { "25000" }.toInt()

        // The remote entry is looked up by the preference key's own name, so renaming the key also
        // changes which remote entry is read; e.g. remote text "45000" gives 45000L and empty text
        // gives 60000L.
        val getTicketTimeout = it[getTicketTimeoutKey]
            ?: remoteConfig.resolveValue(getTicketTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val writeTicketTimeout = it[writeTicketTimeoutKey]
            ?: remoteConfig.resolveValue(writeTicketTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val checkTicketsTimeout = it[checkTicketsTimeoutKey]
            ?: remoteConfig.resolveValue(checkTicketsTimeoutKey.name)
                .ifEmpty { "60000" }.toLong()
        val getUnconfirmedTimeout = it[getUnconfirmedTimeoutKey]
            ?: remoteConfig.resolveValue(getUnconfirmedTimeoutKey.name)
                .ifEmpty { "10000" }.toLong()
        val sendDataTimeout = it[sendDataTimeoutKey]
            ?: remoteConfig.resolveValue(sendDataTimeoutKey.name)
                .ifEmpty { "2000" }.toLong()
        // Parsed to Int, unlike the Long timeouts around it; with nothing stored and empty remote
        // text, the timeout resolves to 2000 and the coefficient to 2.
        val keepAliveHttpTimeout = it[keepAliveHttpTimeoutKey]
            ?: remoteConfig.resolveValue(keepAliveHttpTimeoutKey.name)
                .ifEmpty { "2000" }.toInt()
        val keepAliveHttpTimeoutCoefficient = it[keepAliveHttpTimeoutCoefficientKey]
            ?: remoteConfig.resolveValue(keepAliveHttpTimeoutCoefficientKey.name)
                .ifEmpty { "2" }.toInt()
        val httpTimeout = it[httpTimeoutKey]
            ?: remoteConfig.resolveValue(httpTimeoutKey.name)
                .ifEmpty { "15000" }.toLong()

        // Empty remote text gives 0 here, as it also does for delayCount and
        // percentPurchaseCancel.
        val fpsNextTry = it[fpsNextTryKey]
            ?: remoteConfig.resolveValue(fpsNextTryKey.name)
                .ifEmpty { "0" }.toLong()
        val readCardDataTimeout = it[readCardDataTimeoutKey]
            ?: remoteConfig.resolveValue(readCardDataTimeoutKey.name)
                .ifEmpty { "3000" }.toLong()
        // Counts are parsed as Int; with nothing stored or configured they resolve to 3
        // unconfirmed and 5 write problems.
        val getUnconfirmedCount = it[getUnconfirmedCountKey]
            ?: remoteConfig.resolveValue(getUnconfirmedCountKey.name)
                .ifEmpty { "3" }.toInt()
        val writeProblemCount = it[writeProblemCountKey]
            ?: remoteConfig.resolveValue(writeProblemCountKey.name)
                .ifEmpty { "5" }.toInt()
        val delayCount = it[delayCountKey]
            ?: remoteConfig.resolveValue(delayCountKey.name)
                .ifEmpty { "0" }.toInt()
        // taken from the remote config only, the stored value is not read
        val fpsCount = remoteConfig.resolveValue(fpsCountKey.name)
            .ifEmpty { "5" }.toInt()

        // Both an absent key and a stored false give false; only a stored true turns it on.
        val crashlitics = it[crashliticsKey] == true
        // The default "90f" still parses, because String.toFloat on the JVM uses Float.parseFloat,
        // which accepts the f suffix, giving 90.0; remote text with such a suffix parses the same
        // way.
        val serverCheckValue = it[serverCheckValueKey]
            ?: remoteConfig.resolveValue(serverCheckValueKey.name)
                .ifEmpty { "90f" }.toFloat()
        // != false makes an absent key read as true, so nfcStartReading is on by default, while
        // nfcConfirmReading below needs an explicit stored true.
        val nfcStartReading = it[nfcStartReadingKeyKey] != false
        val nfcConfirmReading = it[nfcConfirmReadingKeyKey] == true
        // Connection settings fall back straight to Constants, with no remote lookup.
        val ip = it[ipKey] ?: Constants.ip
        val port = it[portKey] ?: Constants.port
        val domain = it[domainKey] ?: Constants.domain
        val serverCertificatePath =
            it[serverCertificatePathKey] ?: Constants.serverCertificatePath
        // The remote entry name here is a fixed literal rather than the key's name; empty remote
        // text falls back to Constants.initialState.
        val domainState = it[domainStateKey]
            ?: remoteConfig.resolveValue("domain_hierarchy_default_dc")
                .ifEmpty { Constants.initialState }
        val dcId = it[dcIdKey] ?: -1
        val backend = it[backendKey] ?: Constants.urlTemplate
        val paymentService = it[paymentServiceKey] ?: PreferenceHelper.LIB_PREFERENCES.paymentService
        val minPrice = it[minPriceKey]
            ?: remoteConfig.resolveValue(minPriceKey.name)
                .ifEmpty { "10" }.toDouble()
        val sectors = it[sectorsKey] ?: PreferenceHelper.LIB_PREFERENCES.sectors

        //библиотечные параметры
        val payType = it[payTypeKey] ?: PreferenceHelper.LIB_PREFERENCES.payType
        // Like payType, each setting from here down to keyType comes only from storage or
        // LIB_PREFERENCES, except problematicDeviceEmulation, which is false unless stored as
        // true; none of them consults the remote config.
        val bankErrorIgnored = it[bankErrorIgnoredKey] ?: PreferenceHelper.LIB_PREFERENCES.bankErrorIgnored
        val readType = it[readTypeKey] ?: PreferenceHelper.LIB_PREFERENCES.readType
        val recovery = it[recoveryKey] ?: PreferenceHelper.LIB_PREFERENCES.recovery
        val breakCard = it[breakCardKey] ?: PreferenceHelper.LIB_PREFERENCES.breakCard
        val breakCardType = it[breakCardTypeKey] ?: PreferenceHelper.LIB_PREFERENCES.breakCardType

        val zeroingBlockNumber = it[zeroingBlockNumberKey] ?: PreferenceHelper.LIB_PREFERENCES.zeroingBlockNumber
        val zeroingBlockData = it[zeroingBlockDataKey] ?: PreferenceHelper.LIB_PREFERENCES.zeroingBlockData
        val problematicDeviceEmulation = it[problematicDeviceEmulationKey] == true
        val confirmExTest = it[confirmExTestKey]  ?: PreferenceHelper.LIB_PREFERENCES.confirmExTest
        val disruptionCancelExTest = it[disruptionCancelExTestKey] ?: PreferenceHelper.LIB_PREFERENCES.disruptionCancelExTest
        val disruptionConfirmExTest = it[disruptionConfirmExTestKey] ?: PreferenceHelper.LIB_PREFERENCES.disruptionConfirmExTest
        val keyType = it[keyTypeKey] ?: PreferenceHelper.LIB_PREFERENCES.keyType

        // These three flags are off unless a stored true is present; an absent key gives false.
        val httpDebug = it[httpDebugKey] == true
        val testCard = it[testCardKey] == true
        val isAdmin = it[isAdminKey] == true
        // With nothing stored and empty remote text, the attempt and iteration limits resolve to 5
        // and the increment to 1.
        val readAttempts = it[readAttemptsKey]
            ?: remoteConfig.resolveValue(readAttemptsKey.name)
                .ifEmpty { "5" }.toInt()
        val authAttempts = it[authAttemptsKey]
            ?: remoteConfig.resolveValue(authAttemptsKey.name)
                .ifEmpty { "5" }.toInt()
        val maxIteration = it[maxIterationKey]
            ?: remoteConfig.resolveValue(maxIterationKey.name)
                .ifEmpty { "5" }.toInt()
        val serverUnavailableIncrement = it[serverUnavailableIncrementKey]
            ?: remoteConfig.resolveValue(serverUnavailableIncrementKey.name)
                .ifEmpty { "1" }.toInt()
        // Read from storage or LIB_PREFERENCES only, with no remote fallback.
        val checkTimestampKey = it[checkTimestampKeyKey] ?: PreferenceHelper.LIB_PREFERENCES.checkTimestampKey
        val percentPurchaseCancel = it[percentPurchaseCancelKey]
            ?: remoteConfig.resolveValue(percentPurchaseCancelKey.name).ifEmpty { "0" }.toInt()

        // The stored uid wins; otherwise LIB_PREFERENCES.testUid is used.
        val uIDs = it[uIDsKey] ?: PreferenceHelper.LIB_PREFERENCES.uIDs
        val uid = it[uidKey] ?: PreferenceHelper.LIB_PREFERENCES.testUid
        val sector = it[sectorKey] ?: PreferenceHelper.LIB_PREFERENCES.sector
        // Arguments are positional, so their order must match the LibPreferences constructor
        // exactly; swapping two values of the same type still compiles but puts settings in the
        // wrong fields. The first argument is the literal true, and the last passes the raw
        // Preferences snapshot along with the resolved values.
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
