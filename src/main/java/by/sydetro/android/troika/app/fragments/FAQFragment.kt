/*
 * Shows the FAQ page, HTML taken from remote config, in a web view tinted with a theme color. If
 * inflating the layout throws, the screen closes at once and no view is returned. The binding is
 * cleared in onDestroyView.
 */
package by.sydetro.android.troika.app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.sydetro.android.troika.app.databinding.FaqFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

class FAQFragment : LoggerFragment() {
    private var _binding: FaqFragmentBinding? = null
    private val binding get() = _binding!!

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Any Throwable during inflation ends the screen instead of crashing the app.
        try {
            _binding = FaqFragmentBinding.inflate(inflater, container, false)
        } catch (e: Throwable) {
            // Only errors whose message mentions webview, in any letter case, are logged; the
            // others are dropped silently.
            if (e.message?.contains("webview", true) == true) {
                Timber.e(e)
            }

            mainActivity.navigateBack()
            return null
        }

        val html = getRemoteConfigText("troika_app_faq_content", false)

        binding.secondaryWebView.run {
            UtilityCommon.applyInsets(requireActivity(), this)

            // Masking with 0xFFFFFF drops the alpha byte, so 0xFF1A2B3C is formatted as "#1a2b3c".
            val color = String.format("#%06x",
                UtilityCommon.getThemeColor(2130970127, requireContext()) and 0xFFFFFF
            )
            Utility.loadColoredPage(troikaSDK, this, html, null, color)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
