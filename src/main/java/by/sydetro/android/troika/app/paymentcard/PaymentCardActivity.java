/*
 * Screen that reads an EMV payment card over NFC and shows what it finds. NFC intents arrive
 * through onTagIntent or onNewIntent and go to handleTag, which opens an IsoDep link and reads it
 * on a one-off background thread. readCard posts every UI update back through the main-thread
 * handler and ends each read with finishReading. onCreate builds the layout and action bar, then
 * setupFragment attaches the fragment and runs the component that sets this activity's presenter
 * and the fragment's SDK. The fragment field is used by the posted tasks, so it must be set before
 * any tag is handled.
 */
package by.sydetro.android.troika.app.paymentcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;

import by.sydetro.android.cardreader.model.EmvCard;
import by.sydetro.android.cardreader.parser.EmvParser;
import by.sydetro.android.cardreader.provider.Provider;
import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.cardreader.utils.CroutonUtils;
import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.PaymentdetailsActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import com.google.android.material.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class PaymentCardActivity extends LoggerActivity implements CardReader.CardCallback {

    /**
     * Bound to the main looper so that results produced on the reader thread are applied on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PaymentCardFragment fragment;
    public PaymentCardActivity activity;
    public ActionBar actionBar;
    public Context context;
    public PaymentdetailsActivityBinding binding;

    public PaymentCardPresenter presenter;

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, PaymentCardActivity.class);
        activity.startActivity(intent);
    }

    public void handleTag(Tag tag) {
        // Tags that arrive before setupFragment has run are dropped, because every UI update below
        // goes through the fragment.
        if (fragment == null) {
            return;
        }
        Provider provider = new Provider();
        fragment.setLoading(true);
        // IsoDep.get returns null for tags without ISO-DEP support; such a card is reported as
        // unknown and loading is turned off straight away.
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            try {
                // Any failure while showing the message is swallowed so that loading is still
                // turned off below.
                CroutonUtils.showCrouton(this, troikaSDK.getLocalizedString("error_card_unknown"), CroutonUtils.CoutonColor.BLACK);
            } catch (Throwable ignored) {
            }
            fragment.setLoading(false);
            return;
        }
        // A new single-thread executor per tag keeps the blocking card I/O off the main thread;
        // shutdown lets the submitted read finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> readCard(provider, isoDep));
        executor.shutdown();
    }

    @Override
    public void onTagIntent(Intent intent, boolean emulatedUse) {
        String action = intent.getAction();
        Timber.d(action);
        Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Only tech-discovered intents that carry a tag start a read; other actions are just
        // logged.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) && nfcTag != null) {
            handleTag(nfcTag);
        }
    }

    @Override
    public void onReaderStopped() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.k(getClass().getSimpleName());

        activity = this;
        context = getBaseContext();

        binding = PaymentdetailsActivityBinding.inflate(getLayoutInflater());
        Utility.setupActivity(activity, null);
        Utility.checkNfcVolume(activity, activity.findViewById(android.R.id.content), () -> {}, () -> {}, () -> {});

        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.w(false);
            actionBar.t(true);
            actionBar.z(troikaSDK.getLocalizedString("troika_app_payment_card"));
        }

        // The fragment is set up on the main thread; tags arriving before fragment is assigned are
        // ignored.
        setupFragment(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Timber.k("nfc_volume").k("restore on destroy");
        Utility.restoreNfcVolume(this);
        super.onDestroy();
        // Cleared after super.onDestroy so the destroyed view tree is no longer referenced.
        binding = null;
    }

    private void setupFragment(Bundle savedInstanceState) {
        fragment = PaymentCardFragment.newInstance();
        // On a fresh start the new fragment goes into the container; after recreation the fragment
        // the manager restored is reused, and a new one is added only if none was restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().m().q(R.id.container, fragment).h();
        } else {
            fragment = (PaymentCardFragment) getSupportFragmentManager().i0(R.id.container);
            if (fragment == null) {
                fragment = PaymentCardFragment.newInstance();
                getSupportFragmentManager().m().q(R.id.container, fragment).h();
            }
        }

        // Built only after fragment has its final value, because the presenter module captures
        // that fragment as the presenter's view.
        PaymentCardComponent component = DaggerPaymentCardComponent.builder()
                .applicationModule(new TroikaApplicationModule(activity, troikaSDK))
                .presenterModule(new PaymentCardPresenterModule(fragment))
                .build();
        // Activity injection creates the presenter, which attaches to the fragment; the fragment
        // then receives the SDK.
        component.injectActivity(this);
        component.injectFragment(fragment);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (nfcTag != null) {
                handleTag(nfcTag);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressedJob.run();
        return true;
    }

    public final void readCard(Provider provider, IsoDep isoDep) {
        // Empties the provider's log so it holds only this read's exchange.
        provider.getLog().setLength(0);
        try {
            // a failed connect is only logged; reading below reports the error
            try {
                isoDep.connect();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                Timber.k("onBankCardRead").e(ex);
            }

            try {
                provider.setIsoDep(isoDep);
                EmvParser parser = new EmvParser(provider, true);
                EmvCard card = parser.readEmvCard();
                // A parsed card is always shown first; which message follows depends on whether a
                // card number was read.
                if (card != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(card.getExpireDate());
                    handler.post(() -> showCard(card));
                    // A blank number with the NFC-locked flag shows the locked message; a blank
                    // number without that flag shows no message at all.
                    if (card.getCardNumber().isBlank()) {
                        if (card.isNfcLocked()) {
                            handler.post(() -> showNfcLocked());
                        }
                    } else {
                        handler.post(() -> showCardReadSuccess());
                    }
                } else {
                    handler.post(() -> showUnknownCard());
                }
            } catch (IOException ex) {
                // An I/O failure during reading is reported as a communication error and not as an
                // unknown card.
                handler.post(() -> showCommunicationError());
            } catch (Exception ex) {
                // Any other failure is logged and treated as an unknown card.
                Timber.k("onBankCardRead").e(ex);
                handler.post(() -> showUnknownCard());
            }
        } finally {
            try {
                // Closing is best effort, so the link is released whatever the outcome of the
                // read.
                isoDep.close();
            } catch (IOException ignored) {
            }
            // Posted last, so on the main thread it runs after every result message queued above
            // and always ends the loading state.
            handler.post(() -> finishReading());
        }
    }

    public final void showCard(EmvCard card) {
        fragment.fillCardData(card);
    }

    public final void showCardReadSuccess() {
        CroutonUtils.showCrouton(this, troikaSDK.getLocalizedString("card_read"), CroutonUtils.CoutonColor.GREEN);
    }

    public final void showNfcLocked() {
        CroutonUtils.showCrouton(this, troikaSDK.getLocalizedString("nfc_locked"), CroutonUtils.CoutonColor.ORANGE);
    }

    public final void showUnknownCard() {
        CroutonUtils.showCrouton(this, troikaSDK.getLocalizedString("error_card_unknown"), CroutonUtils.CoutonColor.BLACK);
    }

    public final void showCommunicationError() {
        CroutonUtils.showCrouton(this, troikaSDK.getLocalizedString("error_communication_nfc"), CroutonUtils.CoutonColor.BLACK);
    }

    public final void finishReading(){
        // Runs once per read, on success or failure, and clears the loading indicator set in
        // handleTag.
        Utility.playSound(context, 2131820544);
        fragment.setLoading(false);
    }
}
