package by.sydetro.android.troika.app.generic.image

import android.graphics.Bitmap
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Constructed only by subclasses. setResource throws NullPointerException whenever a bitmap is
 * delivered.
 */
class RoundImageFromUrlWithoutCacheTarget protected constructor() : BitmapImageViewTarget(null) {
    override fun setResource(bitmap: Bitmap?) {
        // this target has no view to draw into
        throw NullPointerException()
    }
}
