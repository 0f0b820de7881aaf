/*
 * Glide helpers that load a URL into an ImageView with fit-center scaling, disk caching of all
 * data and a caller-given placeholder. loadGif asks for an animated GIF decode, and loadImage asks
 * for the default one. Each request is tied to the passed context through Glide.with.
 */
package by.sydetro.android.troika.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView, Drawable placeholder, RequestListener requestListener) {
        // DiskCacheStrategy.ALL keeps both the downloaded source data and the decoded, transformed
        // result, so showing the same URL again can skip the network.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder);
        if (requestListener != null) {
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .listener(requestListener)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .listener(requestListener)
                    .into(imageView);
        }
    }

    /**
     * Uses the same options as loadImage, with asGif() added before load. The listener is attached
     * only when it is non-null.
     */
    public static void loadGif(Context context, String url, ImageView imageView, Drawable placeholder, RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder);
        if (requestListener != null) {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(requestOptions)
                    .listener(requestListener)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
