package by.sydetro.android.troika.app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.databinding.PaymentActivityBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.google.android.material.R;

import timber.log.Timber;

/**
 * Активити для оплаты
 */
public class PaymentActivity extends LoggerActivity {

    // Код билета, на который предназначен топап
    public int ticketCode;

    // Фрагмент, в котором находится вся активность
    public PaymentFragment fragment;

    // Ссылка на вью-биндинг
    public PaymentActivityBinding binding;

    // Презентер экрана оплаты
    public PaymentPresenter presenter;

    // Запуск потока обновления приложения
    public ActivityResultLauncher resultLauncher;

    /**
     * Registration is done in the constructor because the Activity Result API only accepts
     * registration before the activity reaches STARTED.
     */
    public PaymentActivity() {
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                this::handleUpdateResult);
    }

    // Запускает активность
    public static void start(Context context, int ticketCode) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("EXTRA_PAYMENT_TICKET_CODE", ticketCode);
        context.startActivity(intent);
    }

    // Возвращает код билета, на который предназначен топап
    public int getTicketCode() {
        return ticketCode;
    }

    /**
     * Обрабатывает результат внутреннего обновления приложения
     *
     * @param result - результат работы активити
     */
    public final void handleUpdateResult(ActivityResult result) {
        // OK clears the stored cancelled version, a cancel stores the current version code, and
        // any other result is only logged. Every non-OK result marks the fragment as needing an
        // update, so fragment must already be set by onCreate.
        if (result.b() == Activity.RESULT_OK) {
            Timber.k("inAppUpdate").k("success");
            DBHelper.Companion.getEditor().putInt("canceled_version", 0).apply();
            APIDetector.Companion.onUpdateCompleted(this);
        } else {
            if (result.b() == Activity.RESULT_CANCELED) {
                Timber.k("inAppUpdate").k("RESULT_CANCELED");
                DBHelper.Companion.getEditor().putInt("canceled_version", APIDetector.Companion.getVersionCode()).apply();
            } else
                Timber.i("Update flow failed! Result code: %s", result.b());
            fragment.setUpdateRequired(true);
        }
    }

    /**
     * Создаёт реакцию на нажатие кнопки Back
     * @return реакция на кнопку back
     */
    public Runnable createBackPressedJob() {
        return this::checkDialogOrFinish;
    }

    /**
     * Показывает диалог фрагмента или закрывает активити
     */
    private void checkDialogOrFinish() {
        // The close dialog appears when the SDK always asks for it, or asks conditionally and a
        // sync is still required; otherwise the activity finishes.
        if (troikaSDK.getShowDialog() == TroikaSDKHelper.ShowDialog.show || (
                troikaSDK.getShowDialog() == TroikaSDKHelper.ShowDialog.condition &&
                        troikaSDK.isSyncRequired()
        )) {
            fragment.showCloseDialog();
        } else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressedJob = createBackPressedJob();

        Timber.k(getClass().getSimpleName());
        Utility.applyTheme(this, null, 2131952451);

        Utility.registerViewCallbacks(
                this,
                this.findViewById(android.R.id.content),
                () -> {
                },
                () -> {
                },
                PaymentActivity::onDismiss);

        // Инициализация вью-биндинга
        binding = PaymentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // создание тулбара для активити
        setSupportActionBar(binding.toolbar);
        // Настраивает ActionBar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.s(true);
            supportActionBar.z(getString(2131886380));
        }
        // A missing extra yields ticket code 0.
        ticketCode = getIntent().getIntExtra("EXTRA_PAYMENT_TICKET_CODE", 0);
        // The fragment must exist before the component is built, because the presenter module uses
        // it as the view and injectActivity attaches a presenter to it.
        // After a configuration change the fragment manager has restored the one on screen, and it is that one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        fragment = restored instanceof PaymentFragment ? (PaymentFragment) restored : PaymentFragment.newInstance();
        // Собирает компонент дагера и внедряет зависимости
        PaymentComponent component = DaggerPaymentComponent.builder()
                .troikaApplicationModule(new TroikaApplicationModule(this, troikaSDK))
                .paymentPresenterModule(new PaymentPresenterModule(fragment))
                .build();
        component.injectActivity(this);
        component.injectFragment(fragment);

        // Размещает фрагмент в контейнере
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .m()
                    .q(R.id.container, fragment)
                    .h();
        }
        // завершаем ранее сохранённую активити
        if (troikaApplication.getCurrentActivity() != null) {
            troikaApplication.getCurrentActivity().finish();
        }
        troikaApplication.setCurrentActivity(this);
    }

    /**
     * Пустой обработчик
     */
    public static void onDismiss() {
    }
            
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding so no views are referenced after destruction.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update check repeats on every resume, not only at creation.
        APIDetector.Companion.checkUpdate(this);
    }


    /**
     * Реагирует на нажатие кнопки Back в тулбаре
     * @return всегда true
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Skips the back job while finishing so the dialog or finish is not triggered twice.
        // Returning true marks up-navigation as handled.
        if (!isFinishing()) {
            onBackPressedJob.run();
        }
        return true;
    }

}
