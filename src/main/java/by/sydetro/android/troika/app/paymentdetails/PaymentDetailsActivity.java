/*
 * Hosts the payment details screen and connects NFC card taps to it. The static launch helpers
 * fill intent extras that initPayment checks before it attaches the fragment and injects
 * dependencies through the Dagger component. A tap arrives through the foreground dispatcher or
 * onNewIntent and goes to handleTag, which posts readCard to the main thread. In write mode
 * readCard hands a MIFARE Classic tag to the transaction controller; otherwise a background task
 * reads Troika data over IsoDep and reports the outcome with banners, a sound and fragment
 * updates. NFC dispatch is enabled in onResume and disabled in onPause.
 */
package by.sydetro.android.troika.app.paymentdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

import unnamed.ActivityModule;
import unnamed.ActivityPaymentDetailsBinding;
import unnamed.AppLog;
import unnamed.BackgroundTask;
import unnamed.CardChannel;
import unnamed.DaggerPaymentDetailsComponent;
import unnamed.DataUtils;
import unnamed.NfcDispatcher;
import unnamed.NfcForegroundDispatcher;
import unnamed.PaymentDetailsComponent;
import unnamed.PaymentDetailsFragment;
import unnamed.PaymentDetailsModule;
import unnamed.SoundUtils;
import unnamed.StatusBanner;
import unnamed.TransactionController;
import unnamed.TroikaCardData;
import unnamed.TroikaReader;
import unnamed.o0;

public class PaymentDetailsActivity extends LoggerActivity implements NfcDispatcher.Listener {
    /**
     * Main-thread handler: handleTag posts readCard through it, and the background task posts its
     * screen updates through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActivityPaymentDetailsBinding binding;
    public TransactionController transactionController;
    /**
     * Set in onCreate together with baseContext; baseContext is the context later passed to
     * SoundUtils.play.
     */
    public Activity activity;
    public Context baseContext;
    /**
     * Created or recovered in initPayment; handleTag ignores taps while it is still null.
     */
    public PaymentDetailsFragment paymentFragment;
    public o0 actionBar;
    /**
     * Created in onCreate before onResume calls enable on it.
     */
    public NfcForegroundDispatcher nfcForegroundDispatcher;

    /**
     * Finishes the activity when there is no intent, or when the intent asks for none of the four
     * modes: no restore, no recovery, a bonus of 0 and an empty or missing service id. For
     * example, launchRecovery sends bonus 0 and service id "", so only its recovery flag lets it
     * through.
     */
    private void initPayment(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        boolean bRecovery = intent.getBooleanExtra("EXTRA_RECOVERY", false);
        boolean bRestore = intent.getBooleanExtra("EXTRA_RESTORE", false);
        int bonusCount = intent.getIntExtra("EXTRA_BONUS", 0);
        String paymentServiceId = intent.getStringExtra("EXTRA_PAYMENT_SERVICEID");

        if (!bRestore && bonusCount == 0 && !bRecovery && (paymentServiceId == null || paymentServiceId.length() == 0)) {
            finish();
            return;
        }

        // With no saved state this is a first creation, so a new fragment is added to the
        // paymentContent container; otherwise the framework-restored fragment is looked up there.
        if (savedInstanceState == null) {
            paymentFragment = PaymentDetailsFragment.newInstance();
            C()
                    .m()
                    .q(R.id.paymentContent, paymentFragment)
                    .i();
        } else {
            paymentFragment = (PaymentDetailsFragment) C()
                    .h0(R.id.paymentContent);
            if (paymentFragment == null) {
                paymentFragment = PaymentDetailsFragment.newInstance();
            }
        }

        // Must run after paymentFragment is assigned, because the module receives the fragment
        // together with the intent and the logger session.
        PaymentDetailsComponent chain = DaggerPaymentDetailsComponent.builder()
                .activityModule(new ActivityModule(this, super.logger.getSession()))
                .paymentDetailsModule(new PaymentDetailsModule(paymentFragment, intent))
                .build();

        chain.injectActivity(this);
        chain.injectFragment(paymentFragment);
    }

    /**
     * In write mode the tag is patched and opened as MIFARE Classic, and the original tag goes to
     * writeTag only when that succeeds. Any throwable shows the write alert, and the method
     * returns without reading. In read mode the card is read off the main thread.
     */
    private void readCard(Tag tag, CardChannel troikaCardReader) {
        if (paymentFragment.isWriteMode()) {
            try {
                MifareClassic mfc = MifareClassic.get(MfcReadWriterImpl.patchTag(tag));
                if (mfc != null) { // запись через MIFARE Classic
                    transactionController.writeTag(tag);
                }
            } catch (Throwable e) {
                paymentFragment.showWriteAlert(true, "troika_payment_details_write_alert_message_new");
            }
            return;
        }

        // Only proceeds on the main thread; handleTag ensures this by posting the call through
        // mainHandler.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread()))
            return;

        // The prompt is hidden again by hidePrompt, which is posted from the finally block, and
        // once more in onPostExecute.
        paymentFragment.showCardPrompt(true);

        // The result and communicationFailed fields are written in doInBackground and read
        // afterwards in showResult and onPostExecute.
        new BackgroundTask() {
            TroikaCardData result;
            boolean communicationFailed;

            @Override
            public void doInBackground() {

                // Подключаюсь к карте по IsoDep
                IsoDep isoDep = IsoDep.get(tag);
                // When the tag has no IsoDep, a banner is shown and the fields keep their
                // defaults: result is null and communicationFailed is false. onPostExecute
                // therefore also shows the unknown-card banner.
                if (isoDep != null) {
                    communicationFailed = false;
                    try {
                        isoDep.connect();
                        // The channel needs the connected IsoDep before TroikaReader uses it.
                        troikaCardReader.setIsoDep(isoDep);

                        // Читаю реквизиты Тройки
                        result = new TroikaReader(troikaCardReader, true).read();
                        // A null result posts nothing here, and onPostExecute turns it into the
                        // unknown-card banner.
                        if (result != null) {
                            // Настраиваю время
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(result.getDate());

                            // Обновить экран
                            mainHandler.post(this::showResult);

                        }
                    } catch (IOException e) {
                        // The flag makes onPostExecute show the communication error instead of
                        // judging the result.
                        communicationFailed = true;
                    } finally {
                        // Runs whether or not the read succeeded; a failure while closing is
                        // ignored so that the prompt is still hidden.
                        try {
                            isoDep.close();
                        } catch (IOException ignored) {
                        }

                        // Закрыть диалог поднесения карты
                        mainHandler.post(this::hidePrompt);
                    }

                } else {
                    try {
                        StatusBanner.show(PaymentDetailsActivity.this, sdk.getString("error_communication_nfc"),
                                StatusBanner.Color.BLACK);
                    } catch (Throwable ignored) {
                        // ошибку показа сообщения игнорируем
                    }
                }


            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                // Empties the channel's log so it holds only this read.
                troikaCardReader.getLog().setLength(0);
            }

            /**
             * Обновить экран
             */
            private void showResult() {

                paymentFragment.showCardData(result);

            }

            /**
             * Закрыть диалог поднесения карты
             */
            private void hidePrompt() {
                paymentFragment.showCardPrompt(false);

            }

            @Override
            public void onPostExecute(Object values) {
                // Outcome order: a communication failure gives a black banner; a null result gives
                // an unknown-card black banner; non-empty data gives a green card_read banner;
                // empty data on a locked card gives an orange banner; empty data on an unlocked
                // card gives no banner.
                if (!communicationFailed) {
                    if (result != null) {
                        if (DataUtils.isNotEmpty(result.getData())) {
                            StatusBanner.show(PaymentDetailsActivity.this,
                                    sdk.getString("card_read"), StatusBanner.Color.GREEN);
                        } else {
                            if (result.isLocked()) {
                                StatusBanner.show(PaymentDetailsActivity.this,
                                        sdk.getString("nfc_locked"), StatusBanner.Color.ORANGE);
                            }
                        }

                    } else {
                        StatusBanner.show(PaymentDetailsActivity.this, sdk.getString("error_card_unknown"), StatusBanner.Color.BLACK);
                    }
                } else {
                    StatusBanner.show(PaymentDetailsActivity.this, sdk.getString("error_communication_nfc"), StatusBanner.Color.BLACK);

                }

                // The sound plays after every read, whatever the outcome.
                SoundUtils.play(baseContext, 2131755008);

                paymentFragment.showCardPrompt(false);


            }
        }.execute();
    }

    /**
     * The amount goes through toString and Double.valueOf, so an Integer 150 becomes 150.0. A
     * missing amount throws NullPointerException from requireNonNull. The bonus is unboxed through
     * an int cast, so a missing value also throws, and a non-Integer value throws
     * ClassCastException.
     */
    public static void launchPayment(Context context, Map<String, Object> result) {
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtra("EXTRA_PAYMENT_SERVICEID", (String) result.get("EXTRA_PAYMENT_SERVICEID"));
        intent.putExtra("EXTRA_PAYMENT_AMOUNT", Double.valueOf(Objects.requireNonNull(result.get("EXTRA_PAYMENT_AMOUNT")).toString()));
        intent.putExtra("EXTRA_BONUS", (int) result.get("EXTRA_BONUS"));
        intent.putExtra("EXTRA_RESTORE", false);
        context.startActivity(intent);
    }

    /**
     * Bonus 0 and an empty service id leave the recovery flag as the only thing that passes the
     * check in initPayment.
     */
    public static void launchRecovery(Context context) {
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtra("EXTRA_BONUS", 0);
        intent.putExtra("EXTRA_PAYMENT_SERVICEID", "");
        intent.putExtra("EXTRA_RECOVERY", true);
        intent.putExtra("EXTRA_PAYMENT_SERVICEID", "");
        context.startActivity(intent);
    }

    /**
     * As in launchRecovery, the restore flag is the only value that passes the check in
     * initPayment.
     */
    public static void launchRestore(Context context) {
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtra("EXTRA_BONUS", 0);
        intent.putExtra("EXTRA_PAYMENT_SERVICEID", "");
        intent.putExtra("EXTRA_RESTORE", true);
        intent.putExtra("EXTRA_PAYMENT_SERVICEID", "");
        context.startActivity(intent);
    }


    @Override
    public void onNfcDisabled() {

    }

    /**
     * Delegates to onBackPressed so the same write-mode and unpaid-transaction checks apply, and
     * always reports the event as handled.
     */
    @Override
    public boolean S() {
        this.onBackPressed();
        return true;
    }

    /**
     * Only a tech-discovered action that carries a tag is handled. Unlike onNewIntent, this path
     * does not call TroikaSDK.setCurrentTag.
     */
    @Override
    public void onNfcIntent(Intent intent, boolean isNewIntent) {

        String action = intent.getAction();
        AppLog.d(action);


        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) && tag != null) {
            handleTag(tag);
        }
    }

    /**
     * Returns early when the SDK disables this behaviour. Otherwise it moves to the front every
     * running task whose top activity belongs to this package, then every matching recent task,
     * and on Lollipop and later the first app task. The task lookups are capped at 100 entries.
     */
    @SuppressLint("LogNotTimber")
    public void bringTaskToFront() {
        if (sdk.isMoveToFrontDisabled()) { // Выключено поведение по умолчанию
            return;
        }

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningTaskInfo runningTaskInfo : am.getRunningTasks(100)) {
            if (getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                am.moveTaskToFront(runningTaskInfo.id, 0);
                AppLog.d(getClass().getName(),
                        "getTaskId: " + activity.getTaskId() + "runningTaskInfo.id: " + runningTaskInfo.id);
            }
        }

        for (ActivityManager.RecentTaskInfo recentTaskInfo : am.getRecentTasks(100, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {

            if (recentTaskInfo != null && recentTaskInfo.origActivity != null && getPackageName().equals(recentTaskInfo.origActivity.getPackageName())) {
                am.moveTaskToFront(recentTaskInfo.id, 0);
                AppLog.d(getClass().getName(),
                        "getTaskId: " + activity.getTaskId() + "recentTaskInfo.id: " + recentTaskInfo.id);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.moveToFront();
                // Only the first app task is moved.
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded after the superclass has handled it.
        paymentFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // In write mode back is always consumed: a wait message appears while a transaction runs,
        // and a cancel confirmation appears otherwise.
        if (paymentFragment.isWriteMode()) {
            if (paymentFragment.isTransactionRunning())
                paymentFragment.showWaitMessage(sdk.getString("transaction_wait"));
            else
                paymentFragment.showAlert("write_ticket_user_want_to_cancel");
            return;
        }

        // In restore mode an unpaid transaction is closed with the cancel flag instead of leaving
        // the screen.
        if (transactionController.getMode() == TransactionController.Mode.restore) {
            if (!transactionController.getTransaction().isPaid()) {
                transactionController.closeUnpaidTransaction(null, TroikaSDK.CloseUnpaidTransaction.cancel_transaction_true);
                return;
            }
        }

        // Otherwise the fragment decides through canGoBack whether the activity goes back.
        if (paymentFragment != null) {
            if (paymentFragment.canGoBack()) {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding is set as the content view before the toolbar is configured,
        // and initPayment runs last because it needs the paymentContent container and the logger
        // session.
        super.onCreate(savedInstanceState);

        AppLog.subsystem(getClass().getSimpleName());
        SoundUtils.init(this, null);
        SoundUtils.setupView(this, findViewById(android.R.id.content), () -> {
        }, () -> {
        }, () -> {
        });


        nfcForegroundDispatcher = new NfcForegroundDispatcher(this, this, false);

        //Binding
        binding = ActivityPaymentDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = PaymentDetailsActivity.this;
        baseContext = getBaseContext();

        U(binding.toolbar);
        actionBar = M();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.w(false);
            actionBar.t(true);

            // The title text comes from the SDK's string lookup rather than from Android
            // resources.
            String title = sdk.getString("troika_payment_details_title");
            actionBar.z(title);
        }

        //init interface
        initPayment(savedInstanceState);

    }

    @Override
    public void onDestroy() {

        // Marks the fragment inactive before teardown.
        if (paymentFragment != null)
            paymentFragment.active = false;

        // Обязательно включить звук
        AppLog.subsystem("nfc_volume").log("restore on destroy");
        SoundUtils.restore(this);

        super.onDestroy();
        // Cleared after super.onDestroy so the binding is not held past destruction.
        binding = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // The tag is passed to the SDK before the null check, so a null tag is passed to
            // setCurrentTag as well.
            TroikaSDK.setCurrentTag(tag);
            if (tag != null) {
                handleTag(tag);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with enable in onResume, so dispatch only runs while the activity is in the
        // foreground.
        nfcForegroundDispatcher.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        nfcForegroundDispatcher.enable(true, false);
    }

    /**
     * Can be called from any thread. It ignores taps until the fragment exists, and creates a
     * fresh channel for each tag before posting the read to the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void handleTag(final Tag tag) {
        if (paymentFragment == null)
            return;

        final CardChannel troikaCardReader = new CardChannel();
        mainHandler.post(() -> readCard(tag, troikaCardReader));
    }


}
