/*
 * Lets a listener hear a bottom sheet View's new state, given as an Int.
 */
package by.sydetro.android.troika.app.troika

import android.view.View

interface OnBottomSheetCallbacks {
    fun onStateChanged(bottomSheet: View, newState: Int)
}
