/*
 * Hosts the legal-documents offer screen. On create it marks the window secure, applies a
 * NoActionBar theme, sets the scrolling layout, makes its toolbar the action bar with a title from
 * resources, and on a first create places an OfferFragment in the container. The toolbar's home
 * item is handled with NavUtils.e; other items go to the superclass.
 */
package by.sydetro.android.troika.app.offer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfferActivity extends LoggerActivity {
    private void showOfferFragment(Bundle savedInstanceState) {
        // Skipped when savedInstanceState is not null, that is, on a re-creation rather than a
        // first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .m()
                    .b(R.id.recursively_file_fragment_container, new OfferFragment())
                    .h();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes Android treat the window's content as secure, blocking screenshots and
        // display on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Utility.applyTheme(this, null, R.style.NoActionBar);
        // Called with three no-op callbacks, on the content view, before setContentView.
        Utility.setupWindowInsets(this, findViewById(android.R.id.content), () -> {}, () -> {}, () -> {});
        setContentView(R.layout.activity_scrolling);
        // findViewById only finds the toolbar after setContentView above; called earlier it would
        // return null and setTitle would throw.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.check_legal_documents_title));
        setSupportActionBar(toolbar);

        // requireNonNull throws NullPointerException if no support action bar was set;
        // setSupportActionBar has just set one.
        Objects.requireNonNull(getSupportActionBar()).s(true);

        // The offer fragment is added on the main thread
        showOfferFragment(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the home item as handled; any other item is left to the superclass.
        if (id == android.R.id.home) {
            NavUtils.e(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
