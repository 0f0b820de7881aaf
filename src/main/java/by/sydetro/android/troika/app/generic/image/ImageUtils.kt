/*
 * Loads a url into an ImageView with Glide. It shows the empty-photo placeholder while loading,
 * turns off animation and disk caching, and passes load events to an optional listener.
 */
package by.sydetro.android.troika.app.generic.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import by.sydetro.android.troika.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

object ImageUtils {
    fun displayImage(
        context: Context,
        url: String,
        imageView: ImageView,
        listener: RequestListener<Drawable>?
    ) {
        // With DiskCacheStrategy.NONE, each call fetches again instead of reading a copy stored on
        // disk.
        val options = RequestOptions()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_empty_photo)

        Glide
            .with(context)
            .load(url)
            .apply(options)
            .listener(listener)
            .into(imageView)
    }
}
