/*
 * Hosts the write-success screen. onCreate inflates the layout and sets up the toolbar with a
 * title from the SDK, then initFragment wires everything together. initFragment builds a
 * WriteSuccessComponent from the activity's SDK and a new fragment. It injects the presenter into
 * the activity and the SDK into the fragment, and adds the fragment to the container only when
 * there is no saved state.
 */
package by.sydetro.android.troika.app.writesuccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.PaymentdetailsActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import com.google.android.material.R;

import timber.log.Timber;

public class WriteSuccessActivity extends LoggerActivity {

    public WriteSuccessPresenter presenter;

    private void initFragment(Bundle savedInstanceState) {
        WriteSuccessFragment writeSuccessFragment = WriteSuccessFragment.newInstance();
        // The fragment is passed into the presenter module, so the presenter built for the
        // activity uses this fragment as its view.
        WriteSuccessComponent component = DaggerWriteSuccessComponent.builder()
                .setApplicationModule(new TroikaApplicationModule(this, troikaSDK))
                .setPresenterModule(new WriteSuccessPresenterModule(writeSuccessFragment))
                .build();
        component.injectActivity(this);
        component.injectFragment(writeSuccessFragment);
        // Add the fragment to the Activity
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .m()
                    .q(R.id.container, writeSuccessFragment)
                    .h();
        }
    }

    /**
     * Launches the screen with an explicit intent that carries no extras.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, WriteSuccessActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timber.tag applies only to the next log call made on this thread.
        Timber.tag(getClass().getSimpleName());
        Utility.setupActivity(this, null);
        Utility.setContentCallbacks(this, findViewById(android.R.id.content), () -> {
            return;
        }, () -> {
            return;
        }, () -> {
            return;
        });
        PaymentdetailsActivityBinding binding = PaymentdetailsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.w(false);
            actionBar.t(true);
            actionBar.z(troikaSDK.getString("troika_payment_details_title"));
        }
        // On the main thread, inside onCreate: the injection and the fragment's transaction need the activity's lifecycle.
        initFragment(savedInstanceState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs onBackPressedJob and returns true to report the event as handled.
        onBackPressedJob.run();
        return true;
    }
}
