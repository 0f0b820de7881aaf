/*
 * Hosts the troika purse screen. onCreate builds the layout and toolbar and creates the fragment.
 * It injects both this activity and the fragment through DaggerTroikaPurseComponent, then
 * registers this as the application's current activity, finishing the previous one. Back and Up
 * both go through handleBackPress, which may ask the fragment for an exit dialog instead of
 * finishing. onResume starts an update check, and updateLauncher records how an in-app update flow
 * ended.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.TroikaPurseActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.google.android.material.R;

import java.util.Objects;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class TroikaPurseActivity extends LoggerActivity {
    public TroikaPursePresenter presenter;
    public TroikaPurseFragment fragment;
    public TroikaPurseActivityBinding binding;
    /**
     * Registered during field initialization, before the activity starts, as AndroidX requires of
     * result launchers. The callback reads fragment, so it relies on onCreate having set it.
     */
    public ActivityResultLauncher<IntentSenderRequest> updateLauncher = registerForActivityResult(
        new ActivityResultContracts.StartIntentSenderForResult(),
        result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Timber.k("inAppUpdate").k("success");
                DBHelper.Companion.getEditor().putInt("canceled_version", 0).apply();
                APIDetector.Companion.onUpdateInstalled(this);
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                Timber.k("inAppUpdate").k("RESULT_CANCELED");
                // On cancel, stores the current version code under canceled_version and passes
                // true to the fragment's setUpdateRequired.
                DBHelper.Companion.getEditor().putInt("canceled_version",APIDetector.Companion.getVersionCode()).apply();
                fragment.setUpdateRequired(true);
            } else {
                // Any other result code is logged and passes true to the fragment just like a
                // cancel, but canceled_version is left unchanged.
                Timber.i("Update flow failed! Result code: %s" ,result.getResultCode());
                fragment.setUpdateRequired(true);
            }
        });

    public static void start(Context context){
        Intent intent = new Intent(context, TroikaPurseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an update flow or from another screen checks
        // again.
        APIDetector.Companion.checkForUpdate(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back-press job assigned in onCreate and always reports the
        // event as handled.
        onBackPressedJob.run();
        return true;
    }

    private void handleBackPress() {
        // The exit dialog appears when getShowDialog() is show, or when it is condition and
        // isSyncRequired() is true. Any other combination finishes the activity at once.
        if (troikaSDK.getShowDialog() == TroikaSDKHelper.ShowDialog.show
                || (troikaSDK.getShowDialog() == TroikaSDKHelper.ShowDialog.condition && troikaSDK.isSyncRequired())) {
            fragment.showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Passed as a method reference alongside two empty lambdas, so all three keyboard callbacks
     * given to setKeyboardListener do nothing.
     */
    private static void doNothing() {}

    private void setupFragment(Bundle savedInstanceState) {
        // The fragment must exist before the component is built, because the presenter module
        // takes it as the presenter's view.
        fragment = TroikaPurseFragment.newInstance();
        TroikaPurseComponent activityComponent = DaggerTroikaPurseComponent.builder()
                .applicationModule(new TroikaApplicationModule(this, troikaSDK))
                .presenterModule(new TroikaPursePresenterModule(fragment))
                .build();
        // Injecting the activity builds the presenter, whose attachView hands it to the fragment.
        // Injecting the fragment afterwards only sets its SDK.
        activityComponent.inject(this);
        activityComponent.inject(fragment);
        // The fragment-manager calls run only on first creation; after recreation from saved state
        // they are skipped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().m()
                    .q(R.id.container, fragment)
                    .h();
        }
        // Any activity previously registered as current is finished before this one replaces it in
        // troikaApplication.
        if (troikaApplication.getCurrentActivity() != null){
            troikaApplication.getCurrentActivity().finish();
        }
        troikaApplication.setCurrentActivity(this);
    }

    public Runnable createBackPressedJob() {
        return this::handleBackPress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first in onCreate, so both back handling and onSupportNavigateUp have a job to
        // run.
        onBackPressedJob = createBackPressedJob();
        Timber.k(getClass().getSimpleName());
        binding = TroikaPurseActivityBinding.inflate(getLayoutInflater());
        Utility.applyInsets(this, binding.containerLayout);
        Utility.setKeyboardListener(this, findViewById(android.R.id.content), () -> {}, () -> {}, TroikaPurseActivity::doNothing);
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.t(true);
        actionBar.s(true);
        actionBar.w(true);
        actionBar.t(true);
        actionBar.z(getString(2131886368));
        // Component setup and fragment creation run on the main thread, so presenter and
        // fragment are set when onCreate returns.
        setupFragment(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view binding after destruction, so binding must not be used past this point.
        binding = null;
    }
}
