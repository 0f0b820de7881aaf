/*
 * A FrameLayout-based button view with companion enums for its background (DEFAULT, WHITE_COLOR)
 * and text (PAY) options, and a design model that onMeasure reads after the default measurement.
 */
package taldavel.sdk.sberpaysdk.view

import android.widget.FrameLayout
import taldavel.sdk.sberpaysdk.R
import taldavel.sdk.sberpaysdk.view.model.SberButtonDesignModel
import kotlin.math.max

class SberButton protected constructor() : FrameLayout(null) {
    companion object {

        enum class ButtonBackground {
            DEFAULT, WHITE_COLOR
        }

        enum class ButtonText {
            PAY
        }

    }

    /**
     * This must be assigned before the first measure pass, because reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mStyleAttributes: SberButtonDesignModel

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val styleAttributes = mStyleAttributes
    }

    /**
     * Reads the regular minimum height in pixels and takes the larger of it and measuredHeight.
     * Every path ends by throwing NullPointerException.
     */
    private fun getCorrectHeight(): Int {
        val minHeight = resources.getDimensionPixelSize(R.dimen.taldavel_button_regular_min_height)
        max(measuredHeight, minHeight)
        throw NullPointerException()
    }
}
