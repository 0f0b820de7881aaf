package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import by.sydetro.android.troika.app.databinding.OfferFragmentBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

class OfferFragment : LoggerFragment() {
    /**
     * Nullable so that SDK callbacks arriving after onDestroyView find null and do nothing.
     */
    private var binding: OfferFragmentBinding? = null

    // The latest offer version from the server and the version the user accepted before.
    private var latestOfferVersion: Int = 0
    private var acceptedOfferVersion: Int = 0

    /**
     * Returns the inflated root from inside binding?.run, and falls through to navigateBack() only if
     * binding is null.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = OfferFragmentBinding.inflate(inflater, container, false)

        // Keep the offer out of screenshots and screen recordings
        mainActivity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        binding?.run {
            UtilityCommon.applyInsets(requireActivity(), webView)

            // callback is a property initialised at construction, so it already exists when the
            // request is made.
            troikaSDK.requestOffer(callback)

            acceptCheckBox.text =
                getRemoteConfigText("troika_app_offer_confirm", false)
            // Every toggle stores the accepted version: the latest one when checked, 0 when not.
            acceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
                troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastOfferVersionKey, if (isChecked) latestOfferVersion else 0)
            }

            return root
        }

        mainActivity.navigateBack()
        return null
    }

    private val callback = object : SDKService.OfferCallback {
        override fun onOffer(offer: OfferResponse) {
            // Views are touched only on the UI thread, since SDK callbacks may arrive on other
            // threads.
            mainActivity.runOnUiThread {
                binding?.webView?.run {
                    Utility.loadColoredPage(
                        troikaSDK,
                        this,
                        offer.url,
                        null,
                        null
                    )
                    visibility = View.VISIBLE
                    binding?.run {
                        acceptedOfferVersion = DBHelper.uiPreferences.lastOfferVersion
                        latestOfferVersion = offer.lastOfferVersion
                        progress.setVisible(false)
                        acceptCheckBox.isChecked = latestOfferVersion <= acceptedOfferVersion
                    }
                }
            }
        }

        override fun onError(e: Exception) {
            mainActivity.runOnUiThread {
                // On failure the progress is hidden, and nothing is loaded into the web view.
                binding?.progress?.setVisible(false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // FLAG_SECURE is set on the activity's window, so it must be cleared here or later screens
        // would stay blocked from screenshots.
        mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
