/*
 * Shows one image full screen from the "url" and "type" intent extras, with a progress bar visible
 * until loading ends. When the type mentions gif, the request goes through ImageUtils.loadGif;
 * otherwise it goes through ImageUtils.loadImage. Both get a listener that hides the bar on
 * success and on failure alike. A null type always takes the still-image path.
 */
package by.sydetro.android.troika.app.generic.image;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.utils.ImageUtils;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

public class PhotoViewerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        String urlToShow = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        ImageView imageView = findViewById(R.id.image);
        ProgressBar progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // The type is lowercased with the SDK's current locale before the substring test. So
        // "image/GIF" becomes "image/gif" and selects the GIF loader, while "image/png" or a
        // missing extra falls to the else branch.
        if (type != null && type.toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale())).contains("gif")) {
            ImageUtils.loadGif(PhotoViewerActivity.this, urlToShow, imageView, null, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide handle the outcome itself, so the loaded or error
                    // drawable still reaches the ImageView; the listener only hides the progress
                    // bar.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            ImageUtils.loadImage(PhotoViewerActivity.this, urlToShow, imageView, null, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }
}
