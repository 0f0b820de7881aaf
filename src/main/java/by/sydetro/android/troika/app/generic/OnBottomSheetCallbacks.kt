package by.sydetro.android.troika.app.generic

/**
 * Marker interface with no members; it only tags implementing classes.
 */
interface OnBottomSheetCallbacks {
    fun rotateView(start: Float, end: Float)

    fun refreshBottomSheet()
}
