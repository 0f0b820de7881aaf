/*
 * Shows a remote-configured page in a web view and logs an analytics section for each page the
 * user opens. onCreateView inflates the binding, navigating back if that throws. It then reads
 * hosts and paths from remote config and loads the URL with a WebViewClient that filters
 * navigations and classifies page starts. The top-up host, and opening the screen while the
 * custom-help preference is unset, both lead to showOfferDialog. That method builds an alert
 * dialog from a check list, HTML content and an accept button. The binding lives from inflate
 * until onDestroyView.
 */
package by.sydetro.android.troika.app.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import android.widget.Button
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.databinding.CustomFragmentBinding
import by.sydetro.android.troika.app.databinding.DialogOfferBinding
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class CustomFragment : LoggerFragment() {

    private var binding: CustomFragmentBinding? = null

    /**
     * Assigned in onCreateView before the page loads; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    /**
     * Wraps setting as the only element of a JSON array, which goes to CheckListAdapter together
     * with the dialog binding. buttonText and listener go on the accept button, and content is
     * loaded as themed HTML into the dialog's web view. title is upper-cased with applyUpperCase
     * and passed with the dialog root to mainActivity.showAlertDialog.
     */
    fun showOfferDialog(
        setting: JSONObject,
        buttonText: String,
        content: String,
        title: String,
        listener: View.OnClickListener
    ) {
        // It can be reached from web view callbacks, and requireContext below throws on a detached
        // fragment, so the method returns without showing anything.
        if (!isAdded) {
            return
        }
        val dialogBinding = DialogOfferBinding.inflate(layoutInflater)
        val button: Button = dialogBinding.acceptButton
        val checkList: RecyclerView = dialogBinding.offerList
        val root: ScrollView = dialogBinding.rootView
        LoggerCommonFragment.detachFromParent(root)
        val array = JSONArray()
        array.put(setting)
        button.text = buttonText
        button.setOnClickListener(listener)
        val contentWebView = dialogBinding.offerWebView
        setupRecyclerView(checkList)
        checkList.adapter = CheckListAdapter(requireContext(), troikaSDK, dialogBinding, array)
        // Nothing to confirm when the only entry is an empty setting
        if (setting.length() == 0 && array.length() == 1) {
            checkList.visibility = View.GONE
        }
        Utility.loadData(
            troikaSDK, contentWebView, null,
            UtilityCommon.applyBackgroundColor(requireContext(), content, R.attr.backgroundColor), null, ""
        )
        mainActivity.showAlertDialog(applyUpperCase(title, true), dialogBinding.root, null, null, null, null, null, null, null, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        try {
            binding = CustomFragmentBinding.inflate(inflater, container, false)
        } catch (e: Throwable) {
            if (e.message != null && e.message!!.contains("webview", true)) {
                Timber.e(e)
            }
            mainActivity.navigateBack()
            return null
        }
        // All values are read once per view creation and captured by the client below, so
        // remote-config changes apply only on the next onCreateView.
        val customUrl = getRemoteConfigText("nav_custom_url", false)
        val loginHost = getRemoteConfigText("analitics_main_host", false)
        val loginPath = getRemoteConfigText("analitics_signin_path", false)
        val cardsPath = getRemoteConfigText("analitics_my_cards_path", false)
        val accountPath = getRemoteConfigText("analitics_cabinet_path", false)
        val phonePath = getRemoteConfigText("analitics_phone_path", false)
        val fbHost = getRemoteConfigText("analitics_facebook_host", false)
        val googleHost = getRemoteConfigText("analitics_google_host", false)
        // toBoolean is true only for the text "true" in any case; any other value leaves
        // googleHost allowed.
        val googleCheck = getRemoteConfigText("analitics_google_host_block", false).toBoolean()
        val vkAuthHost = getRemoteConfigText("analitics_vk_host", false)
        val mosRuHost = getRemoteConfigText("analitics_mosru_host", false)
        val appleHost = getRemoteConfigText("analitics_apple_host", false)
        val topUpHost = getRemoteConfigText("host_top_up", false)
        webView = binding!!.secondWebView
        UtilityCommon.applyInsets(requireActivity(), webView)
        // Only the RGB part of this theme color is used: for 0xFF1A2B3C, masking with 0xFFFFFF and
        // "#%06x" gives "#1a2b3c", which loadColoredPage receives as its last argument.
        val buttonBackground = UtilityCommon.getThemeColor(2130970127, requireContext())
        Utility.loadColoredPage(
            troikaSDK, webView,
            customUrl, object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val url = request.url
                    val prohibited = "https" != url.scheme || googleCheck && googleHost == url.host
                    return if (prohibited) {
                        true
                    } else super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    Timber.d("onReceivedError: error - %s", error.description)
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Every SSL error cancels the load; the page never proceeds past a certificate
                    // problem.
                    handler.cancel()
                }

                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                }

                // Runs for each page start and builds a bundle whose "content" is the device id.
                // Nothing is logged when endpointToUrl returns null for the URL.
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString(
                        "content", Utility.getDeviceId(
                            troikaSDK.getAppContext()
                        )
                    )
                    val endpointUrl = Constants.endpointToUrl(url)
                    if (endpointUrl != null) {
                        val section: String
                        // Order matters: cardsPath is matched on any host before hosts are
                        // compared, so a cardsPath page on loginHost yields "lk_my_cards". Other
                        // loginHost paths map to signin, phone or cabinet, or fall back to
                        // "link_troika_section". An unrecognized host still logs with an empty
                        // section.
                        section = if (endpointUrl.path == cardsPath) {
                            "lk_my_cards"
                        } else if (endpointUrl.host == loginHost) {
                            val path = endpointUrl.path
                            if (path == loginPath) {
                                "lk_signin"
                            } else if (path == phonePath) {
                                "lk_auth_phone"
                            } else if (path == accountPath) {
                                "lk_cabinet"
                            } else {
                                "link_troika_section"
                            }
                        } else if (endpointUrl.host == fbHost) {
                            "lk_auth_fb"
                        } else if (endpointUrl.host == googleHost) {
                            "lk_auth_google"
                        } else if (endpointUrl.host == vkAuthHost) {
                            "lk_auth_vk"
                        } else if (endpointUrl.host == mosRuHost) {
                            "lk_auth_mosru"
                        } else if (endpointUrl.host == appleHost) {
                            "lk_auth_apple"
                        } else if (endpointUrl.host == topUpHost) {
                            val actionButtonTitle =
                                getRemoteConfigText("host_top_up_help_button_text", false)
                            val helpText =
                                getRemoteConfigText("host_top_up_help", false)
                            val offerTitle =
                                getRemoteConfigText("host_top_up_help_title", false)
                            // Opens the top-up help dialog on every page start on that host, using
                            // an empty setting and a no-op click listener, before the section is
                            // returned.
                            showOfferDialog(
                                JSONObject(), actionButtonTitle,
                                helpText, offerTitle, View.OnClickListener { })
                            "lk_topup_multicarta"
                        } else {
                            ""
                        }
                        // The chosen section is passed as both of the last two arguments, so one
                        // label serves each of them.
                        LogUtils.logAnalyticsEvent(
                            mainActivity, analyticsBundle,
                            section, section
                        )
                    }
                }
            }, "#%06x".format(buttonBackground and 0xFFFFFF)
        )
        // The help dialog appears on each view creation until the customHelpDisable UI preference
        // is set. Its single setting names that preference key and carries the remote
        // "nav_custom_help_disable" value for CheckListAdapter.
        if (!DBHelper.uiPreferences.customHelpDisable) {
            val helpDisableValue =
                getRemoteConfigText("nav_custom_help_disable", false)
            val actionButtonTitle =
                getRemoteConfigText("nav_custom_help_button_text", false)
            val helpText = getRemoteConfigText("nav_custom_help", false)
            val offerTitle = getRemoteConfigText("nav_custom_help_header_text", false)
            val jsonObject = JSONObject()
            try {
                jsonObject.put(
                    "setting_name",
                    PreferenceHelper.PreferencesKeys.customHelpDisableKey.name
                )
                jsonObject.put("setting_value", helpDisableValue)
            } catch (e: JSONException) {
                // A failed put is only logged, and the dialog is still shown with whatever fields
                // were stored.
                Timber.e(e)
            }
            showOfferDialog(
                jsonObject, actionButtonTitle, helpText,
                offerTitle, View.OnClickListener { })
        }
        return binding!!.root

    }

    override fun onDestroyView() {
        // Only the binding is cleared; webView keeps the last view assigned to it until the next
        // onCreateView reassigns it.
        super.onDestroyView()
        binding = null
    }
}
