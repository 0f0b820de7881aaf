/*
 * Shows FAQ text from the SDK in a WebView. onCreateView inflates the binding, fetches the
 * "troika_app_faq_content" string, registers callbacks and loads the content tinted with the
 * theme's primary color; onDestroyView drops the binding. A failed inflation or a missing WebView
 * closes the host activity.
 */
package by.sydetro.android.troika.app.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.databinding.FaqFragmentBinding;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import timber.log.Timber;

public class FAQFragment extends Fragment {

	public FaqFragmentBinding binding;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is a LoggerActivity; any other host throws ClassCastException
		// here.
		TroikaSDK troikaSDK = ((LoggerActivity) requireActivity()).getTroikaSDK();

		// Avoiding crashes on broken webview
		try {
			binding = FaqFragmentBinding.inflate(inflater, container, false);
		} catch (Throwable thr) {
			// Only failures whose message contains "webview", in any letter case, are logged.
			// Every caught failure still finishes the activity and returns no view.
			if (thr.getMessage() != null && thr.getMessage().toLowerCase(java.util.Locale.ROOT).contains("webview")) {
				Timber.g(thr);
			}
			requireActivity().finish();
			return null;
		}

		String faq = troikaSDK.getString("troika_app_faq_content");
		WebView myWebView = binding.webView;
		// When the inflated layout has no WebView, the activity is closed, but the root is still
		// returned so the fragment has a view.
		if (myWebView == null) {
			requireActivity().finish();
			return binding.getRoot();
		}

		// After three no-op callbacks are registered, the content is loaded with the primary color
		// written as six hex digits. The mask drops the alpha byte, so 0xFF3F51B5 becomes
		// "#3f51b5".
		Utility.attachViewCallbacks(requireActivity(), myWebView, FAQFragment::noOpFirst, FAQFragment::noOpSecond, FAQFragment::noOpThird);

		by.sydetro.android.troika.troikasdk.utils.Utility.loadWebViewContent(troikaSDK, myWebView, faq, null,
				String.format("#%06x", Utility.getColorFromAttr(requireContext(), R.attr.colorPrimary) & 0xffffff));

		return binding.getRoot();
	}

	private static void noOpFirst() {}

	private static void noOpSecond() {}

	private static void noOpThird() {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the binding releases the destroyed view hierarchy while the fragment object
		// itself may still be kept.
		binding = null;
	}

}
