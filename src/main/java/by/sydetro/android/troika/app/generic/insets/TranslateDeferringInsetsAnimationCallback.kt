package by.sydetro.android.troika.app.generic.insets

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Moves [view] (and [secondView]) up with the keyboard while it animates in or out, by the part of
 * the keyboard's inset the system bars do not already take; RootViewDeferringInsetsCallback pads
 * the root by the keyboard once the animation ends, so the views go back then. With
 * [continueOnSubtree] the animation also reaches the views below [view].
 */
class TranslateDeferringInsetsAnimationCallback(
    private val view: View,
    private val secondView: View?,
    continueOnSubtree: Boolean
) : WindowInsetsAnimationCompat.Callback(if (continueOnSubtree) DISPATCH_MODE_CONTINUE_ON_SUBTREE else DISPATCH_MODE_STOP) {

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val shift = -(ime.bottom - bars.bottom).coerceAtLeast(0).toFloat()
        view.translationY = shift
        secondView?.translationY = shift
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        view.translationY = 0f
        secondView?.translationY = 0f
    }
}
