/*
 * Shows a web page chosen by the SDK and tags each page the user reaches with a page name for
 * analytics. onCreateView reads a root URL and a set of hosts and paths from SDK strings. It loads
 * the page through a WebViewClient that classifies every started URL and blocks some navigations.
 * It may also open a help dialog built from a reused dialog binding. The dialog, the bindings and
 * the web view are fields shared by the client callbacks, by the host activity's back handling
 * through goBackInWebView, and by onDestroyView, which dismisses the dialog and drops the
 * bindings.
 */
package by.sydetro.android.troika.app.custom;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.sydetro.android.troika.app.databinding.CustomFragmentBinding;
import by.sydetro.android.troika.app.databinding.DialogOfferBinding;
import by.sydetro.android.troika.app.utils.CheckListAdapter;
import by.sydetro.android.troika.app.utils.LogUtils;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.Constants;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CustomFragment extends Fragment {
    /**
     * activity and troikaSDK are set at the start of onCreateView. The anonymous client below
     * reads them through activityOf and sdkOf.
     */
    public CustomActivity activity;
    public CustomFragmentBinding binding;
    public TroikaSDK troikaSDK;
    /**
     * dialogBinding is inflated once per view and reused by every showOfferDialog call. dialog
     * holds the dialog currently shown, or null.
     */
    public DialogOfferBinding dialogBinding;
    public AlertDialog dialog = null;
    public WebView webView;

    public static CustomFragment newInstance() {
        return new CustomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (CustomActivity)requireActivity();
        troikaSDK = activity.getTroikaSDK();
        // Both bindings are inflated together. If either one throws, the activity is finished and
        // null is returned. A message containing "webview" is logged and also clears
        // dialogBinding.
        try {
            binding = CustomFragmentBinding.inflate(inflater, container, false);
            dialogBinding = DialogOfferBinding.inflate(getLayoutInflater());
        } catch (Throwable throwable) {
            if ((throwable.getMessage() != null) &&
                    (throwable.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview"))) {
                Timber.g(throwable);
                dialogBinding = null;
            }
            requireActivity().finish();
            return null;
        }
        // The client below captures these values and compares them with each started URL's host
        // and path.
        String rootUrl = troikaSDK.getString("nav_custom_url");
        String mainHost = troikaSDK.getString("analitics_main_host");
        String signinPath = troikaSDK.getString("analitics_signin_path");
        String cardsPath = troikaSDK.getString("analitics_my_cards_path");
        String cabinetPath = troikaSDK.getString("analitics_cabinet_path");
        String phonePath = troikaSDK.getString("analitics_phone_path");
        String facebookHost = troikaSDK.getString("analitics_facebook_host");
        String googleHost = troikaSDK.getString("analitics_google_host");
        // parseBoolean yields true only for the text "true" in any letter case. Any other value,
        // including null, leaves Google blocking off.
        Boolean googleBlock =
            Boolean.parseBoolean(troikaSDK.getString("analitics_google_host_block"));
        String vkkHost = troikaSDK.getString("analitics_vk_host");
        String mosRuHost = troikaSDK.getString("analitics_mosru_host");
        String appleHost = troikaSDK.getString("analitics_apple_host");
        String topUpHost = troikaSDK.getString("host_top_up");
        webView = binding.webView;
        // Without a web view the activity is finished, but the root is still returned so the
        // fragment keeps a view.
        if (webView == null) {
            requireActivity().finish();
            return binding.getRoot();
        }
        Utility.applyInsets(requireActivity(), webView, () -> {
        }, () -> {
        }, () -> {
        });
        // Masking with 0xffffff drops the alpha byte, giving exactly six hex digits; for example,
        // 0xFF00897B becomes "#00897b".
        String color = String.format(
                "#%06x",
                0xffffff &
                        Utility.getThemeColor(this.requireContext(),
                                2130969862)
        );
        by.sydetro.android.troika.troikasdk.utils.Utility.loadWebView(
                troikaSDK,
                webView,
                rootUrl,
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    // Order of checks: a path equal to cardsPath wins on any host. Next, the main
                    // host is split by path, and an unknown path there becomes
                    // "link_troika_section". Each other known host maps to its own name. An
                    // unmatched host keeps the empty page name but is still logged. A URL that
                    // toUrl cannot parse logs nothing.
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        String contentType = "content";
                        String page = "";
                        Bundle contentParamsBundle = new Bundle();
                        // The event bundle carries the SDK's current analytics content under the
                        // key "content".
                        contentParamsBundle.putString(
                            contentType,
                            ((TroikaSDK)sdkOf(CustomFragment.this)).getAnalyticsContent()
                        );
                        URL currentURL = Constants.toUrl(url);
                        if(currentURL != null) {
                            if(currentURL.getPath().equals(cardsPath)) {
                                page = "lk_my_cards";
                            } else if(currentURL.getHost().equals(mainHost)) {
                                if(currentURL.getPath().equals(signinPath)) {
                                    page = "lk_signin";
                                } else if(currentURL.getPath().equals(phonePath)) {
                                    page = "lk_auth_phone";
                                } else if(currentURL.getPath().equals(cabinetPath)) {
                                    page = "lk_cabinet";
                                } else {
                                    page = "link_troika_section";
                                }
                            } else if(currentURL.getHost().equals(facebookHost)) {
                                page = "lk_auth_fb";
                            } else if(currentURL.getHost().equals(googleHost)) {
                                page = "lk_auth_google";
                            } else if (currentURL.getHost().equals(vkkHost)) {
                                page = "lk_auth_vk";
                            } else if(currentURL.getHost().equals(mosRuHost)) {
                                page = "lk_auth_mosru";
                            } else if(currentURL.getHost().equals(appleHost)) {
                                page = "lk_auth_apple";
                            } else if(currentURL.getHost().equals(topUpHost)) {
                                // Reaching the top-up host opens a help dialog with an empty
                                // settings object, so its check list is hidden. Its button
                                // dismisses the dialog and finishes the host activity.
                                showOfferDialog(new JSONObject(),
                                        sdkOf(CustomFragment.this)
                                                .getString("host_top_up_help_button_text"),
                                        sdkOf(CustomFragment.this)
                                                .getString("host_top_up_help"),
                                        sdkOf(CustomFragment.this)
                                                .getString("host_top_up_help_title"),
                                        (View v) -> {
                                            dismissDialog();
                                            activityOf(CustomFragment.this).finish();
                                        });
                                page = "lk_topup_multicarta";
                            }
                            // The page name is passed as both of the last two arguments.
                            LogUtils.logEvent(
                                activityOf(CustomFragment.this),
                                contentParamsBundle,
                                page,
                                page
                            );
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {
                        // Any SSL error cancels the load instead of proceeding with it.
                        handler.cancel();
                    }


                    @Override
                    public void onReceivedHttpError(WebView view,
                                                    WebResourceRequest request,
                                                    WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    @Override
                    public void onReceivedError(WebView view,
                                                WebResourceRequest request,
                                                WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // WebResourceError.getDescription exists only from API 23 (M), so older
                        // devices log toString instead.
                        Timber.f(
                            "onReceivedError: error - %s",
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            error.getDescription() : error.toString()
                        );
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            WebResourceRequest request) {
                        Uri uri = request.getUrl();
                        // Returning true stops the WebView from loading the link. Every non-https
                        // scheme is stopped this way, and so is the Google host when googleBlock
                        // is set.
                        if (!uri.getScheme().equals("https")) {
                            return true;
                        } else if (googleBlock && googleHost.equals(uri.getHost())) {
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                },
                color
        );
        // The help dialog opens unless the stored setting custom_help_disable is true. Because it
        // defaults to false, the dialog shows until that setting is saved. The settings object
        // names that setting and carries the SDK's value, and it becomes the dialog's one stored
        // setting.
        if(!(Boolean)DBHelper.settings.getValue("custom_help_disable", false)) {
            String disableValue = troikaSDK.getString("nav_custom_help_disable");
            String helpButtonText = troikaSDK.getString("nav_custom_help_button_text");
            String helpText = troikaSDK.getString("nav_custom_help");
            String helpHeaderText = troikaSDK.getString("nav_custom_help_header_text");
            JSONObject settings = new JSONObject();
            try {
                settings.put("setting_name", "custom_help_disable");
                settings.put("setting_value", disableValue);
            } catch (JSONException exception) {
                // JSONObject.put throws only for a null name or a non-finite number, so a failure
                // here is logged and the dialog still opens with whatever was put.
                Timber.g(exception);
            }
            showOfferDialog(
                settings,
                helpButtonText,
                helpText,
                helpHeaderText,
                view -> onHelpButtonClicked(view));
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed before the bindings are dropped, so no dialog remains showing
        // the released dialog root.
        dismissDialog();
        binding = null;
        dialogBinding = null;
    }

    /**
     * Static accessors so the anonymous WebViewClient can reach this fragment's fields through
     * CustomFragment.this.
     */
    public static CustomActivity activityOf(CustomFragment instance) {
        return instance.activity;
    }

    public static TroikaSDK sdkOf(CustomFragment instance) {
        return instance.troikaSDK;
    }

    public void showOfferDialog(
        JSONObject settings,
        String helpButtonText,
        String helpText,
        String headerText,
        View.OnClickListener saveClicked
    ) {
        // Does nothing when the fragment is detached or when dialogBinding was cleared after a
        // failed inflation.
        if((!isAdded()) || (dialogBinding == null)) {
            return;
        }
        // The dialog root is reused between dialogs. It must be removed from any earlier parent
        // first, because adding a view that already has a parent throws IllegalStateException.
        detachFromParent(dialogBinding.getRoot());
        // The single settings object is wrapped in a one-element array, which is the form
        // CheckListAdapter takes.
        JSONArray storedSettings = new JSONArray();
        storedSettings.put(settings);
        dialogBinding.actionButton.setText(helpButtonText);
        dialogBinding.actionButton.setOnClickListener(saveClicked);
        WebView htmlContent = dialogBinding.webView;
        RecyclerView recyclerView = dialogBinding.checkList;
        setupRecyclerView(recyclerView);
        CheckListAdapter adapter;
        adapter = new CheckListAdapter(
            this.requireContext(),
            troikaSDK,
            dialogBinding,
            storedSettings
        );
        dialogBinding.checkList.setAdapter(adapter);
        // storedSettings always holds exactly the one entry put above, so the list is hidden
        // exactly when settings is empty. The top-up dialog passes an empty object and hides it,
        // while the help dialog passes two keys and shows it.
        if ((settings.length() == 0) &&
            (storedSettings.length() == 1)) {
            dialogBinding.checkList.setVisibility(View.GONE);
        }
        by.sydetro.android.troika.troikasdk.utils.Utility.loadWebViewData(
            troikaSDK,
            htmlContent,
            null,
            Utility.wrapHtml(
                this.requireContext(),
                helpText,
                2130969861,
                2130969862
            ),
            null,
            ""
        );
        // The title is upper-cased with the SDK language's locale. Cancelable is false, so back
        // presses and outside taps do not close the dialog, and only the action button's listener
        // can.
        dialog = new AlertDialog.Builder(this.getActivity())
            .setTitle(headerText.toUpperCase(new Locale(TroikaSDKHelper.getLanguage())))
            .setView(dialogBinding.getRoot())
            .setCancelable(false)
            .show();
    }

    public final void setupRecyclerView(RecyclerView recyclerView) {
        // Returns early when detached, because requireActivity and getActivity need a host.
        if(!this.isAdded()) {
            return;
        }
        // set a LinearLayoutManager with default orientation
        Utility.applyInsets(requireActivity(), recyclerView, () -> {
        }, () -> {
        }, () -> {
        });
        // Items are stacked vertically in normal order; the false argument means the layout is not
        // reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(activity, 2131166077));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * No-op for a view with no parent. Otherwise the view is removed so it can be attached
     * elsewhere.
     */
    public void detachFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Only dismisses the dialog; the stored setting itself is not written here.
     */
    private void onHelpButtonClicked(View view) {
        dismissDialog();
    }

    /**
     * Safe to call repeatedly, because the field is nulled after the first dismiss.
     */
    public void dismissDialog() {
        if (dialog == null) return;
        dialog.dismiss();
        dialog = null;

    }

    /**
     * Returns false when there is no web view or no history. Otherwise it steps back once and
     * returns true only if the main-page string does not contain the current URL. If the current
     * URL is contained in it, false is returned even though a step back was taken, and
     * CustomActivity then finishes.
     */
    public boolean goBackInWebView() {
        boolean result = (webView != null) && webView.canGoBack();
        String urlMainPage = troikaSDK.getString("nav_custom_url_main_page");
        if(result) {
            webView.goBack();
            result = !urlMainPage.contains(webView.getUrl());
        }
        return result;
    }
}
