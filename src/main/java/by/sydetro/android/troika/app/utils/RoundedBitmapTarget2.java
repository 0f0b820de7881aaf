/*
 * Glide bitmap target that wraps every loaded bitmap in a RoundedBitmapDrawable built from the
 * stored context's resources and sets it, circular, on the ImageView passed to the constructor.
 */
package by.sydetro.android.troika.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class RoundedBitmapTarget2 extends BitmapImageViewTarget {
    public ImageView imageView;
    public Context context;

    @Override
    public void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        // Marking the drawable circular replaces any corner radius, so the bitmap is drawn clipped
        // to a circle.
        circularBitmapDrawable.setCircular(true);
        imageView.setImageDrawable(circularBitmapDrawable);
    }

    protected RoundedBitmapTarget2(ImageView imageView, Context context) {
        super(imageView);
        this.imageView = imageView;
        this.context = context;
    }
}
