package by.sydetro.android.troika.app.generic.image

import android.graphics.Bitmap
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Only subclasses can construct it. Any bitmap delivered to it throws NullPointerException.
 */
class RoundImageFromUrlTarget protected constructor() : BitmapImageViewTarget(null) {
    override fun setResource(bitmap: Bitmap?) {
        // this target has no view to draw into
        throw NullPointerException()
    }
}
