/*
 * Shows an about screen. onCreate applies a theme and insets, sets the layout, makes the toolbar
 * the action bar, and then gives the fragment setup to a single-thread executor that runs
 * addAboutFragment once. The home menu item is handled here, and every other item goes to the
 * superclass.
 */
package by.sydetro.android.troika.app.about;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AboutActivity extends LoggerActivity {

    /**
     * The fragment is added only on a fresh start. When savedInstanceState is non-null, the
     * fragment manager restores the earlier fragment, so adding another one would stack a
     * duplicate.
     */
    public final void addAboutFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Fragment fragment = new AboutFragment();
            getSupportFragmentManager()
                    .m()
                    .b(R.id.container, fragment)
                    .h();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.applyTheme(this, null, 2131952451);
        Utility.applyInsets(this, findViewById(android.R.id.content), () -> {
        }, () -> {
        }, () -> {
        });
        setContentView(2131492892);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(2131886370));
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        // Fails fast with a NullPointerException if setSupportActionBar produced no action bar.
        Objects.requireNonNull(ab);
        ab.s(true);
        ExecutorService executorGetFragment = Executors.newSingleThreadExecutor();
        executorGetFragment.submit(
                () -> addAboutFragment(savedInstanceState)
        );
        // shutdown lets the one submitted task finish but accepts no further tasks, so the
        // executor's thread can end afterwards.
        executorGetFragment.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks the home press as handled, so it is not passed on.
        if (id == android.R.id.home) {
            NavUtils.e(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
