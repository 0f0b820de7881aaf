package by.sydetro.android.troika.app.generic

/**
 * Marker interface with no members; it only tags implementing classes.
 */
interface OnBottomSheetCallbacks {
    // added for app-home: used by troika/TroikaPromoFragment.kt, unnamed/StatusCallback.kt
    fun rotateView(start: Float, end: Float)

    fun refreshBottomSheet()
}
