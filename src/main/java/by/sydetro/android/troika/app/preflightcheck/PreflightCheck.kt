package by.sydetro.android.troika.app.preflightcheck

import javax.inject.Inject

/**
 * The checks that run before a card is read on the home screen: NFC present and with a chip that
 * reads the card, NFC switched on, battery not critically low.
 */
class PreflightCheck @Inject constructor(private val strategy: PreflightCheckStrategy) {

    /** The first check that fails, in the order above, or SUCCESS. */
    fun check(): TroikaViewModel.PreflightCheckStatus = when {
        !strategy.isNfcAvailable() || !strategy.isNfcActive() -> TroikaViewModel.PreflightCheckStatus.NFC_MISSING
        !strategy.isNfcEnabled() -> TroikaViewModel.PreflightCheckStatus.AGREEMENT_REQUIRED
        strategy.isBatteryLow() -> TroikaViewModel.PreflightCheckStatus.LOW_BATTERY
        else -> TroikaViewModel.PreflightCheckStatus.SUCCESS
    }
}
