/*
 * Lets Html.fromHtml show images from the Internet: getDrawable returns an empty placeholder at
 * once, then an IO coroutine loads the bitmap with Picasso, scales it, fills the placeholder and
 * re-sets the TextView's text on the main thread so the new bounds get laid out.
 */
package by.sydetro.android.troika.app.utils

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

/***
 * Used for showing images from the Internet with Html.fromHtml() - custom
 * ImageGetter solution
 */
class ImageGetter( val res: Resources, val htmlTextView: TextView) : Html.ImageGetter {

    /**
     * Uses the system display metrics, so this is the device screen's width, not the TextView's.
     */
    fun measureScreenWidth(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels
    }

    override fun getDrawable(url: String): Drawable {
        val urlDrawable = BitmapDrawablePlaceHolder(res, null)
        //gets the image from the Internet and creates bitmap
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val bitmap = Picasso.get().load(url).get()
                var drawable = BitmapDrawable(res, bitmap)

                //resize the bitmap
                val drawableBoundWidth = measureScreenWidth() - 150
                // Keeps the aspect ratio: on a 1080 px screen the width is 930, and an 800x400
                // image has ratio 2, giving a bottom edge of 465.
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                val drawableBoundHeight = (drawableBoundWidth / ratio).toInt()
                drawable?.setBounds(10, 20, drawableBoundWidth, drawableBoundHeight)
                urlDrawable.setDrawable(drawable as Drawable)
                urlDrawable.setBounds(10, 20, drawableBoundWidth, drawableBoundHeight)

                //reloads the HTML so the attached TextView shows the loaded image
                withContext(Dispatchers.Main) {
                    // Setting the same text again forces a new layout, so the image span picks up
                    // the placeholder's new bounds.
                    htmlTextView.setText(htmlTextView.text)
                }
            } catch (e: Throwable ) {
                // load failures are ignored, the placeholder stays empty
            }
        }
        return urlDrawable
    }


    class BitmapDrawablePlaceHolder(res: Resources, bitmap: Bitmap?) : BitmapDrawable(res, bitmap) {

        private var drawable: Drawable? = null

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
        }

        /**
         * Draws only the loaded drawable; before loading finishes, or after a failure, nothing is
         * drawn.
         */
        override fun draw(canvas: Canvas) {
            if (drawable != null) {
                drawable!!.draw(canvas)
            }
        }
    }

}
