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
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.utils.Utility

class OfferFragment : LoggerFragment() {
    /**
     * Nullable so that SDK callbacks arriving after onDestroyView find null and do nothing.
     */
    private var binding: OfferFragmentBinding? = null

    private var scrollHeight: Int = 0
    private var progressHeight: Int = 0

    /**
     * Returns the inflated root from inside binding?.run, and falls through to goBack() only if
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
            UtilityCommon.applyInsets(requireActivity(), d)

            // callback is a property initialised at construction, so it already exists when the
            // request is made.
            troikaSDK.requestOffer(callback)

            c.text =
                getRemoteConfigText("troika_app_offer_confirm", false)
            // Every toggle is forwarded to the activity, not just the final state.
            c.setOnCheckedChangeListener { _, isChecked ->
                mainActivity.setAcceptOffer(isChecked)
            }

            return a
        }

        mainActivity.goBack()
        return null
    }

    private val callback = object : SDKService.OfferCallback() {
        override fun onOffer(offer: OfferResponse) {
            // Views are touched only on the UI thread, since SDK callbacks may arrive on other
            // threads.
            mainActivity.runOnUiThread {
                binding?.d?.run {
                    Utility.loadColoredPage(
                        troikaSDK,
                        this,
                        offer.content,
                        null,
                        null
                    )
                    visibility = View.VISIBLE
                    binding?.run {
                        scrollHeight = d.measuredHeight
                    }
                }
            }
        }

        override fun onError(e: Exception) {
            mainActivity.runOnUiThread {
                // On failure b is hidden, and nothing is loaded into d.
                binding?.b?.setVisible(false)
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
