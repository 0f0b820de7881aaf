/*
 * Shows an about screen built from remote-config text. onCreateView inflates the binding, or
 * navigates back and returns no view if inflation throws. It then loads themed HTML into a web
 * view and fills the title and version labels. The binding is held only between onCreateView and
 * onDestroyView.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.sydetro.android.troika.app.databinding.AboutFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import timber.log.Timber
import unnamed.ClickHandler

class AboutFragment: LoggerFragment() {

    /**
     * Non-null only from a successful inflate until onDestroyView; every binding!! below relies on
     * running inside that window.
     */
    private var binding: AboutFragmentBinding? = null

    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        try {
            binding = AboutFragmentBinding.inflate(inflater, container, false)
        } catch (e: Throwable) {
            // Only failures whose message mentions "webview", in any case, are logged. Any
            // failure still leaves the screen.
            if (e.message != null && e.message!!.contains("webview", true)) {
                Timber.e(e)
            }
            mainActivity.navigateBack()
            return null
        }
        val webView = binding!!.contentWebView
        UtilityCommon.applyInsets(requireActivity(), webView)
        val content = getRemoteConfigText("troika_app_about_content", false)
        // The remote HTML is combined with the theme's backgroundColor attribute value before it
        // is loaded into the web view.
        Utility.loadData(
            troikaSDK, webView, null, UtilityCommon.applyBackgroundColor(
                requireContext(), content,
                R.attr.backgroundColor
            ), null, ""
        )
        binding!!.titleText.text = getRemoteConfigText("about_offer", false)
        binding!!.versionText.text = formatRemoteText("about_version", "3.19.115")
        binding!!.titleText.setOnClickListener(ClickHandler(this, 0))
        return binding!!.root

    }

    override fun onDestroyView() {
        // Clearing the binding lets the view hierarchy go while the fragment lives on; any later
        // binding!! would throw.
        super.onDestroyView()
        binding = null
    }
}
