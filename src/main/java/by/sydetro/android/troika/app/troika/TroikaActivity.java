package by.sydetro.android.troika.app.troika;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;

import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.about.AboutActivity;
import by.sydetro.android.troika.app.custom.CustomActivity;
import by.sydetro.android.troika.app.databinding.TroikaActivityBinding;
import by.sydetro.android.troika.app.device.DeviceActivity;
import by.sydetro.android.troika.app.faq.FAQActivity;
import by.sydetro.android.troika.app.feedback.FeedbackActivity;
import by.sydetro.android.troika.app.help.HelpActivity;
import by.sydetro.android.troika.app.history.HistoryMainActivity;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.settings.SettingsActivity;
import by.sydetro.android.troika.app.troikaticket.TroikaTicketActivity;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.PermissionUtils;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * The app's main activity who is responsible for screen navigation and intent handling.
 *
 */
public class TroikaActivity extends LoggerActivity implements CardReader.CardCallback {

    /**
     * Menu item ID of the custom menu entry.
     */
    public final int customMenuItemId = 13311331;
    /**
     * Handler posting tasks to the main thread.
     */
    public Handler handler;
    /**
     * Holds the presenter for the Troika MVP.
     */
    public TroikaPresenter presenter;

    /**
     * A fragment for displaying the scanned card info .
     */
    public TroikaFragment fragment;

    /**
     * A fragment hosting the promo SDK UI.
     */
    public TroikaPromoFragment promoFragment;

    /**
     * An instance of the activity initialized onCreate.
     */
    public TroikaActivity selfActivity;

    /**
     * Holds the app remote config.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * View binding class providing access to the views defined in the xml layout file.
     */
    public TroikaActivityBinding binding;

    /**
     * {@link BottomSheetBehavior} responsible for controlling the bottom sheet container.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Whether to show the bottom sheet or not.
     */
    public boolean bottomSheetEnabled;
    /**
     * The navigation drawer toggle.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Intent waiting to be handled.
     */
    public Intent pendingIntent = null;
    /**
     * Whether the activity is restored.
     */
    public boolean restored = false;
    /**
     * To monitor NFC mode.
     */
    public boolean nfcMode = false;
    /**
     * An instance of {@link OnBottomSheetCallbacks} initialized on demand.
     */
    public OnBottomSheetCallbacks bottomSheetCallbacks = null;

    /**
     * Result launcher whose returned intent is kept as the pending intent.
     */
    public ActivityResultLauncher scanLauncher = registerForActivityResult(
            new ActivityResultContracts
                    .StartActivityForResult(),
            this::onScanResult);

    /**
     * Settings results handler.
     */
    public ActivityResultLauncher languageLauncher = registerForActivityResult(
            new ActivityResultContracts
                    .StartActivityForResult(),
            this::onLanguageResult);

    public ActivityResultLauncher updateLauncher = registerForActivityResult(
            new ActivityResultContracts
                    .StartIntentSenderForResult(),
            this::onUpdateResult);
    public int permissionRequestCount = 0;
    public SplitInstallStateUpdatedListener splitInstallListener = this::onSplitInstallStateUpdate;
    public int splitSessionId;
    public SplitInstallManager splitInstallManager;

    /**
     * Provides access to the bottom sheet callbacks.
     *
     * @return an instance of {@link OnBottomSheetCallbacks}, null if not set
     */
    public static OnBottomSheetCallbacks getBottomSheetCallbacks(TroikaActivity activity) {
        return activity.bottomSheetCallbacks;
    }

    /**
     * Provides access to the enclosing activity.
     *
     * @param activity troikaActivity
     * @return an instance of {@link TroikaActivity}
     */
    public static TroikaActivity getActivity(TroikaActivity activity) {
        // Returns null until onCreate has run.
        return activity.selfActivity;
    }

    private void detectApi(Boolean isInitial) {
        SDKService.SimpleTypeCallback simpleTypeCallback = this::onApiDetected;
        // On the initial run services are rechecked. Later runs only detect them.
        if (isInitial) {
            APIDetector.INSTANCE.recheckServices(true, true, simpleTypeCallback);
        } else
            APIDetector.INSTANCE.detectServices(false, true, simpleTypeCallback);
    }

    public static void doNothing() {
    }

    public static void logDynamicLinkFailure(Exception e) {
        Timber.n(e, "getDynamicLink:onFailure");
    }

    /**
     * Stores the returned intent as pending if the result is OK.
     *
     * @param activityResult the result
     */
    private void onScanResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK)
            pendingIntent = activityResult.getData();
    }

    /**
     * Handle the {@link Task} receiving the token from the server.
     *
     * @param task FCM token
     */
    public static void onFcmTokenFetched(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            Timber.n(task.getException(), "Fetching FCM registration token failed");
            return;
        }

        // Store token
        String token = task.getResult();
        // The token key depends on the service type in use, HMS or Firebase. An unchanged token is
        // not rewritten.
        String key = APIDetector.INSTANCE.getServiceType() == APIDetector.ServiceType.HMS ? "hms_token_setting" : "firebase_token_setting";
        String prevTokenOrDefault = DBHelper.Companion.get(key, "");
        if (prevTokenOrDefault.equals(token)) return; // token already stored
        Timber.m("Token updated");
        DBHelper.Companion.edit().putString(key, token).apply();
    }

    public final void initSdkSession() {
        // Once the session starts, the update check runs, followed by service detection.
        troikaSDK.startSession(this::startUpdateFlow);
    }

    /**
     * Apply the remote config to the SDK and UI.
     *
     * @param config the {@link FirebaseRemoteConfig} used to fetch the remote config
     */
    public final void applyRemoteConfig(@NotNull FirebaseRemoteConfig config) {
        Map<String, String> settings = troikaApplication.settings;
        // The config is merged only when its "locale" matches the current locale. Otherwise the
        // SDK receives the settings unchanged. Only existing keys are written, so the loop
        // replaces values and adds none. An empty remote value keeps the current one.
        if (TroikaSDKHelper.getCurrentLocale().equals(config.getString("locale"))) {
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                String stringOrDefault = config.getString(entry.getKey());
                settings.put(entry.getKey(), stringOrDefault.isEmpty() ? entry.getValue() : stringOrDefault);
            }
            getSupportFragmentManager().m().q(R.id.container, fragment).h();
        }

        // Apply config to SDK
        troikaSDK.applySettings(settings);
    }

    /**
     * Returns true only when the link has a "type" query parameter, which must parse as an int or
     * parseInt throws. The last path segment becomes the subtype, and "bank" may be null.
     */
    public final boolean handleDeepLink(Uri deepLink) {
        boolean isDdeppLinkValid = false;
        if (deepLink != null) {
            String entitySubType = deepLink.getLastPathSegment();
            if (deepLink.getQueryParameter("type") != null) {
                int entityType = Integer.parseInt(deepLink.getQueryParameter("type"));
                String bankID = deepLink.getQueryParameter("bank");
                troikaSDK.openDeepLink(entitySubType, entityType, bankID);
                isDdeppLinkValid = true;
            }
        }
        return isDdeppLinkValid;
    }

    /**
     * Collapse the bottom sheet container.
     */
    public void collapseBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Enables the use of the bottom sheet UI.
     */
    public final void setupBottomSheet() {
        // Hide bottom sheet if necessary
        binding.bottomSheet.setVisibility(bottomSheetEnabled ? View.VISIBLE : View.GONE);

        // The behavior attaches to the parent of the promo fragment's view. If that view does not
        // exist yet, bottomSheetBehavior stays null and collapse and expand do nothing.
        if (bottomSheetEnabled && promoFragment != null) {
            if (promoFragment.getView() == null)
                return;
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) promoFragment.getView()
                    .getParent());
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    // State changes are forwarded to the callbacks set through
                    // setBottomSheetCallbacks.
                    TroikaActivity.getBottomSheetCallbacks(TroikaActivity.this).onStateChanged(view, newState);
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                }
            });

            // Default state of bottom sheet is collapsed
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            bottomSheetBehavior = behavior;
        }
    }

    /**
     * Retrieves the latest pending dynamic link if any and handles it.
     */
    public final void checkDynamicLink() {
        // check for a dynamic link
        String dynamicLink = getIntent().getDataString();
        if (dynamicLink != null && dynamicLink.contains("links.example")) {
            boolean isDeeplinkValid = handleDeepLink(Uri.parse(getIntent().getDataString()));
            // Firebase resolution is used only when the link cannot be handled directly.
            if (!isDeeplinkValid)
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                        .addOnSuccessListener(this, this::onDynamicLinkReceived)
                        .addOnFailureListener(this, TroikaActivity::logDynamicLinkFailure);
        }
    }

    public final void onApiDetected(Boolean isDetected) {
        handler.post(TroikaActivity::doNothing);
    }

    /**
     * Handles the retrieved {@link PendingDynamicLinkData}.
     *
     * @param data the firebase dynamic link info
     */
    public final void onDynamicLinkReceived(PendingDynamicLinkData data) {
        if (data != null)
            handleDeepLink(data.getLink());
    }


    /**
     * Reloads the activity when the settings screen returns OK.
     *
     * @param activityResult settings activity result
     */
    public final void onLanguageResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK) {
            // Reload the activity to apply the changed settings
            selfActivity.recreate();
        }
    }

    @Override
    public void onTagIntent(Intent intent, boolean isMainIntent) {
        // Use the pending intent if one was stored
        if (pendingIntent != null) {
            intent = pendingIntent;
        }

        String action = intent.getAction();

        Timber.d(action);

        fragment.setScanPromptVisible(true);

        // Get the scanned tag if any
        Tag tag = Utility.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG);

        // Ensure presenter is not null!
        if (presenter == null)
            return;

        // Inhibit app startup for Test Cards if we have a valid card in storage
        if (!(nfcMode || !(!nfcMode && TroikaSDKHelper.isTestCard() && troikaSDK.hasValidCard())))
            return;

        // Signal the fragment if a valid tag is present
        if (tag != null) {
            fragment.setCardDetected(true);
            fragment.setScanPromptVisible(false);
        } else {
            fragment.setCardDetected(false);
            fragment.setScanPromptVisible(true);
        }

        // See if the intent is a discovered card
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            // Read the scanned tag
            presenter.readTroikaCard(
                    tag,
                    nfcMode || TroikaTicketActivity.class.getName().equals(intent.getComponent()
                            .getClassName()),
                    restored,
                    false
            );
        }
        // Try to restore the saved card if the intent is a launcher one
        else if (Intent.ACTION_MAIN.equals(action)) {
            // A launcher start reads the saved card with no tag unless an NFC read is in progress.
            if (!nfcMode) presenter.readTroikaCard(tag, false, false, false);
        }
        setNfcMode(false);
        pendingIntent = null;
    }

    public final void onUpdateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Timber.k("inAppUpdate").k("success");
            // A successful update clears the remembered canceled version to 0. A cancel stores the
            // version that was offered.
            DBHelper.Companion.edit().putInt("canceled_version", 0).apply();
            APIDetector.INSTANCE.onUpdateInstalled(this);
        } else {
            if (result.getResultCode() == RESULT_CANCELED) {
                Timber.k("inAppUpdate").k("RESULT_CANCELED");
                DBHelper.Companion.edit().putInt("canceled_version", APIDetector.INSTANCE.getAvailableVersionCode()).apply();
            } else
                Timber.k("inAppUpdate").k("Update flow failed! Result code: %s", result.getResultCode());
            // Any result other than OK re-runs a full service check.
            detectApi(true);
        }
    }

    public final void onSplitInstallStateUpdate(SplitInstallSessionState state) {
        // Updates for other install sessions are ignored.
        if (state.sessionId() == splitSessionId) {
            switch (state.status()) {
                case SplitInstallSessionStatus.DOWNLOADING:
                    FirebaseCrashlytics.getInstance().log("Downloading module");
                    state.totalBytesToDownload();
                    state.bytesDownloaded();
                    Timber.k("TroikaActivity").k("Downloading module");
                    break;
                case SplitInstallSessionStatus.CANCELED:
                    FirebaseCrashlytics.getInstance().log("Canceled module");
                    Timber.k("TroikaActivity").k("Canceled module");
                    break;
                case SplitInstallSessionStatus.DOWNLOADED:
                    FirebaseCrashlytics.getInstance().log("Module Downloaded");
                    Timber.k("TroikaActivity").k("Module Downloaded");
                    Toast.makeText(TroikaActivity.this, "Module Downloaded", Toast.LENGTH_SHORT).show();
                    break;
                case SplitInstallSessionStatus.FAILED:
                    FirebaseCrashlytics.getInstance().log("Failed module");
                    Timber.k("TroikaActivity").k("Failed module");
                    Toast.makeText(TroikaActivity.this, troikaSDK.getString("SplitInstallStateFailed"), Toast.LENGTH_SHORT).show();
                    break;
                case SplitInstallSessionStatus.CANCELING:
                    FirebaseCrashlytics.getInstance().log("Canceling module");
                    Timber.k("TroikaActivity").k("Canceling module");
                    break;
                case SplitInstallSessionStatus.PENDING:
                    FirebaseCrashlytics.getInstance().log("Pending module");
                    Timber.k("TroikaActivity").k("Pending module");
                    break;
                case SplitInstallSessionStatus.INSTALLING:
                    FirebaseCrashlytics.getInstance().log("Installing module");
                    Timber.k("TroikaActivity").k("Installing module");
                    break;
                case SplitInstallSessionStatus.INSTALLED:
                    FirebaseCrashlytics.getInstance().log("Module Installed");
                    Timber.k("TroikaActivity").k("Module Installed");
                    Toast.makeText(TroikaActivity.this, troikaSDK.getString("SplitInstallStateInstalled"), Toast.LENGTH_SHORT).show();
                    if (!state.moduleNames().isEmpty()) {
                        // The first module name must equal a ModuleType constant name, "qr" or
                        // "qr_hms", or valueOf throws IllegalArgumentException.
                        ModuleType moduleType = ModuleType.valueOf(state.moduleNames().get(0));
                        openModule(moduleType);
                    }
                    break;
                case SplitInstallSessionStatus.UNKNOWN:
                    FirebaseCrashlytics.getInstance().log("Unknown module");
                    Timber.k("TroikaActivity").k("Unknown module");
                    break;
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    try {
                        splitInstallManager.startConfirmationDialogForResult(state, selfActivity, 110);
                    } catch (IntentSender.SendIntentException e) {
                        Timber.k("TroikaActivity").f(e, "SendIntentException");
                    }
                    break;
            }
        }
    }

    @Override
    public void onReaderStopped() {
        presenter.onReadFinished();
    }

    public Runnable createBackHandler() {
        return this::handleBack;
    }

    /**
     * Wrapper for the back button handlers.
     */
    public final void handleBack() {
        // The activity is marked inactive even when back only collapses the sheet.
        troikaApplication.setMainActivityActive(false);

        // See if we need to collapse the bottom sheet
        if (bottomSheetBehavior != null && BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
            collapseBottomSheet();
            return;
        }

        // Exit the activity
        finish();
    }

    /**
     * Launch the Firebase Cloud Messaging and Dynamic Links services.
     */
    public final void initServices() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TroikaActivity::onFcmTokenFetched);

        // Only check for dynamic link if we are running Google Services
        if (!APIDetector.INSTANCE.isGmsAvailable()) return;
        checkDynamicLink();

        ProviderInstaller.installIfNeededAsync(selfActivity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                TroikaSDKHelper.setProviderInstalled(true);
            }

            @Override
            public void onProviderInstallFailed(int resultCode, Intent intent) {
                // Failure handling runs only while Google services are available. It shows the
                // error and starts the resolution intent when one is given.
                APIDetector apiDetector = APIDetector.INSTANCE;
                if (!apiDetector.isGmsAvailable())
                    return;
                Timber.f("onProviderInstallFailed: errorCode = %s; intent: %s", resultCode, intent != null ? intent.toString() : "");
                apiDetector.showProviderError(getActivity(TroikaActivity.this), resultCode);
                if (intent != null) {
                    getActivity(TroikaActivity.this).startActivity(intent);
                }
            }
        });
    }

    public final void onCollapseClick(View v) {
        collapseBottomSheet();
    }

    public final void refreshUi() {
        // promoFragment is refreshed only when the sheet is enabled.
        if (bottomSheetEnabled)
            promoFragment.refresh();
        fragment.refresh();
    }

    /**
     * Adjust the activity to the remote config changes and start the SDK session.
     */
    public final void loadConfigAndSdk() {
        // Apply remote config and start the session
        applyRemoteConfig(remoteConfig);
        initSdkSession();

        // loadConfigAndSdk runs on an executor thread, so the UI refresh is posted to the main
        // thread.
        handler.post(this::refreshUi);
    }

    /**
     * Handle the {@link Task} receiving the remote config data.
     *
     * @param task the remote config data
     */
    public final void onRemoteConfigFetched(Task<Boolean> task) {
        // Start the configuration thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The result of the task is not checked, so the config is applied whether or not the fetch
        // succeeded.
        executor.submit(this::loadConfigAndSdk);
    }

    /**
     * Retrieves the app remote config & apply it to the sdk and UI.
     */
    public final void fetchRemoteConfig() {
        // A stored "remoteConfig" flag makes the saved settings win and skips the fetch. Without
        // Google services the session starts with the current settings.
        if (DBHelper.Companion.getFlag("remoteConfig", false)) {
            Map<String, String> settings = troikaApplication.settings;
            troikaSDK.restoreSettings(settings);
            initSdkSession();
        } else if (APIDetector.INSTANCE.isGmsAvailable()) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(this::onRemoteConfigFetched);
        } else {
            initSdkSession();
        }
    }

    /**
     * Restarts the activity with the provided intent's details.
     *
     * @param intent the intent to copy the action and {@link Tag} of
     */
    public final void restartWithNfcIntent(Intent intent) {
        // The real action goes into the "action" extra and the intent is disguised as
        // MAIN/LAUNCHER. processIntent and onNewIntent restore the action when "restore" is true.
        Intent restartIntent = new Intent(TroikaActivity.this, getClass());

        // Indicate to the new activity that it is restored
        restartIntent.putExtra("restore", true);
        // Forward underlying action to keep intent details
        restartIntent.putExtra("action", intent.getAction());

        // Set action as main
        restartIntent.setAction(Intent.ACTION_MAIN);

        // Add Launcher category
        restartIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Start in a new task
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Add tag extra and start activity
        restartIntent.putExtra(NfcAdapter.EXTRA_TAG, (Tag) Utility.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG));
        startActivity(restartIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with request code 1, whatever its result code, marks the provider installed.
        if (requestCode == 1) TroikaSDKHelper.setProviderInstalled(true);

        // Intercept scan result
        if (IntentIntegrator.REQUEST_CODE == requestCode) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
            // Null contents with no original intent means the user cancelled. Missing camera
            // permission is reported through the extra checked below.
            if (scanResult.getContents() != null) {
                Timber.k("MainActivity").a("Scanned: %s", scanResult.getContents());

                // Launch QR activity with the scan result
                Intent intent = new Intent()
                        .setClassName(getPackageName(), "by.sydetro.android.troika.app.feature.qr.QRShowActivity");
                intent.putExtra("HOST", scanResult.getContents());
                startActivity(intent);
            } else {
                Intent scanIntent = scanResult.getOriginalIntent();
                if (scanIntent == null)
                    Timber.d("Cancelled scan");
                else if (scanIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                    Timber.k("MainActivity").a("Cancelled scan due to missing camera permission");
                    Toast.makeText(this, troikaSDK.getString("canceled_camera_permission"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back handler is set first, so up navigation and back both go through handleBack.
        onBackPressedJob = createBackHandler();
        Timber.k(getClass().getSimpleName());
        // Initialize Firebase Remote Config.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        handler = new Handler(Looper.getMainLooper());
        troikaApplication.setMainActivityActive(true);
        // Initialize view binding
        binding = TroikaActivityBinding.inflate(getLayoutInflater());

        // This must be set before the drawer toggle and services use selfActivity.
        selfActivity = this;
        Utility.applyInsets(this, binding.collapseButton);
        setContentView(binding.getRoot());
        splitInstallManager = SplitInstallManagerFactory.create(this);
        // Determine if bottom sheet should be enabled based on some conditions
        bottomSheetEnabled = Boolean.parseBoolean(troikaSDK.getString("show_bottom_sheet")) ||
                (Utility.isDebugMode() && Boolean.parseBoolean(troikaSDK.getString("show_bottom_sheet_test")));

        // Hide bottom sheet if disabled
        binding.bottomSheet.setVisibility(bottomSheetEnabled ? View.VISIBLE : View.GONE);

        // Disable icon tint
        binding.navView.setItemIconTintList(null);

        // Setup navigation
        setupNavigation();
        ActionBar actionBar = null;
        try {
            // Set action bar
            setSupportActionBar(binding.toolbar);
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar)
                    .t(false);
        } catch (Throwable e) {
            Timber.g(e);
            processIntent(
                    true);
        }
        // Setup the action bar and drawer toggle button
        drawerToggle = new ActionBarDrawerToggle(
                selfActivity,
                binding.drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            /**
             * Invoked when the drawer has been closed; refreshes the options menu.
             *
             * @param drawerView The drawer view that was closed
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            /**
             * Invoked when the drawer has been opened; refreshes the options menu.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.f(true);
        binding.drawerLayout.a(drawerToggle);

        // Set the version
        TextView nvVersion = (TextView) binding.navView.getHeaderView(0)
                .findViewById(R.id.nv_version);
        nvVersion.setText("3.18.16");

        // See if we support action bar
        if (actionBar == null) {
            finish();
            return;
        } else {
            // Set the support action bar
            actionBar.s(true);
            actionBar.w(true);
        }

        // Locate page fragment for promo UI & activity fragment for MPV wiring
        promoFragment = ((TroikaPromoFragment) getSupportFragmentManager()
                .i0(R.id.promo_fragment));

        // Initialize a new fragment if there's no saved instance state
        if (savedInstanceState == null) {
            // Load the first page in the fragment if there's no saved instance
            fragment = TroikaFragment.newInstance();
            getSupportFragmentManager()
                    .m()
                    .q(R.id.container, fragment)
                    .h();
        } else {
            // Load the fragment from its save state if any
            fragment = ((TroikaFragment) getSupportFragmentManager()
                    .i0(R.id.container));
        }

        // Create an instance of the component to wire the MVP classes together
        TroikaComponent component = DaggerTroikaComponent.builder()
                .troikaSdkComponent(troikaApplication
                        .getSdkComponent())
                .appComponent(troikaApplication
                        .getAppComponent())
                .troikaPresenterModule(new TroikaPresenterModule(
                        fragment))
                .build();

        // Populate the needed fields
        component.inject(this);
        component.inject(fragment);
        component.inject(promoFragment);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Services start off the main thread.
        executor.submit(this::initServices);

        // Listen to click on collapse button
        binding.collapseButton.setOnClickListener(this::onCollapseClick);
    }

    @Override
    public void onDestroy() {
        Timber.k("nfc_volume").k("restore on destroy");

        // The NFC volume is restored before the binding is released.
        Utility.restoreNfcVolume(this);

        // Release the view binding
        binding = null;

        // Set the callback to null so we don't accidentally leak the activity instance.
        bottomSheetCallbacks = null;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Restore the forwarded action
        if (intent.getBooleanExtra("restore", false)) {
            intent.setAction(intent.getStringExtra("action"));
        }

        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            // Set the new intent as pending
            setNfcMode(true);
            restored = false;
            pendingIntent = intent;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        splitInstallManager.unregisterListener(splitInstallListener);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            drawerToggle.h();
        }

        // Handle any custom intent that might have been posted to the activity
        processIntent(false);

        // Init the bottom sheet UI
        setupBottomSheet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause, so split-install updates arrive only
        // while the activity is resumed.
        splitInstallManager.registerListener(splitInstallListener);
        // Setup the nav bar
        MenuItem navMenuItem = binding.navView.getMenu()
                .findItem(R.id.nav_troika_app_qr);
        if (navMenuItem != null) {
            // Show nav_troika_app_qr if enabled by config or in debug mode
            navMenuItem.setVisible(Boolean.parseBoolean(troikaSDK.getString("show_nav_troika_app_qr"))
                    || Utility.isDebugMode());
            navMenuItem.setTitle(troikaSDK.getString("troika_app_qr"));
        }

        MenuItem navAbout = binding.navView.getMenu()
                .findItem(R.id.nav_about);
        MenuItem item = binding.navView.getMenu()
                .findItem(customMenuItemId);
        // The custom item is removed before it may be added again, so repeated resumes never leave
        // two copies.
        if (item != null) {
            binding.navView.getMenu()
                    .removeItem(item.getItemId());
        }
        if (Boolean.parseBoolean(troikaSDK.getString("nav_custom_show"))) {
            MenuItem customItem = binding.navView.getMenu()
                    .add(navAbout.getGroupId(), customMenuItemId,
                            Integer.parseInt(troikaSDK.getString("nav_custom_order")), troikaSDK.getString("nav_custom_title"));
            customItem.setIcon(R.drawable.ic_custom);
        }

        // Update feedback status according to the state we are in
        boolean feedbackPending = troikaSDK.isFeedbackPending();
        MenuItem feedbackMenuItem = binding.navView.getMenu()
                .findItem(R.id.nav_feedback);
        feedbackMenuItem.setChecked(feedbackPending);
        feedbackMenuItem.setIcon(feedbackPending ? R.drawable.ic_star_active : R.drawable.ic_star_deactive);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The remote config is fetched on every resume, off the main thread.
        executor.submit(this::fetchRemoteConfig);

        APIDetector.INSTANCE.resumeUpdate(this);

        // The notification permission is requested at most once per activity instance, and only on
        // API 33 or later. After one request the explanatory message is shown once, and the stored
        // flag keeps it from showing again. Below API 33 neither branch runs.
        if (!PermissionUtils.hasNotificationPermission(this))
            if (Build.VERSION.SDK_INT >= 33 && permissionRequestCount < 1) {
                PermissionUtils.requestPermission(this, 953256087, Manifest.permission.POST_NOTIFICATIONS);
                permissionRequestCount++;
            } else if (permissionRequestCount >= 1) {
                boolean b = DBHelper.Companion.get("permission_ask_message", true);
                if (b) {
                    fragment.showMessage("permission_ask_message");
                    DBHelper.Companion.edit().putBoolean("permission_ask_message", false).apply();
                }
            }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like back.
        onBackPressedJob.run();
        return true;
    }

    public final void startIntent(Intent intent) {
        startActivity(intent);
    }

    public final boolean onNavItemSelected(MenuItem menuItem) {
        navigateTo(menuItem);
        return true;
    }

    public final void startUpdateFlow() {
        APIDetector.INSTANCE.checkForUpdate(selfActivity, updateLauncher);
        detectApi(false);
    }

    /**
     * Expand the bottom sheet container.
     */
    public void expandBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public final void openModule(ModuleType moduleType) {
        Class<?> moduleClass;
        try {
            // A missing class, for example when the module is not installed, is logged and nothing
            // opens.
            moduleClass = Class.forName(ModuleType.getClassName2(moduleType));
        } catch (ClassNotFoundException e) {
            Timber.k("TroikaActivity").f(e, "Open module");
            FirebaseCrashlytics.getInstance().log("Open module");
            return;
        }
        switch (moduleType) {
            case qr_hms:
            case qr:
                try {
                    // launchActivity must be a static method taking an Activity, because it is
                    // invoked with a null receiver.
                    Method launchMethod = moduleClass.getDeclaredMethod("launchActivity", Activity.class);
                    launchMethod.invoke(null, selfActivity);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    Timber.k("TroikaActivity").f(e, "Open module method");
                }
                break;
            default:
        }
    }

    /**
     * Handles the received intent's custom fields.
     *
     * @param isLauncher whether to relaunch the intent and finish this activity
     */
    public void processIntent(boolean isLauncher) {
        Intent intent = getIntent();
        if (intent == null) return;
        Uri referrerUri;
        // getReferrer exists from API 22. Older versions read the extra instead. With no referrer,
        // an empty package name is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            referrerUri = getReferrer();
        else
            referrerUri = Utility.getParcelableExtra(intent, Intent.EXTRA_REFERRER);
        String referrerPackage = referrerUri == null ? "" : referrerUri.getAuthority();
        DBHelper.Companion.edit().putString("intentPackageName", referrerPackage).apply();
        String action = intent.getAction();

        // A relaunch from restartWithNfcIntent carries its real action in the "action" extra. An
        // empty or missing value leaves the intent as a plain launch.
        if (intent.getBooleanExtra("restore", false)) {
            String storedAction = intent.getStringExtra("action");
            if (storedAction != null && !storedAction.isEmpty()) {
                // Forward underlying action to the intent
                intent.setAction(storedAction);
                pendingIntent = intent;
                restored = true;
            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            // Restart the activity if not restored
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(() -> restartWithNfcIntent(intent));
            finish();
        } else if (action != null) {
            // Only an action-bearing intent reaches here. The check passes when the last segment
            // of the package name, with its dot, occurs in this suffix. For example, a package
            // ending in ".addon" matches, while one ending in ".app" does not.
            String lcPkg = ".external_acquiring.addon".toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale()));
            String lcPkg2 = getPackageName().substring(getPackageName().lastIndexOf("."));
            if (lcPkg.contains(lcPkg2.toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale())))) {
                String userEmail = intent.getStringExtra("userAccount");
                // The e-mail is stored trimmed, and only when it is non-empty and differs from the
                // stored value.
                if (userEmail != null && !userEmail.isEmpty() && !Objects.equals(DBHelper.Companion.get("email", ""), userEmail)) {
                    DBHelper.Companion.edit().putString("email", userEmail.trim()).apply();
                }
            }
        }
        // With isLauncher set, the same intent is started again off the main thread and this
        // instance finishes.
        if (!isLauncher) return;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> startIntent(intent));
        finish();
    }

    public final void navigateTo(MenuItem item) {
        if (item == null) return;

        // Toggle the menu
        binding.drawerLayout.h();

        // Then start activity for all other options
        switch (item.getItemId()) {
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                return;
            case R.id.nav_debug:
                startActivity(new Intent(this, DeviceActivity.class));
                return;
            case R.id.nav_feedback:
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                startActivity(intent);
                return;
            case R.id.nav_faq:
                startActivity(new Intent(this, FAQActivity.class));
                return;
            // This case label compiles only while customMenuItemId stays a final int with a
            // constant initializer.
            case customMenuItemId:
                startActivity(new Intent(this, CustomActivity.class));
                return;
            case R.id.nav_help:
                startActivity(new Intent(this, HelpActivity.class));
                return;
            case R.id.nav_history:
                startActivity(new Intent(this, HistoryMainActivity.class));
                return;
            case R.id.nav_exit:
                finish();
                return;
            case R.id.nav_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                languageLauncher.launch(settingsIntent);
                return;
            case R.id.nav_troika_app_qr:
                // Both module types name the same entry class.
                openModule(ModuleType.qr);
                openModule(ModuleType.qr_hms);
                return;
            default:
                // Every id the drawer can emit must have a case here, including the custom item
                // added in onResume, or selecting it throws.
                throw new UnsupportedOperationException("Unknown menu item " + item.getItemId());
        }
    }

    /**
     * Stores bottom sheet callbacks.
     *
     * @param callbacks An instance of {@link OnBottomSheetCallbacks}.
     */
    public void setBottomSheetCallbacks(OnBottomSheetCallbacks callbacks) {
        this.bottomSheetCallbacks = callbacks;
    }

    /**
     * Sets whether a NFC intent is handled or not.
     *
     * @param state true for "currently handling an NFC intent."
     */
    public void setNfcMode(boolean state) {
        nfcMode = state;
    }

    /**
     * Setup the navigation menu by attaching a listener to its items.
     */
    public final void setupNavigation() {
        binding.navView.setNavigationItemSelectedListener(this::onNavItemSelected);
    }

    public enum ModuleType {
        qr("by.sydetro.android.troika.app.qr.QRActivity", "qr"),
        qr_hms("by.sydetro.android.troika.app.qr.QRActivity", "qr_hms");

        private final String packageName;
        private final String moduleName;

        /**
         * @param packageName class name of the module's entry activity
         * @param moduleName  name of the module
         */
        @Contract(pure = true)
        ModuleType(String packageName, String moduleName) {
            this.packageName = packageName;
            this.moduleName = moduleName;
        }

        /**
         * This returns the packageName field, which holds a fully qualified class name.
         */
        public static String getClassName2(ModuleType value) {
            return value.packageName;

        }

        @Contract(pure = true)
        public String getPackageName() {
            return packageName;
        }

        /**
         * toString returns moduleName, which here equals the constant name that valueOf expects.
         */
        @Override
        @Contract(pure = true)
        @NotNull
        public String toString() {
            return this.moduleName;
        }
    }
}
