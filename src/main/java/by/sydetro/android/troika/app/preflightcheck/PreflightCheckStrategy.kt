package by.sydetro.android.troika.app.preflightcheck

/**
 * What the phone offers for reading the card: an NFC adapter, whether it is on, whether its chip
 * reads MIFARE Classic, and the battery state (di/PreflightCheckStrategyImpl).
 */
interface PreflightCheckStrategy {
    fun isNfcAvailable(): Boolean

    fun isNfcEnabled(): Boolean

    fun isNfcActive(): Boolean

    fun isBatteryLow(): Boolean
}
