/*
 * Shows the offer document in a WebView and lets the user confirm it with a checkbox. onCreateView
 * inflates the binding, asks the SDK for the offer, and sets the checkbox text and listener. The
 * SDK's callback passes the offer URL and a theme colour to loadWebView, hides the progress view
 * and ticks the box when the accepted version is already at least the latest. Ticking stores
 * lastOfferVersion as the accepted version, unticking stores 0. binding is cleared in
 * onDestroyView, so the callbacks check isAdded first.
 */
package by.sydetro.android.troika.app.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.databinding.OfferFragmentBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse;

import timber.log.Timber;

public class OfferFragment extends Fragment {

    /**
     * Null before inflation and after onDestroyView.
     */
    public OfferFragmentBinding binding;

    /**
     * Latest offer version from the response; it stays 0 until the offer loads, so ticking the box
     * before then stores 0.
     */
    public int lastOfferVersion;

    /**
     * Accepted version read from the SDK when the offer loads.
     */
    public int currentVersion;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The cast requires the host activity to be a LoggerActivity; any other host throws
        // ClassCastException.
        TroikaSDK sdk = ((LoggerActivity) requireActivity()).getTroikaSDK();

        // On an inflation failure, a cause whose message contains "webview" in any case is passed
        // to Timber.g; in every failure case the activity finishes and no view is returned.
        try {
            binding = OfferFragmentBinding.inflate(inflater, container, false);
        } catch (Throwable cause) {
            if (cause.getMessage() != null && cause.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview")) {
                Timber.g(cause);
            }
            requireActivity().finish();
            return null;
        }
        // The three callbacks are the empty methods below.
        Utility.setupWindowInsets(requireActivity(), binding.webView, OfferFragment::doNothing1, OfferFragment::doNothing2, OfferFragment::doNothing3);

        // Both callbacks return early when the fragment is no longer added, since its view and
        // context may be gone by then.
        sdk.requestOffer(new SDKService.OfferCallback() {

            @Override
            public void onError(Exception e) {
                if (!isAdded()) {
                    return;
                }
                // onError only hides the progress view; the checkbox keeps whatever state it has.
                if (binding != null) {
                    binding.progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOfferLoaded(OfferResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Read when the offer loads, so the comparison below uses the version accepted at
                // that moment.
                currentVersion = sdk.getAcceptedOfferVersion();
                try {
                    lastOfferVersion = response.getLastOfferVersion();
                    // The mask keeps the low 24 bits and drops alpha, and %06x pads to six digits:
                    // 0xFF1A2B3C gives "#1a2b3c", 0x0000ABCD gives "#00abcd".
                    String idColor = String.format("#%06x", (0xFFFFFF & Utility.getThemeColor(requireContext(), R.attr.admNavyColor)));
                    by.sydetro.android.troika.troikasdk.utils.Utility.loadWebView(sdk, binding.webView, response.getUrl(), null, idColor);
                    binding.progress.setVisibility(View.GONE);
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling does not run.
                    binding.webView.setOnLongClickListener(view -> true);
                    // With latest 3 and accepted 3 the box is ticked; with accepted 2 it is not.
                    // When the listener below is already set and the box was unticked, this fires
                    // it and stores lastOfferVersion.
                    binding.confirmCheckBox.setChecked(lastOfferVersion <= currentVersion);
                } catch (Exception e) {
                    // Any failure while showing the offer closes the screen.
                    requireActivity().finish();
                }
            }
        });

        // The same SDK object is used as a DBHelper, which compiles only because TroikaSDK is a
        // DBHelper subtype.
        DBHelper dbHelper = ((LoggerActivity) requireActivity()).getTroikaSDK();
        binding.confirmCheckBox.setText(dbHelper.getLocalizedText("troika_app_offer_confirm"));
        // Ticked stores lastOfferVersion, for example 3; unticked stores 0.
        binding.confirmCheckBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                sdk.setAcceptedOfferVersion(lastOfferVersion);
            } else {
                sdk.setAcceptedOfferVersion(0);
            }
        });

        return binding.getRoot();
    }

    /**
     * Empty callbacks passed to setupWindowInsets above.
     */
    private static void doNothing1() {

    }

    private static void doNothing2() {

    }

    private static void doNothing3() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the view can be released; the offer callbacks check isAdded and binding
        // before touching it.
        binding = null;
    }
}
