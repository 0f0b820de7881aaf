package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowInsetsCompat

import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment
import by.sydetro.android.troika.app.troika.TroikaPromoFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.search.SearchView

/**
 * Touch listener shared by several views; [kind] selects the behaviour.
 */
class TouchListener(@JvmField val view: Any, @JvmField val kind: Int) : View.OnTouchListener {

    /**
     * The kind value picks the handler, and any value other than 0 or 1 is treated as the purse
     * fragment.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                val fragment = view as TroikaPromoFragment
                val mainActivity = fragment.requireActivity() as TroikaActivity
                // Only the release of a touch is checked, so a drag that ends on the view also
                // expands the sheet.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // Expands the bottom sheet when it is collapsed
                    if (mainActivity.bottomSheet != null && mainActivity.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) if (mainActivity.bottomSheet != null) {
                        mainActivity.bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                // Called on release only when the view will not perform the click itself.
                // The false return leaves the event to the view.
                if (event.actionMasked == MotionEvent.ACTION_UP && !v.isClickable) v.performClick()
                false
            }

            else -> {
                val fragment = view as TroikaPurseFragment
                // Acts on press only, using the IME insets type. The false return leaves the event
                // unconsumed.
                if (event.actionMasked == MotionEvent.ACTION_DOWN)
                    fragment.getWindowInsetsController().show(WindowInsetsCompat.Type.ime())
                false
            }
        }
    }
}
