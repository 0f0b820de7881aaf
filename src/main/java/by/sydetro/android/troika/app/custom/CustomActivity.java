/*
 * Hosts a CustomFragment under a toolbar and sends up-navigation through a back job. The job steps
 * back through the fragment's web view history first and finishes the activity only when it cannot
 * go back. The fragment field is either a new instance added on a fresh start or the fragment
 * found in the container after recreation. That setup runs on a single-thread executor at the end
 * of onCreate.
 */
package by.sydetro.android.troika.app.custom;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import com.google.android.material.R;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomActivity extends LoggerActivity {
    public CustomFragment fragment;

    /**
     * Keeps the fragment field matching what is on screen, because finishIfCannotGoBack depends on
     * it. If the lookup after recreation finds nothing, the field is null and going back simply
     * finishes.
     */
    private void showCustomFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Fragment transaction;
            fragment = CustomFragment.newInstance();
            transaction = fragment;
            getSupportFragmentManager().m()
                    .b(2131297191, transaction).h();
        } else {
            fragment = (CustomFragment)getSupportFragmentManager().i0(R.id.container);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressedJob = createBackJob();
        Utility.applyTheme(this, null, 2131952451);
        Utility.applyInsets(this, findViewById(android.R.id.content), () -> {
        }, () -> {
        }, () -> {
        });
        setContentView(2131492913);
        Toolbar mToolbar = findViewById(2131297193);
        mToolbar.setTitle(troikaSDK.getString("nav_custom_activity_title"));
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab);
        ab.s(true);
        ExecutorService executorGetFragment = Executors.newSingleThreadExecutor();
        executorGetFragment.submit(
                () -> showCustomFragment(savedInstanceState)
        );
        executorGetFragment.shutdown();
    }

    /**
     * Up presses never reach the default handling: the back job always decides, and true is always
     * returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressedJob.run();
        return true;
    }

    /**
     * The lambda captures the activity itself, so running the job later acts on this instance's
     * fragment field.
     */
    public Runnable createBackJob() {
        CustomActivity activity = this;
        return () -> activity.finishIfCannotGoBack();
    }

    /**
     * With no fragment, the activity finishes. Otherwise it stays open only when goBackInWebView
     * reports a back step to a page other than the main page.
     */
    public final void finishIfCannotGoBack() {
        if (fragment == null) {
            finish();
        } else {
            if (fragment.goBackInWebView()) {
                return;
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the SDK held by the base class. CustomFragment reads it at the start of
     * onCreateView.
     */
    @Override
    public TroikaSDK getTroikaSDK() {
        return troikaSDK;
    }
}
