/*
 * Builds the about screen. It inflates a binding, loads HTML text from the SDK into a web view
 * with a background colour read from the theme, and fills an offer button and a version label with
 * SDK strings. The host must be a LoggerActivity, because its SDK is read before anything else. If
 * inflation throws or the layout has no web view, the host activity is finished instead.
 */
package by.sydetro.android.troika.app.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.databinding.AboutFragmentBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.offer.OfferActivity;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import timber.log.Timber;

public class AboutFragment extends Fragment {
    public AboutFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TroikaSDK troikaSDK = ((LoggerActivity) requireActivity()).getTroikaSDK();
        // Inflation is guarded because a layout holding a WebView can throw. Only messages
        // mentioning "webview" are logged, but every failure finishes the activity and returns
        // null.
        try {
            binding = AboutFragmentBinding.inflate(inflater, container, false);
        } catch (Throwable throwable) {
            if ((throwable.getMessage() != null) &&
                    (throwable.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview"))) {
                Timber.g(throwable);
            }
            requireActivity().finish();
            return null;
        }
        String htmlCode = troikaSDK.getString("troika_app_about_content");
        WebView webView = binding.webView;
        if (webView == null) {
            requireActivity().finish();
            return binding.getRoot();
        }
        // The colour passed to loadWebView is masked with 0xffffff to drop the alpha byte, so the
        // hex string always has six digits; for example, 0xFF1A2B3C becomes "#1a2b3c".
        Utility.applyInsets(requireActivity(), webView, () -> {
        }, () -> {
        }, () -> {
        });
        by.sydetro.android.troika.troikasdk.utils.Utility.loadWebView(
                troikaSDK,
                webView,
                htmlCode,
                null,
                String.format(
                        "#%06x",
                        0xffffff &
                                Utility.getThemeColor(this.requireContext(), 2130969862)
                )
        );
        binding.offerButton.setText(troikaSDK.getString("about_offer"));
        binding.versionText.setText(troikaSDK.getFormattedString("about_version", "3.18.16"));
        // The listener is a method reference, so each tap starts a new OfferActivity from the host
        // activity.
        binding.offerButton.setOnClickListener(this::openOfferActivity);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        binding = null;
    }

    public final void openOfferActivity(View v) {
        Intent intent = new Intent(getActivity(), OfferActivity.class);
        startActivity(intent);
    }
}
