package by.sydetro.android.troika.app.generic.image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ImageGetter class from [Html] docs:
 *
 * Interface to be implemented by a client and called from HTML parsing to allow for retrieving
 * images outside of the HTML text used with the term "image".
 *
 */
class ImageGetter(
    private val res: Resources,
    private val htmlTextView: TextView
) : Html.ImageGetter {
    private class BitmapDrawablePlaceHolder (
        res: Resources,
        bitmap: Bitmap?
    ) : BitmapDrawable(res, bitmap) {
        var drawable: BitmapDrawable? = null
        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }

    override fun getDrawable(url: String): Drawable {
        val holder = BitmapDrawablePlaceHolder(res, null)

        // Picasso get() blocks, so it runs on IO. runCatching swallows failures, which leaves the
        // placeholder empty.
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                val bitmap = Picasso.get().load(url).get()
                val drawable = BitmapDrawable(res, bitmap)
                // The image is fitted to screen width minus 150 px while keeping its aspect ratio.
                // For example, a 1080 px screen gives 930, and an 800x400 image gets height 465.
                val maxWidth = Resources.getSystem().displayMetrics.widthPixels - 150
                val height = (maxWidth /
                        (drawable.intrinsicWidth.toFloat() /
                                drawable.intrinsicHeight)).toInt()

                drawable.setBounds(10, 20, maxWidth, height)

                holder.drawable = drawable
                holder.setBounds(10, 20, maxWidth, height)

                // re-set the text so the loaded image is drawn
                withContext(Dispatchers.Main) {
                    // Reassigning the text makes the TextView lay out again using the
                    // placeholder's new bounds.
                    htmlTextView.text = htmlTextView.text
                }
            }
        }
        return holder
    }
}
