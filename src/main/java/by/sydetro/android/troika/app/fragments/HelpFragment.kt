/*
 * Shows the help page, HTML from remote config, in a web view with insets applied and a theme
 * color passed in. It follows the same sequence as the FAQ screen: inflate inside a try, leave
 * through navigateBack with a null view on failure, then load the page. The binding is cleared in
 * onDestroyView.
 */
package by.sydetro.android.troika.app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.sydetro.android.troika.app.databinding.HelpFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

class HelpFragment : LoggerFragment() {
    private var _binding: HelpFragmentBinding? = null
    private val binding get() = _binding!!

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        try {
            // If the layout cannot be inflated, the screen navigates back and returns no view.
            _binding = HelpFragmentBinding.inflate(inflater, container, false)
        } catch (e: Throwable) {
            if (e.message?.contains("webview", true) == true) {
                Timber.e(e)
            }

            mainActivity.navigateBack()
            return null
        }

        val html = getRemoteConfigText("troika_app_help_content", false)

        binding.secondaryWebView.run {
            UtilityCommon.applyInsets(requireActivity(), this)

            // Only the low 24 bits of the color are kept, so the string is always "#" plus six
            // lowercase hex digits.
            val color = String.format(
                "#%06x",
                UtilityCommon.getThemeColor(2130970127, requireContext()) and 0xFFFFFF
            )
            Utility.loadColoredPage(
                troikaSDK,
                this,
                html,
                null,
                color
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
