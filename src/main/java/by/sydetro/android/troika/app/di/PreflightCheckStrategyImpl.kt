/*
 * Answers preflight questions about the device: whether NFC hardware exists, is switched on and
 * has a supported chip, and whether the battery is too low. Each check reads system state afresh
 * on every call, and the battery threshold comes from the remote config.
 */
package by.sydetro.android.troika.app.di

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.os.BatteryManager
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.hasMifareFeature
import by.sydetro.android.troika.troikasdk.utils.hasNfcAdapter
import by.sydetro.android.troika.troikasdk.utils.hasSupportedNfcChip
import timber.log.Timber

class PreflightCheckStrategyImpl(
    private val context: Context,
    private val remoteConfig: RemoteConfig
) : PreflightCheckStrategy {

    override fun isNfcEnabled(): Boolean {
        if (hasNfcAdapter(context)) {
            // If the adapter lookup throws, the error is logged and NFC is treated as off, so the
            // method returns false instead of throwing.
            val nfcAdapter = try {
                NfcAdapter.getDefaultAdapter(context)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            return nfcAdapter?.isEnabled ?: false
        }
        return false
    }

    override fun isNfcAvailable() = hasNfcAdapter(context)

    @Suppress("MagicNumber")
    override fun isBatteryLow(): Boolean {

        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without subscribing, so nothing needs unregistering.
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { intentFilter ->
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(null, intentFilter)
        }

        var level = 0
        var isCharging = false

        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            isCharging = status == BatteryManager.BATTERY_PLUGGED_AC ||
                    status == BatteryManager.BATTERY_PLUGGED_USB ||
                    status == BatteryManager.BATTERY_PLUGGED_WIRELESS
        }

        Timber.tag(PreflightCheckStrategyImpl::class.java.simpleName)
        Timber.v("BATTERY LEVEL %s", level)

        // The battery counts as low when it is not charging and the level is at or below the
        // threshold. For example, with a threshold of 15, an unplugged level of 15 gives true and
        // 16 gives false. A missing intent leaves the level at 0 and charging false, so it reports
        // low.
        return !(isCharging || level > remoteConfig.resolveValue("batteryCriticalLevel").toLong())
    }

    override fun isNfcActive(): Boolean {
        return try {
            // If the chip check throws SecurityException, the method falls back to the Mifare
            // feature flag, and a null flag counts as false.
            hasSupportedNfcChip(context)
        } catch (_: SecurityException) {
            hasMifareFeature(context) == true
        }
    }

}
