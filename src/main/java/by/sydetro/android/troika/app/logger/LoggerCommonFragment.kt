/*
 * Base fragment for the logger screens. It logs lifecycle steps and resource configurations, and
 * reports a screen view to Firebase Analytics. It also turns remote-config keys into plain,
 * upper-cased or HTML text, and sends NFC tags to a background handler. It wraps overlay
 * permission, NFC settings, window insets and RecyclerView setup. onCreate fills
 * loggerCommonActivity and troikaSDK from the host, so helpers that read them work only after it
 * has run. remoteConfig is lateinit and not assigned here; it must be set before any text helper
 * runs.
 */
package by.sydetro.android.troika.app.logger

import android.content.Intent
import android.net.Uri
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.cardreader.provider.Provider
import by.sydetro.android.cardreader.utils.CroutonUtils
import by.sydetro.android.cardreader.utils.NFCUtils
import by.sydetro.android.troika.app.generic.ItemOffsetDecoration
import by.sydetro.android.troika.app.generic.describeConfiguration
import by.sydetro.android.troika.app.generic.insets.RootViewDeferringInsetsCallback
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.system.exitProcess
import timber.log.Timber

@AndroidEntryPoint
open class LoggerCommonFragment : Hilt_LoggerCommonFragment() {
    val locale: Locale = TroikaSDKHelper.getLocale()

    lateinit var loggerCommonActivity: LoggerCommonActivity
    lateinit var troikaSDK: TroikaSDK
    lateinit var remoteConfig: RemoteConfig

    /**
     * Stays null unless set elsewhere; while null, processNfcTag does nothing and onPause skips
     * the NFC pause.
     */
    var nfcUtils: NFCUtils? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {

        // If the superclass onCreate throws, the process exits with status 0 instead of
        // continuing.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Throwable) {
            exitProcess(0)
        }

        // The host must be a LoggerCommonActivity, or this cast throws ClassCastException.
        loggerCommonActivity = requireActivity() as LoggerCommonActivity
        troikaSDK = loggerCommonActivity.getTroikaSDK()

        // These three logs print the configuration seen by the application, the activity's base
        // context and the fragment's context, so differences between them show up side by side.
        Timber.tag("updateConfig").d(
            "LoggerCommonFragment fragment ${javaClass.simpleName} onCreate = " +
                "${loggerCommonActivity.application.resources.configuration.describeConfiguration()}" +
                " (${loggerCommonActivity.application})"
        )

        Timber.tag("updateConfig").d(
            "LoggerCommonFragment fragment ${javaClass.simpleName} onCreate = " +
                "${loggerCommonActivity.baseContext.resources.configuration.describeConfiguration()}" +
                "  (${loggerCommonActivity.baseContext})"
        )

        Timber.tag("updateConfig").d(
            "LoggerCommonFragment fragment ${javaClass.simpleName} onCreate = " +
                "${context?.resources?.configuration?.describeConfiguration()}" +
                "  ($context)"
        )

        Timber.tag(javaClass.simpleName).d("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        Timber.tag("updateConfig").d(
            "onCreateView fragment ${javaClass.simpleName} LoggerCommonFragment = " +
                "${loggerCommonActivity.application.resources.configuration.describeConfiguration()}" +
                " (${loggerCommonActivity.application})"
        )

        Timber.tag("updateConfig").d(
            "onCreateView fragment ${javaClass.simpleName} LoggerCommonFragment = " +
                "${loggerCommonActivity.baseContext.resources.configuration.describeConfiguration()}" +
                "  (${loggerCommonActivity.baseContext})"
        )

        Timber.tag("updateConfig").d(
            "onCreateView fragment ${javaClass.simpleName} LoggerCommonFragment = " +
                "${context?.resources?.configuration?.describeConfiguration()}" +
                "  ($context)"
        )

        // Screen name and screen class are both the concrete subclass's simple name, so each
        // subclass reports as its own screen.
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, javaClass.simpleName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, javaClass.simpleName)
        }
        FirebaseAnalytics.getInstance(loggerCommonActivity)
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        Timber.tag(javaClass.simpleName).d("onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @CallSuper
    override fun onDestroy() {

        super.onDestroy()

        Timber.tag(javaClass.simpleName).d("onDestroy")
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // The class name tells NFCUtils which screen is pausing.
        nfcUtils?.onPause(this::class.java.simpleName)
        Timber.tag(javaClass.simpleName).d("onPause")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        Timber.tag(javaClass.simpleName).d("onResume")
    }

    @CallSuper
    final override fun onStart() {
        super.onStart()
        Timber.tag(javaClass.simpleName).d("onStart")
    }

    @CallSuper
    final override fun onStop() {
        super.onStop()

        Timber.tag(javaClass.simpleName).d("onStop")
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.tag(javaClass.simpleName).d("onViewCreated")
        // Only on API 30 and above does the content root get one RootViewDeferringInsetsCallback,
        // which serves as both the insets-animation callback and the apply-insets listener; older
        // versions keep default inset handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val rootView: View? = view.rootView.findViewById(android.R.id.content)
            rootView?.let {
                val rootViewDeferringInsetsCallback = RootViewDeferringInsetsCallback(true)
                ViewCompat.setWindowInsetsAnimationCallback(rootView, rootViewDeferringInsetsCallback)
                ViewCompat.setOnApplyWindowInsetsListener(it, rootViewDeferringInsetsCallback)
            }
        }
    }

    /**
     * The vararg of nullable values is cast unchecked to non-null Any, so nulls still reach
     * formatString.
     */
    @Suppress("UNCHECKED_CAST")
    fun formatRemoteText(paramName: String, vararg args: Any?) =
        remoteConfig.formatString(paramName, *(args as Array<out Any>))

    fun applyUpperCase(value: String, apply: Boolean) =
        if (apply) value.uppercase(locale) else value

    fun getOkLabel() = getString(android.R.string.ok).uppercase(locale)

    /**
     * Flag 0 is the legacy HTML mode; no image getter or tag handler is given.
     */
    fun getRemoteHtml(paramName: String, isUpCase: Boolean) =
        Html.fromHtml(getRemoteConfigText(paramName, isUpCase), 0, null, null)

    fun getRemoteConfigText(paramName: String, isUpCase: Boolean) =
        applyUpperCase(remoteConfig.resolveValue(paramName), isUpCase)

    /**
     * The current locale is passed as the single format argument for key.
     */
    fun getLocalizedText(key: String) =
        formatRemoteText(key, TroikaSDKHelper.currentLocale)

    companion object {

        // A trailing false is appended to the caller's arguments; e.g. formatHtmlLogger("k", 5)
        // formats "k" with (5, false).
        fun LoggerFragment.formatHtmlLogger(key: String, vararg args: Any?): Spanned =
            Html.fromHtml(formatRemoteText(key, *args, false), 0, null, null)

        fun LoggerCommonFragment.getStringLogger(key: String): String =
            getRemoteConfigText(key, false)

        // Assumes any parent is a ViewGroup; a view without a parent is left alone.
        fun detachFromParent(view: View) {
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }

        // applyUpperCase with false returns value unchanged, so this only parses HTML.
        fun LoggerCommonFragment.toHtml(value: String): Spanned =
            Html.fromHtml(applyUpperCase(value, false), 0, null, null)
    }

    /**
     * Returns false after opening the overlay-permission screen for this package. That happens
     * only when permission is missing and the "use_system_overlay" param equals "true" in any
     * case. Otherwise it returns true. E.g. param "TRUE" without permission launches the screen; a
     * null param returns true at once.
     */
    fun requestOverlayPermission(launcher: ActivityResultLauncher<Intent>): Boolean {
        if (!hasOverlayPermission() && "true".equals(
                troikaSDK.getParam("use_system_overlay"), ignoreCase = true
            )
        ) {
            val uri = Uri.parse("package:" + loggerCommonActivity.packageName)
            launcher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))
            return false
        }
        return true
    }

    fun processNfcTag(
        tagFromIntent: Tag,
        loggerFragment: LoggerFragment,
        loadingView: View?,
        handleIsoDepTag: Function1<IsoDep, Unit>
    ) {
        // The loading view is shown first. For a non-IsoDep tag it is hidden again with an error
        // crouton. For an IsoDep tag hiding it is left to handleIsoDepTag.
        nfcUtils?.let {
            val provider = by.sydetro.android.cardreader.provider.Provider()
            loadingView?.setVisible(true)
            when (val isoDep = IsoDep.get(tagFromIntent)) {
                null -> {
                    // runCatching swallows failures such as a detached fragment or missing view,
                    // so an unknown card never crashes here.
                    runCatching {
                        CroutonUtils.showCrouton(
                            loggerFragment.requireActivity(),
                            loggerFragment.getRemoteConfigText("error_card_unknown", false),
                            CroutonUtils.CoutonColor.BLACK,
                            loggerFragment.requireView().id
                        )
                    }
                    loadingView?.setVisible(false)
                }

                else -> {
                    // The handler runs on the SDK's networkIO executor, not the calling thread, so
                    // any view work inside it must switch back to the main thread.
                    loggerFragment.troikaSDK.appExecutors.networkIO.execute {
                        handleIsoDepTag(isoDep)
                    }
                }
            }
        }
    }

    /**
     * Builds a new controller for the activity window on each call.
     */
    fun getWindowInsetsController() =
        WindowInsetsControllerCompat(loggerCommonActivity.window, loggerCommonActivity.window.decorView)

    /**
     * True when overlays are allowed or the "use_system_overlay" param is not "true", so the
     * permission matters only when that feature is on.
     */
    fun hasOverlayPermission(): Boolean {
        return Settings.canDrawOverlays(requireContext()) || !"true".equals(
            troikaSDK.getParam("use_system_overlay"), ignoreCase = true
        )
    }

    fun openNfcSettings() {
        // Failures, such as a device with no NFC settings screen, are logged instead of thrown.
        kotlin.runCatching {
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }.onFailure { Timber.e(it) }
    }

    fun hideKeyboard() {
        getWindowInsetsController().hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Skipped while not added, since loggerCommonActivity is needed as the context.
     */
    fun setupRecyclerView(recyclerView: RecyclerView) {
        if (!isAdded) return
        // Existing decorations are removed first, so repeated calls do not stack offsets.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        UtilityCommon.applyInsets(loggerCommonActivity, recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(loggerCommonActivity, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(ItemOffsetDecoration(loggerCommonActivity))
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * True when compareString contains the localized text for key as a substring.
     */
    fun matchRemoteText(key: String, compareString: String) =
        compareString.contains(getLocalizedText(key))
}
