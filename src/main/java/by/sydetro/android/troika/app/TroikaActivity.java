package by.sydetro.android.troika.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.troika.app.databinding.TroikaActivityBinding;
import by.sydetro.android.troika.app.troika.OnBottomSheetCallbacks;
import by.sydetro.android.troika.app.troika.TroikaPromoFragment;
import by.sydetro.android.troika.app.utils.APIDetector;
import by.sydetro.android.troika.app.utils.UpdateViewModel;
import by.sydetro.android.troika.app.utils.UtilityCommon;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.utils.Utility;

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
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;
import unnamed.ActivityTaskRunnable;
import unnamed.CallbackAdapter2;
import unnamed.LoggerActivityRunnable;
import unnamed.NavDestinationListener;
import unnamed.StatusCallback;

/**
 * The app's main activity who is responsible for screen navigation and intent handling.
 *
 */
@AndroidEntryPoint
public class TroikaActivity extends Hilt_TroikaActivity implements CardReader.CardCallback {

    /**
     * The tag result that stands for "no tag waiting".
     */
    public static final CardReader.TagResult emptyTagResult = new CardReader.TagResult(null, CardReader.TagType.Null);

    /**
     * Handler posting tasks to the main thread.
     */
    public Handler handler;

    /**
     * A tag that reached the activity before the screen that reads it was ready; the screen takes
     * it and puts emptyTagResult back.
     */
    public CardReader.TagResult pendingTagResult = emptyTagResult;

    /**
     * Reads tags in NFC reader mode for the current screen; null without an NFC adapter.
     */
    public CardReader cardReader;

    /**
     * The navigation host's controller; the home screen (troikaFragment) is its start destination.
     */
    public NavController navController;

    /**
     * Checks for a newer version of the app and shows its state on the home screen.
     */
    public UpdateViewModel updateViewModel;

    /**
     * A fragment hosting the promo SDK UI.
     */
    public TroikaPromoFragment troikaPromoFragment;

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

    /**
     * Brings the running main activity back to the front, as it was when the user left it for another
     * app (the bank's app), or starts it.
     *
     * @param context the activity returning to the app
     */
    public static void launchBackToApp(Context context) {
        Intent intent = new Intent(context, TroikaActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void logDynamicLinkFailure(Exception e) {
        Timber.w(e, "getDynamicLink:onFailure");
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
            Timber.w(task.getException(), "Fetching FCM registration token failed");
            return;
        }

        // Store token
        String token = task.getResult();
        // The token key depends on the service type in use, HMS or Firebase. An unchanged token is
        // not rewritten.
        String key = APIDetector.INSTANCE.isGmsAvailable() ? "firebase_token_setting" : "hms_token_setting";
        String prevTokenOrDefault = (String) DBHelper.Companion.getPrefs().getStored(key, "");
        if (prevTokenOrDefault.equals(token)) return; // token already stored
        Timber.i("Token updated");
        DBHelper.Companion.getPrefs().editStored().putString(key, token).apply();
    }

    /**
     * Returns true only when the link has a "type" query parameter that parses as an int. The last
     * path segment becomes the subtype, and "bank" may be null.
     */
    public final boolean handleDeepLink(Uri deepLink) {
        boolean isDeepLinkValid = false;
        if (deepLink != null) {
            String entitySubType = deepLink.getLastPathSegment();
            if (deepLink.getQueryParameter("type") != null) {
                int entityType;
                try {
                    entityType = Integer.parseInt(deepLink.getQueryParameter("type"));
                } catch (NumberFormatException e) {
                    return false;
                }
                String bankID = deepLink.getQueryParameter("bank");
                troikaSDK.openDeepLink(entitySubType, entityType, bankID);
                isDeepLinkValid = true;
            }
        }
        return isDeepLinkValid;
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

        // The behavior attaches to the bottom sheet holding the promo fragment. If the fragment's
        // view does not exist yet, bottomSheetBehavior stays null and collapse and expand do nothing.
        if (bottomSheetEnabled && troikaPromoFragment != null) {
            if (troikaPromoFragment.getView() == null)
                return;
            BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    // State changes are forwarded to the callbacks set through
                    // setBottomSheetCallbacks, if any.
                    OnBottomSheetCallbacks callbacks = TroikaActivity.getBottomSheetCallbacks(TroikaActivity.this);
                    if (callbacks != null) callbacks.onStateChanged(view, newState);
                }

                @Override
                public void onSlide(@NonNull View view, float slideOffset) {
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

    /**
     * Handles an NFC intent: its tag becomes the pending tag result, which the current screen reads
     * once it is ready.
     *
     * @param intent an intent with {@link NfcAdapter#EXTRA_TAG}
     */
    public void handleTagIntent(Intent intent) {
        String action = intent.getAction();

        Timber.d(action);

        // Get the scanned tag if any
        Tag tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag.class);
        if (tag == null || !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action))
            return;

        // Signal the screen that a valid tag is present
        setNfcMode(true);
        CardReader.TagResult tagResult = new CardReader.TagResult(tag, CardReader.TagType.Inner);
        pendingTagResult = tagResult;
        // Posted, so that a screen that is still being created reads the tag once it is resumed.
        handler.post(() -> onTagDiscovered(tagResult));
    }

    /**
     * A tag for the current screen: a screen that reads cards gets it at once while it is resumed;
     * otherwise it stays the pending tag result.
     */
    @Override
    public void onTagDiscovered(CardReader.TagResult tagResult) {
        Fragment screen = getCurrentScreen();
        if (screen instanceof CardReader.CardCallback && screen.isResumed()) {
            ((CardReader.CardCallback) screen).onTagDiscovered(tagResult);
        }
        setNfcMode(false);
    }

    /** The progress shown over the screen while a settings action runs. */
    public View getProgressView() {
        return findViewById(R.id.progress_view);
    }

    /**
     * The fragment of the current navigation destination, or null before the navigation host has
     * one.
     */
    public Fragment getCurrentScreen() {
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public final void onUpdateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Timber.tag("inAppUpdate").i("success");
            // A successful update clears the remembered canceled version to 0. A cancel stores the
            // version that was offered.
            DBHelper.Companion.getPrefs().editStored().putInt("canceled_version", 0).apply();
        } else {
            if (result.getResultCode() == RESULT_CANCELED) {
                Timber.tag("inAppUpdate").i("RESULT_CANCELED");
                DBHelper.Companion.getPrefs().editStored().putInt("canceled_version", APIDetector.INSTANCE.getAvailableVersionCode()).apply();
            } else
                Timber.tag("inAppUpdate").i("Update flow failed! Result code: %s", result.getResultCode());
        }
    }

    public final void onSplitInstallStateUpdate(SplitInstallSessionState state) {
        // Updates for other install sessions are ignored.
        if (state.sessionId() == splitSessionId) {
            switch (state.status()) {
                case SplitInstallSessionStatus.DOWNLOADING:
                    FirebaseCrashlytics.getInstance().log("Downloading module");
                    Timber.tag("TroikaActivity").i("Downloading module");
                    break;
                case SplitInstallSessionStatus.CANCELED:
                    FirebaseCrashlytics.getInstance().log("Canceled module");
                    Timber.tag("TroikaActivity").i("Canceled module");
                    break;
                case SplitInstallSessionStatus.DOWNLOADED:
                    FirebaseCrashlytics.getInstance().log("Module Downloaded");
                    Timber.tag("TroikaActivity").i("Module Downloaded");
                    Toast.makeText(TroikaActivity.this, "Module Downloaded", Toast.LENGTH_SHORT).show();
                    break;
                case SplitInstallSessionStatus.FAILED:
                    FirebaseCrashlytics.getInstance().log("Failed module");
                    Timber.tag("TroikaActivity").i("Failed module");
                    Toast.makeText(TroikaActivity.this, troikaSDK.getParam("SplitInstallStateFailed"), Toast.LENGTH_SHORT).show();
                    break;
                case SplitInstallSessionStatus.CANCELING:
                    FirebaseCrashlytics.getInstance().log("Canceling module");
                    Timber.tag("TroikaActivity").i("Canceling module");
                    break;
                case SplitInstallSessionStatus.PENDING:
                    FirebaseCrashlytics.getInstance().log("Pending module");
                    Timber.tag("TroikaActivity").i("Pending module");
                    break;
                case SplitInstallSessionStatus.INSTALLING:
                    FirebaseCrashlytics.getInstance().log("Installing module");
                    Timber.tag("TroikaActivity").i("Installing module");
                    break;
                case SplitInstallSessionStatus.INSTALLED:
                    FirebaseCrashlytics.getInstance().log("Module Installed");
                    Timber.tag("TroikaActivity").i("Module Installed");
                    Toast.makeText(TroikaActivity.this, troikaSDK.getParam("SplitInstallStateInstalled"), Toast.LENGTH_SHORT).show();
                    if (!state.moduleNames().isEmpty()) {
                        // The first module name must equal a ModuleType constant name, "qr" or
                        // "qr_hms", or valueOf throws IllegalArgumentException.
                        ModuleType moduleType = ModuleType.valueOf(state.moduleNames().get(0));
                        openModule(moduleType);
                    }
                    break;
                case SplitInstallSessionStatus.UNKNOWN:
                    FirebaseCrashlytics.getInstance().log("Unknown module");
                    Timber.tag("TroikaActivity").i("Unknown module");
                    break;
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    try {
                        splitInstallManager.startConfirmationDialogForResult(state, selfActivity, 110);
                    } catch (IntentSender.SendIntentException e) {
                        Timber.tag("TroikaActivity").e(e, "SendIntentException");
                    }
                    break;
            }
        }
    }

    /**
     * The reader lost the tag: the read of that tag is over.
     */
    public void onReaderStopped() {
        setNfcMode(false);
    }

    public Runnable createBackHandler() {
        return this::handleBack;
    }

    /**
     * Wrapper for the back button handlers.
     */
    public final void handleBack() {
        // See if we need to collapse the bottom sheet
        if (bottomSheetBehavior != null && BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
            collapseBottomSheet();
            return;
        }

        // Go back to the previous screen, or exit the activity from the home screen
        navigateBack();
    }

    /**
     * Returns to the previous destination; on the home screen the activity finishes.
     */
    public final void navigateBack() {
        if (navController == null || !navController.popBackStack()) {
            // The activity is no longer the application's main activity once it exits.
            troikaApplication.activity = null;
            finish();
        }
    }

    /** The offer screen, whose accept box stores the accepted offer version. */
    public final void showOffer() {
        navController.navigate(R.id.offerFragment);
    }

    /** The About screen: the seller's details and the link to the offer. */
    public final void showLegalInfo() {
        navController.navigate(R.id.aboutFragment);
    }

    /** Back to the home screen, where the flow starts again with the card held to the phone. */
    public final void restartFlow() {
        navController.popBackStack(R.id.troikaFragment, false);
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
    }

    public final void onCollapseClick(View v) {
        collapseBottomSheet();
    }

    public final void refreshUi() {
        // The promo fragment is refreshed only when the sheet is enabled.
        if (bottomSheetEnabled && troikaPromoFragment != null)
            troikaPromoFragment.refreshBottomSheet();
    }

    /**
     * Adjust the activity to the remote config changes (the SDK reads the activated config itself).
     */
    public final void loadConfigAndSdk() {
        initSdkSession();
        // loadConfigAndSdk runs on an executor thread, so the UI refresh is posted to the main
        // thread.
        handler.post(this::refreshUi);
    }

    public final void initSdkSession() {
        // Once the server answers, the sync runs, then the update check of the stores it lists.
        troikaSDK.startSession(new CallbackAdapter2(12, updateViewModel, new ActivityTaskRunnable(this, 1)));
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
        executor.shutdown();
    }

    /**
     * Retrieves the app remote config & apply it to the sdk and UI.
     */
    public final void fetchRemoteConfig() {
        // A stored "remoteConfig" flag makes the saved settings win and skips the fetch. Without
        // Google services the session starts with the current settings.
        if (DBHelper.Companion.getLibPreferences().getUseRemoteConfig()) {
            handler.post(this::refreshUi);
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
        restartIntent.putExtra(NfcAdapter.EXTRA_TAG, IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag.class));
        startActivity(restartIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Intercept scan result
        if (IntentIntegrator.REQUEST_CODE == requestCode) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
            // Null contents with no original intent means the user cancelled. Missing camera
            // permission is reported through the extra checked below.
            if (scanResult.getContents() != null) {
                Timber.tag("MainActivity").d("Scanned: %s", scanResult.getContents());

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
                    Timber.tag("MainActivity").d("Cancelled scan due to missing camera permission");
                    Toast.makeText(this, troikaSDK.getParam("canceled_camera_permission"), Toast.LENGTH_LONG).show();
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
        Timber.tag(getClass().getSimpleName());
        // Initialize Firebase Remote Config.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        handler = new Handler(Looper.getMainLooper());
        // This is the application's main activity while it lives.
        troikaApplication.activity = this;
        // Initialize view binding
        binding = TroikaActivityBinding.inflate(getLayoutInflater());

        // This must be set before the drawer toggle and services use selfActivity.
        selfActivity = this;
        UtilityCommon.applyInsets(this, binding.collapseButton);
        setContentView(binding.getRoot());
        splitInstallManager = SplitInstallManagerFactory.create(this);
        // Determine if bottom sheet should be enabled based on some conditions
        bottomSheetEnabled = Boolean.parseBoolean(troikaSDK.getParam("show_bottom_sheet")) ||
                (Utility.Companion.isDevServer() && Boolean.parseBoolean(troikaSDK.getParam("show_bottom_sheet_test")));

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
                    .setDisplayShowTitleEnabled(false);
        } catch (Throwable e) {
            Timber.e(e);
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
        drawerToggle.setDrawerIndicatorEnabled(true);
        binding.drawerLayout.addDrawerListener(drawerToggle);

        // Set the version
        TextView nvVersion = (TextView) binding.navView.getHeaderView(0)
                .findViewById(R.id.nv_version);
        try {
            nvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            Timber.e(e);
        }

        // See if we support action bar
        if (actionBar == null) {
            finish();
            return;
        } else {
            // Set the support action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Locate page fragment for promo UI
        troikaPromoFragment = ((TroikaPromoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.promo_fragment));

        // The screens are destinations of the navigation host; its start destination is the home
        // screen (troikaFragment). The update button shows on the home screen only.
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        navController = Objects.requireNonNull(navHost).getNavController();

        // The update check reports its state to the activity (the destination listener reads it)
        updateViewModel = new ViewModelProvider(this).get(UpdateViewModel.class);
        StatusCallback updateStatusCallback = new StatusCallback(this, 0);
        updateViewModel.getStatus().observe(this, updateStatusCallback::invoke);
        navController.addOnDestinationChangedListener(new NavDestinationListener(this));

        // Tags are read in reader mode for the current screen when the phone has NFC
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        cardReader = nfcAdapter == null ? null : new CardReader(this, nfcAdapter, this);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Services start off the main thread.
        executor.submit(this::initServices);
        executor.shutdown();

        // Listen to click on collapse button
        binding.collapseButton.setOnClickListener(this::onCollapseClick);
    }

    @Override
    public void onDestroy() {
        // The application has no main activity once this one is gone.
        if (troikaApplication.activity == this) troikaApplication.activity = null;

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
            // The tag of the new intent goes to the current screen
            restored = false;
            handleTagIntent(intent);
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
            drawerToggle.syncState();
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
        APIDetector.INSTANCE.updateResume();
        // The QR and custom items of the drawer are set up by the home screen (TroikaFragment.setupControls)
        // Update feedback status according to the state we are in
        boolean feedbackPending = troikaSDK.isFeedbackPending();
        MenuItem feedbackMenuItem = binding.navView.getMenu()
                .findItem(R.id.navSettingReports);
        feedbackMenuItem.setChecked(feedbackPending);
        feedbackMenuItem.setIcon(feedbackPending ? R.drawable.ic_star_active : R.drawable.ic_star_deactive);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The remote config is fetched on every resume, off the main thread.
        executor.submit(this::fetchRemoteConfig);
        executor.shutdown();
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

    /**
     * The toolbar shows the drawer toggle on the home screen and the up arrow on the others.
     */
    public void resetNavigation() {
        if (drawerToggle == null || navController == null) return;
        NavDestination destination = navController.getCurrentDestination();
        drawerToggle.setDrawerIndicatorEnabled(destination == null || destination.getId() == R.id.troikaFragment);
        drawerToggle.syncState();
    }

    /**
     * Starts the update check of the app; a version the app must update to stops it with the
     * must-update dialog.
     */
    public void initUpdate() {
        APIDetector.INSTANCE.setActivity(this);
        APIDetector.INSTANCE.setUpdateLauncher(updateLauncher);
        updateViewModel.execute(new LoggerActivityRunnable(this, 0), true);
    }

    /**
     * Reads tags again for the current screen: no tag is pending, and the reader is started for a
     * screen that reads cards.
     */
    public void startNFCReader() {
        setNfcMode(false);
        pendingTagResult = emptyTagResult;
        Fragment screen = getCurrentScreen();
        if (cardReader != null && screen instanceof CardReader.CardCallback) {
            cardReader.start(this, (CardReader.CardCallback) screen);
        }
    }

    public final void startIntent(Intent intent) {
        startActivity(intent);
    }

    public final boolean onNavItemSelected(MenuItem menuItem) {
        navigateTo(menuItem);
        return true;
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
            moduleClass = Class.forName(ModuleType.getClassName(moduleType));
        } catch (ClassNotFoundException e) {
            Timber.tag("TroikaActivity").e(e, "Open module");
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
                    Timber.tag("TroikaActivity").e(e, "Open module method");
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
            referrerUri = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_REFERRER, Uri.class);
        String referrerPackage = referrerUri == null ? "" : referrerUri.getAuthority();
        DBHelper.Companion.getPrefs().editStored().putString("intentPackageName", referrerPackage).apply();
        String action = intent.getAction();

        // A relaunch from restartWithNfcIntent carries its real action in the "action" extra. An
        // empty or missing value leaves the intent as a plain launch.
        if (intent.getBooleanExtra("restore", false)) {
            String storedAction = intent.getStringExtra("action");
            if (storedAction != null && !storedAction.isEmpty()) {
                // Forward underlying action to the intent; its tag is read once the home screen is
                // ready
                intent.setAction(storedAction);
                restored = true;
                handleTagIntent(intent);
            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            // Restart the activity if not restored
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(() -> restartWithNfcIntent(intent));
            executor.shutdown();
            finish();
        } else if (action != null) {
            // Only an action-bearing intent reaches here. The check passes when the last segment
            // of the package name, with its dot, occurs in this suffix. For example, a package
            // ending in ".addon" matches, while one ending in ".app" does not.
            String addonSuffix = ".external_acquiring.addon".toLowerCase(new Locale(TroikaSDKHelper.Companion.getCurrentLocale()));
            String packageSuffix = getPackageName().substring(getPackageName().lastIndexOf("."));
            if (addonSuffix.contains(packageSuffix.toLowerCase(new Locale(TroikaSDKHelper.Companion.getCurrentLocale())))) {
                String userEmail = intent.getStringExtra("userAccount");
                // The e-mail is stored trimmed, and only when it is non-empty and differs from the
                // stored value.
                if (userEmail != null && !userEmail.isEmpty() && !Objects.equals(DBHelper.Companion.getPrefs().getStored("email", ""), userEmail)) {
                    DBHelper.Companion.getPrefs().editStored().putString("email", userEmail.trim()).apply();
                }
            }
        }
        // With isLauncher set, the same intent is started again off the main thread and this
        // instance finishes.
        if (!isLauncher) return;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> startIntent(intent));
        executor.shutdown();
        finish();
    }

    public final void navigateTo(MenuItem item) {
        if (item == null) return;

        // Toggle the menu
        binding.drawerLayout.closeDrawers();

        // Then open the screen of every other option
        int itemId = item.getItemId();
        if (itemId == R.id.nav_about) {
            navController.navigate(R.id.aboutFragment);
        } else if (itemId == R.id.nav_debug) {
            navController.navigate(R.id.nav_debug);
        } else if (itemId == R.id.navSettingReports) {
            navController.navigate(R.id.nav_feedback);
        } else if (itemId == R.id.nav_faq) {
            navController.navigate(R.id.faqFragment);
        } else if (itemId == R.id.navSettingUseful) {
            // The custom item added in TroikaFragment.setupControls
            navController.navigate(R.id.customFragment);
        } else if (itemId == R.id.nav_help) {
            navController.navigate(R.id.helpFragment);
        } else if (itemId == R.id.nav_history) {
            navController.navigate(R.id.nav_history);
        } else if (itemId == R.id.nav_exit) {
            finish();
        } else if (itemId == R.id.nav_settings) {
            navController.navigate(R.id.nav_settings);
        } else if (itemId == R.id.navSettingCommon) {
            navController.navigate(R.id.qrFragment);
        } else {
            // Every id the drawer can emit must have a case here, including the custom item
            // added by the home screen, or selecting it throws.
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

    public BottomSheetBehavior getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * The bottom sheet holding the promo fragment, null once the views are released.
     */
    public View getBottomSheet() {
        return binding == null ? null : binding.bottomSheet;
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
        public static String getClassName(ModuleType value) {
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

    // the reader's callback is this activity
    /** A tag the reader hands over as an intent goes to the current screen like one from a new intent. */
    @Override
    public void onTagIntent(Intent intent, boolean fromNewIntent) {
        handleTagIntent(intent);
    }

    /** The unwritten-ticket time of the session ran out while its dialog was shown: the dialog closes. */
    public void onTicketTimeOut() {
        dismissAlertDialog();
    }
}
