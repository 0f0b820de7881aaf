/*
 * Back-invoked callback that forwards to a MaterialBackHandler (kind 0), a Kotlin function (kind
 * 1) or a Runnable (any other kind), so target must match kind.
 */
package unnamed

import android.window.OnBackInvokedCallback

import com.google.android.material.motion.MaterialBackHandler

class MultiBackInvokedCallback(val target:Any, val kind: Int) :
    OnBackInvokedCallback {
    override fun onBackInvoked() {
        when(kind) {
            0 -> (target as MaterialBackHandler).handleBackInvoked()
            1 -> (target as () -> Unit).invoke()
            else -> (target as Runnable).run()
        }
    }
}
