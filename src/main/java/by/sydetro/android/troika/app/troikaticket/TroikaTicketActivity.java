/*
 * Hosts the ticket fragment and turns NFC tag events into a finished activity result. onCreate
 * inflates the layout, sets up the toolbar and calls setupFragment, which builds the component so
 * the activity gets a presenter and the fragment gets the SDK. A tag arriving through onNewIntent
 * or onTagIntent ends the screen via finishWithIntent, which resets the SDK transaction and
 * returns the intent as RESULT_OK. Back and up navigation instead cancel the transaction and
 * finish without a result.
 */
package by.sydetro.android.troika.app.troikaticket;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.TroikaTicketActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.HexUtils;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.google.android.material.R;

import java.util.Date;
import java.util.Objects;


import timber.log.Timber;

public class TroikaTicketActivity extends LoggerActivity implements CardReader.CardCallback {
    /**
     * Static, so every instance shares it. It is set true in onCreate, onStart and onResume, and false in
     * onPause and onStop.
     */
    public static boolean inForeground;
    public TroikaTicketFragment fragment;
    public TroikaTicketActivityBinding binding;
    /**
     * Taken when the object is constructed, before onCreate, so every tag delay is measured from
     * object creation.
     */
    public Date startTime = new Date();

    public TroikaTicketPresenter presenter;

    public TroikaTicketActivity() {
    }

    /**
     * Cancels the SDK transaction before finish(). No result is set, so the caller receives the
     * default RESULT_CANCELED.
     */
    private void closeTicket() {
        troikaSDK.cancelTransaction();
        finish();
    }

    public Runnable createBackPressedJob() {
        return this::closeTicket;
    }

    /**
     * Forwards to the fragment with the localized parse title, passing show through unchanged.
     */
    public void showParseResult(int result, String transportTitle, boolean show) {
        fragment.showInfo(result, troikaSDK.getLocalizedText("ticket_parse_title"), transportTitle, show);
    }

    private void setupFragment(Bundle savedInstanceState) {
        fragment = TroikaTicketFragment.newInstance();
        // troikaSDK is read here before injectActivity runs, so the application module is built
        // from whatever value the field already holds.
        TroikaTicketComponent component = DaggerTroikaTicketComponent.builder()
                .setApplicationModule(new TroikaApplicationModule(this, troikaSDK))
                .setPresenterModule(new TroikaTicketPresenterModule(fragment))
                .build();

        // The activity is injected first, so the presenter is built and calls setPresenter on the
        // fragment before the fragment receives its SDK.
        component.injectActivity(this);
        component.injectFragment(fragment);

        // On a fresh start the new fragment is passed to the fragment manager under
        // R.id.container. After recreation the field is instead set to what the manager returns
        // for that id, and later calls such as showWarning go to that instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().m()
                    .q(R.id.container, fragment)
                    .h();
        } else {
            fragment = (TroikaTicketFragment) getSupportFragmentManager().i0(R.id.container);
        }
    }

    /**
     * Static, so the answer reflects whichever instance last changed inForeground.
     */
    public static boolean isInBackground() {
        return !inForeground;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSupportNavigateUp runs this same stored job, so the toolbar up arrow closes the ticket
        // the same way.
        onBackPressedJob = createBackPressedJob();
        inForeground = true;

        Timber.tag(getClass().getSimpleName());

        binding = TroikaTicketActivityBinding.inflate(getLayoutInflater());
        Utility.applyInsets(this, binding.containerLayout);
        Utility.addLayoutListeners(this, findViewById(android.R.id.content), () -> {
        }, () -> {
        }, () -> {
        });
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.t(true);
        actionBar.s(true);
        actionBar.w(true);
        actionBar.t(true);
        actionBar.z(getString(2131886367));
        // Fragment setup runs on the main thread, so fragment and presenter are set once
        // onCreate returns.
        setupFragment(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The binding is released before super.onDestroy(); any code that reads binding after this
        // point sees null.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();

        // Only tech-discovered NFC intents are handled; any other action is passed to super and
        // otherwise ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            long timestamp = new Date().getTime();
            long delay = timestamp - startTime.getTime();
            Timber.tag("offline_read_log").a("onNewIntent. tag received in %s mils after start", delay);
            // A tag is ignored only when it arrives within 500 ms and its UID hex equals the last
            // UID. For example, 300 ms with the same UID is dropped, while 300 ms with another UID
            // or 700 ms with any UID finishes.
            if (delay > 500 || !HexUtils.toHex(TroikaSDKHelper.getLastUidBytes()).equals(HexUtils.toHex(TroikaSDKHelper.instance.getTag().getId()))) {
                finishWithIntent(intent);
            }
        }
    }

    /**
     * Order: the SDK transaction is reinitialised and then cancelled, and the tag intent is
     * returned as RESULT_OK data before finish().
     */
    public final void finishWithIntent(Intent intent) {
        Timber.tag("offline_read_log").a("onNewIntent. reinit transaction");
        troikaSDK.reinitTransaction();
        troikaSDK.cancelTransaction();
        setResult(Activity.RESULT_OK, intent);
        Timber.tag("offline_read_log").a("setResult %s", intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        // Returning to the screen while an operation is unconfirmed closes it at once, without
        // setting a result.
        if (troikaSDK.checkUnconfirmed()) {
            Timber.tag("offline_read_log").a("checkUnconfirmed");
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        inForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        inForeground = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressedJob.run();
        return true;
    }

    /**
     * Unlike onNewIntent, only the timing is checked here; the tag UID is not compared.
     */
    @Override
    public void onTagIntent(Intent intent, boolean timeOut) {
        // Tags delivered within 500 ms of start are treated as duplicates
        long delay = new Date().getTime() - startTime.getTime();
        if (delay > 500) {
            Timber.tag("offline_read_log").a("onCardRead intent %s", intent);
            finishWithIntent(intent);
        } else {
            Timber.tag("offline_read_log").a("intent duplicate %s", intent);
        }
    }

    @Override
    public void onReaderStopped() {

    }

    /**
     * Uses the same fragment slot as showParseResult, but with the warning title and the last flag
     * fixed to false.
     */
    public void showWarning(int warning, String warningTitle) {
        fragment.showInfo(warning, troikaSDK.getLocalizedText("ticket_warning_title"), warningTitle, false);
    }
}
