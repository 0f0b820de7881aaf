package by.sydetro.android.troika.app.generic.image

import android.graphics.Bitmap
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Same as the other round targets: subclass-only construction, and every delivered bitmap throws
 * NullPointerException.
 */
class RoundImageFromUrlWithoutCacheTarget2 protected constructor() : BitmapImageViewTarget(null) {
    override fun setResource(bitmap: Bitmap?) {
        // this target has no view to draw into
        throw NullPointerException()
    }
}
