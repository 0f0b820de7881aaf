/*
 * Shows a promotional bottom sheet whose title, colours and HTML body all come from string
 * parameters of the TroikaSDK. onCreateView inflates the layout, copies the SDK from the hosting
 * TroikaActivity, registers the fragment there and calls refreshBottomSheet for the first fill.
 * rotateView and refreshBottomSheet are the OnBottomSheetCallbacks overrides. lastContent
 * remembers the body last sent to the web view so unchanged content is not reloaded. onDestroyView
 * clears it together with the binding, so a new view loads the body again.
 */
package by.sydetro.android.troika.app.troika

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.TroikaPromoFragmentBinding
import by.sydetro.android.troika.app.generic.OnBottomSheetCallbacks
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.Utility
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ToolbarPropertyMapper

@AndroidEntryPoint
internal class TroikaPromoFragment : Hilt_TroikaPromoFragment(), OnBottomSheetCallbacks {

    /**
     * This has no injection annotation; onCreateView copies it from the activity, so any read
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var troikaSDK: TroikaSDK

    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    private var binding: TroikaPromoFragmentBinding? = null
    private lateinit var mainActivity: TroikaActivity

    private var lastContent = ""

    override fun rotateView(start: Float, end: Float) {
        // With a null binding the safe calls make this a no-op, and a hidden arrow is never
        // animated.
        if (binding?.bottomSheetArrow?.visibility == View.VISIBLE) {
            // Both pivots are 0.5 of the arrow's own size, so it turns about its centre. fillAfter
            // keeps the end angle, such as 180 degrees, after the 300 ms run.
            val anim = RotateAnimation(
                start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            anim.duration = 300
            anim.fillAfter = true
            binding?.bottomSheetArrow?.startAnimation(anim)
        }
    }

    override fun refreshBottomSheet() {
        // requireContext and requireActivity below need the fragment attached, so a detached
        // fragment skips the update.
        if (!isAdded) return

        binding!!.bottomSheetTitle.text = Html.fromHtml(troikaSDK.getParam("bottom_sheet_title"), Html.FROM_HTML_MODE_LEGACY)

        // The theme key picks per-theme parameters, such as bottom_sheet_title_color_ followed by
        // this key.
        val themeMode = UtilityCommon.getThemeMode(requireContext()).key

        val titleColor = troikaSDK.getParam("bottom_sheet_title_color_$themeMode")
        val bgColor = troikaSDK.getParam("bottom_sheet_background_color_$themeMode")
        // An empty parameter leaves the current colour. A non-empty one must parse with
        // Color.parseColor, such as #RRGGBB, or it throws IllegalArgumentException.
        if (titleColor.isNotEmpty()) {
            binding!!.bottomSheetTitle
                .setTextColor(Color.parseColor(titleColor))
        }
        val drawable = binding!!.bottomSheetContainer.background
        if (bgColor.isNotEmpty()) {
            drawable.setTint(Color.parseColor(bgColor))
        }
        val newContent = troikaSDK.getParam("bottom_sheet_content")
        // A repeat call with the same bottom_sheet_content skips the insets and the web view
        // reload.
        if (lastContent != newContent) {
            lastContent = newContent
            // parseBoolean gives true only for "true" in any letter case; an empty or other value
            // gives false.
            val useAutoDarkTheme = java.lang.Boolean.parseBoolean(troikaSDK.getParam("bottom_sheet_use_auto_dark_theme"))
            UtilityCommon.applyInsets(requireActivity(), binding!!.bottomSheetWebView)
            val backgroundColor = troikaSDK.getParam("bottom_sheet_background_color_$themeMode")
            val textColor = troikaSDK.getParam("bottom_sheet_text_color_$themeMode")
            Utility.loadDataWithSettings(
                troikaSDK,
                binding!!.bottomSheetWebView,
                null,
                UtilityCommon.wrapHtmlWithColors(lastContent, backgroundColor, textColor),
                null,
                "",
                useAutoDarkTheme
            )
        }

        // The listener is replaced on each refresh. ACTION_MOVE shifts the title 8 px down, other
        // actions reset it to 0, and ACTION_UP also navigates up. Returning true consumes every
        // event.
        binding!!.bottomSheetTitle.setOnTouchListener { _, event ->
            var moveY = 0f
            when (event.action) {
                MotionEvent.ACTION_MOVE -> moveY = 8f
                MotionEvent.ACTION_UP -> {
                    moveY = 0f
                    mainActivity.onSupportNavigateUp()
                }
            }
            binding!!.bottomSheetTitle.translationY = moveY
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds the returned root itself.
        binding = TroikaPromoFragmentBinding.bind(inflater.inflate(R.layout.troika_promo_fragment, container, false))
        // Hosting in any other activity throws ClassCastException. The fragment registers itself
        // as troikaPromoFragment there.
        mainActivity = (requireActivity() as TroikaActivity).also {
            troikaSDK = it.troikaSDK
            it.troikaPromoFragment = this
        }
        if (binding == null) {
            mainActivity.onSupportNavigateUp()
            return null
        }
        // disableForceDark is called only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ToolbarPropertyMapper.disableForceDark(binding!!.root)

        // Every click runs the same 0 to 180 degree turn, so a second click does not rotate the
        // arrow back.
        binding!!.bottomSheetArrow.setOnClickListener { rotateView(0f, 180f) }
        refreshBottomSheet()

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be freed, and it makes rotateView's
        // safe calls do nothing until the next onCreateView.
        binding = null
        lastContent = ""
    }
}
