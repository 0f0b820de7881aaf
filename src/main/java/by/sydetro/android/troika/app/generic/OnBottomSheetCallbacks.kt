package by.sydetro.android.troika.app.generic

/**
 * Callbacks of the promo bottom sheet: turning its arrow and refreshing its content.
 */
interface OnBottomSheetCallbacks {
    fun rotateView(start: Float, end: Float)

    fun refreshBottomSheet()
}
