package by.sydetro.android.troika.app.payment

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws its character followed by the width of a space: a separator the input field shows (e.g.
 * between the groups of a phone number, FpsInputTextWatcher) without it being part of the text.
 */
class CustomSpan : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return (paint.measureText(text ?: "", start, end) + paint.measureText(" ")).roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText(text ?: return, start, end, x, y.toFloat(), paint)
    }
}
