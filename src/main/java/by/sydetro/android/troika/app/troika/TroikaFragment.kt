/*
 * Drives the home screen that asks the user to attach a card. onCreateView inflates the main
 * binding and three dialog bindings, subscribes to the view model's events, then builds an
 * optional welcome dialog and a promo banner from remote config text. View-model events drive the
 * card reader (started and stopped through the hosting TroikaActivity), the loading indicator,
 * snackbars, dialogs and navigation, while discovered tags flow back into the view model through
 * onTagDiscovered. The activity's pendingTagResult is shared state: it holds a tag that arrived
 * before this screen was waiting, is replayed when the view model starts waiting, and is reset to
 * emptyTagResult once handled. The dialog bindings are inflated once per view and reused, so each
 * is detached from its old parent before being shown again.
 */
package by.sydetro.android.troika.app.troika

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.databinding.DialogOfferBinding
import by.sydetro.android.troika.app.databinding.DialogOfflineConfirmBinding
import by.sydetro.android.troika.app.databinding.TroikaFragmentBinding
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.ConfirmInfoFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.google.android.material.R as MaterialR
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import kotlin.system.exitProcess

import org.json.JSONArray
import org.json.JSONException

import timber.log.Timber

import unnamed.SdkDialogClickListener

/**
 * Implements CardReader.CardCallback itself, so showCardReader hands this fragment to the reader
 * and discovered tags arrive in onTagDiscovered.
 */
class TroikaFragment : ConfirmInfoFragment(), CardReader.CardCallback {
    private val scopedViewModel: TroikaViewModel by viewModels()

    // Uses the fragment-scoped view model or the shared instance
    val viewModel: TroikaViewModel
        get() = if (TroikaViewModel.isFragmentScoped()) scopedViewModel else TroikaViewModel.INSTANCE

    /**
     * Set in onCreateView and read with !! by most methods, so those methods must run only after
     * the view is created.
     */
    var fragmentBinding: TroikaFragmentBinding? = null
    /**
     * Kept so the accept button's click listener can close the dialog it belongs to.
     */
    var welcomeDialog: AlertDialog? = null
    /**
     * Inflated once per view and reused by every restore-ticket dialog; the observer returns early
     * while it is null.
     */
    var offlineConfirmBinding: DialogOfflineConfirmBinding? = null
    /**
     * Inflated in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialogOfferBinding: DialogOfferBinding
    /**
     * Inflated once per view and reused by every showHttpQuestion call, so showHttpQuestion must
     * not run before onCreateView.
     */
    lateinit var dialogHttpQuestionBinding: DialogHttpQuestionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Any failure while inflating the main layout ends the process with exit code 0 instead of
        // showing the screen.
        try {
            fragmentBinding = TroikaFragmentBinding.inflate(inflater, container)
        } catch (e: Exception) {
            exitProcess(0)
        }

        viewModel.setLifecycleOwner(viewLifecycleOwner)

        if (fragmentBinding == null) {
            requireTroikaActivity().navigateBack()
            return null
        }

        LoggerFragment.excludeSystemGestures(fragmentBinding!!.root)

        dialogHttpQuestionBinding = DialogHttpQuestionBinding.inflate(layoutInflater)
        offlineConfirmBinding = DialogOfflineConfirmBinding.inflate(layoutInflater)
        dialogOfferBinding = DialogOfferBinding.inflate(inflater)

        // Init card reader
        viewModel.cardReaderEvent.observe(viewLifecycleOwner) {
            Timber.tag("offline_read_log")
            Timber.d("${Utility.getCurrentThreadName()}: show Card Reader")
            // Clears any held tag result, then starts the reader only if the device supports
            // external or built-in NFC; hideCardReader runs only when the activity has no card
            // reader at all.
            requireTroikaActivity().cardReader?.let {
                requireTroikaActivity().pendingTagResult = TroikaActivity.emptyTagResult
                if (it.deviceSupportsNfcExternal(context) || it.deviceSupportsNfc(context)) {
                    showCardReader()
                }
            } ?: hideCardReader()
        }

        // Every error ends loading and stops the reader; a null error does only that, while a
        // non-null one is also shown as a long snackbar.
        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            showLoadingIndicator(false)
            hideCardReader()
            error?.let {
                Timber.tag("offline_read_log")
                Timber.d("${Utility.getCurrentThreadName()}: onError::$it")
                showSnackbar(it, Snackbar.LENGTH_LONG)
            }
        }

        viewModel.loadingEvent.observe(viewLifecycleOwner) { show ->
            showLoadingIndicator(show)
        }

        // true restarts this fragment's reader when the activity has one; false stops it and hands
        // reading over to the activity's own startNFCReader.
        viewModel.nfcEvent.observe(viewLifecycleOwner) { startNfc ->
            requireTroikaActivity().dismissAlertDialog()
            if (startNfc) {
                requireTroikaActivity().cardReader?.let { showCardReader() }
            } else {
                hideCardReader()
                requireTroikaActivity().startNFCReader()
            }
        }

        viewModel.cardReadingAwaitingEvent.observe(viewLifecycleOwner) {
            it?.let {
                // A tag received before the view model started waiting is processed at once and
                // the spinner is skipped; onTagDiscovered then resets the held result to
                // emptyTagResult.
                if (requireTroikaActivity().pendingTagResult != TroikaActivity.emptyTagResult) {
                    Timber.tag("offline_read_log")
                    Timber.d("Pending: found pending Tag received on start")
                    onTagDiscovered(requireTroikaActivity().pendingTagResult)
                    return@let
                }

                Timber.tag("offline_read_log")
                Timber.d("${Utility.getCurrentThreadName()}: showLoadingIndicator isCardReadingAwaiting")
                showLoadingIndicator(true)
            }
        }

        // Only a non-null ticket event moves on, and only through navigate, which acts while this
        // fragment is the current destination.
        viewModel.ticketEvent.observe(viewLifecycleOwner) {
            it?.let {
                showLoadingIndicator(false)
                navigate(TroikaFragmentDirections.actionHomeToTicket())
            }
        }

        viewModel.settingsMessageEvent.observe(viewLifecycleOwner) {
            showSnackbar(it, Snackbar.LENGTH_LONG)
        }

        viewModel.preflightCheckEvent.observe(viewLifecycleOwner) {
            // A null preflight key becomes "", which showHttpQuestion passes on to
            // getRemoteConfigText as it is.
            showHttpQuestion(it ?: "")
        }

        viewModel.httpQuestionEvent.observe(viewLifecycleOwner) {
            showHttpQuestion(it)
        }

        // The question about an unwritten ticket of an earlier session: the primary button reads the card
        // again, the secondary one leaves it; while the server is blocked its wait is appended to the message.
        viewModel.restoreTicketDialog.observe(viewLifecycleOwner) { param ->
            val binding = offlineConfirmBinding
            // The event is ignored while detached, before the confirm binding exists, or when it
            // carries no parameters.
            if (param == null || binding == null || !isAdded) return@observe
            // A view can have only one parent, and this root may still sit in the previous dialog,
            // so it is removed before being shown again.
            LoggerCommonFragment.detachFromParent(binding.root)
            val remainingMs = UtilityCommon.remainingBlockTime()
            // Example: message "Card error" with 30000 ms left gives "Card error", a blank line
            // and the formatted wait text, trimmed at both ends; with 0 ms the message is used
            // unchanged.
            binding.messageText.text = if (remainingMs > 0L) {
                (param.message + "\n\n" + formatRemoteText("server_temporary_unavailable", remainingMs)).trim()
            } else param.message
            binding.primaryButton.text = param.buttonText
            // Both buttons pass the same callback and are told apart by index: 0 for the primary
            // button and 1 for the secondary.
            binding.primaryButton.setOnClickListener(SdkDialogClickListener(this, param.callback, 0))
            binding.descriptionText.text = getRemoteConfigText("troika_app_confirm_error_network", false)
            binding.secondaryButton.text = getRemoteConfigText("troika_app_confirm_error_network_btn", false)
            binding.secondaryButton.setOnClickListener(SdkDialogClickListener(this, param.callback, 1))
            requireTroikaActivity().showAlertDialog(
                getRemoteConfigText("troika_app_unrecorded_ticket_exists_title", false), binding.root,
                null, null, null, null, null, null, null, android.R.drawable.ic_dialog_alert
            )
        }

        setupControls()

        // Show welcome screen
        val showWelcomeMessage =
            if ((getRemoteConfigText("show_welcome_info_message", false).toBoolean()
                        && UtilityCommon.isDateInRange(
                    getRemoteConfigText("welcome_info_message_start", false),
                    getRemoteConfigText("welcome_info_message_end", false)
                )) || (Utility.isDevServer() && getRemoteConfigText("show_welcome_info_message_test", false).toBoolean())
            ) true else false

        // String.toBoolean is true only for "true" in any letter case, so the dialog needs its
        // flag set and today within the start–end range, or a dev server with the test flag set.
        if (isAdded && showWelcomeMessage && activity != null) {
            var lastShownID: Int
            lastShownID = DBHelper.uiPreferences.welcomeInfoMessageId
            var welcomeID: Int
            // A missing or non-numeric id becomes 0.
            welcomeID = try {
                getRemoteConfigText("welcome_info_message_id", false).toInt()
            } catch (e: Exception) {
                0
            }
            // Example: a stored 3 and a remote 4 show the dialog; a remote 0 from a bad id shows
            // it only if the stored id is below 0.
            if (lastShownID < welcomeID) {
                LoggerCommonFragment.detachFromParent(dialogOfferBinding.root)

                val offersArray = JSONArray()
                dialogOfferBinding.acceptButton.text =
                    getRemoteConfigText("problematic_offer_button", false)

                dialogOfferBinding.acceptButton.setOnClickListener {
                    welcomeDialog?.dismiss()
                    // The shown id is saved only here, when the user accepts.
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.welcomeInfoMessageIdKey, welcomeID)
                }

                // Load message to the web view
                Utility.loadData(
                    troikaSDK, dialogOfferBinding.offerWebView, null,
                    UtilityCommon.applyBackgroundColor(
                        requireContext(),
                        getRemoteConfigText("welcome_info_message", false),
                        MaterialR.attr.backgroundColor
                    ), null, ""
                )
                dialogOfferBinding.offerWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                dialogOfferBinding.offerWebView.isScrollbarFadingEnabled = true
                dialogOfferBinding.offerWebView.isHorizontalScrollBarEnabled = false
                val height = requireContext().resources.displayMetrics.heightPixels
                // The web view takes two thirds of the screen height; for example, 1920 px gives
                // 1280 px.
                dialogOfferBinding.offerWebView.layoutParams.height = (height / 1.5).toInt()

                // Init "offers" list
                if (offersArray.length() == 0) {
                    dialogOfferBinding.offerList.visibility = View.GONE
                    // Enable accept button
                    dialogOfferBinding.acceptButton.isEnabled = true
                    dialogOfferBinding.acceptButton.isClickable = true
                } else {
                    dialogOfferBinding.offerList.visibility = View.VISIBLE
                    // Init recycler view
                    setupRecyclerView(dialogOfferBinding.offerList)
                    val adapter =
                        CheckListAdapter(
                            requireContext(),
                            troikaSDK,
                            dialogOfferBinding,
                            offersArray
                        )
                    dialogOfferBinding.offerList.setAdapter(adapter)
                    // Disable accept button
                    dialogOfferBinding.acceptButton.isEnabled = false
                    dialogOfferBinding.acceptButton.isClickable = false
                }
                dialogOfferBinding.offerText.visibility = View.GONE

                // Show dialog
                requireTroikaActivity().dismissAlertDialog()
                // Not cancelable, so back presses and taps outside leave it open and the accept
                // button is the way to close it.
                welcomeDialog = MaterialAlertDialogBuilder(requireContext())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getRemoteConfigText("troika_app_alert", true))
                    .setView(dialogOfferBinding.root)
                    .setCancelable(false)
                    .show()

                // Marks in the view model that the welcome dialog was shown for this view.
                viewModel.welcomeMessageShown = true
            }
        }

        // Init promo
        try {
            val configText = getRemoteConfigText("troika_promos", false)
            // A value that is not a JSON array throws JSONException, which is caught below and
            // hides the promo view.
            val jsonArray = JSONArray(configText)
            // Every entry writes to the same web view, so it is shown when any entry is visible,
            // and the last visible entry decides what it shows.
            var anyPromoVisible = false
            for (i in 0 until jsonArray.length()) {
                val promo = jsonArray.optJSONObject(i)

                // An entry is shown when it is active and within its date range or, failing that,
                // on a dev server with active_test set.
                var canBeShown =
                    promo.optBoolean("active") && UtilityCommon.isDateInRange(
                        promo.optString("start") ?: "",
                        promo.optString("end") ?: ""
                    )
                if (!canBeShown) {
                    canBeShown = Utility.isDevServer() && promo.optBoolean("active_test")
                }
                if (canBeShown) {
                    val promoDialogTitle = promo.optString("dialog_title")
                    // Newlines become <br/> so that the line breaks survive HTML rendering, in the
                    // dialog text and the banner text alike.
                    val promoDialogMessage = promo.optString("dialog_text").replace("\n", "<br/>")

                    val promoText = promo.optString("text").replace("\n", "<br/>")
                    // Colour keys are chosen per theme, for example background_color_ followed by
                    // the theme mode's key.
                    val themeKey = UtilityCommon.getThemeMode(requireContext()).key
                    val backgroundColorHex = promo.optString("background_color_$themeKey")
                    val backgroundStrokeColorHex = promo.optString("background_stroke_color_$themeKey")
                    // Missing sizes fall back to a 2 dp stroke, square corners and 10 dp
                    // elevation, each converted to pixels below.
                    val strokeSize = promo.optInt("stroke_size", 2)
                    val radiusSize = promo.optInt("radius_size", 0)
                    val elevation = promo.optInt("elevation", 10)
                    val textColorHex = promo.optString("text_color_$themeKey")

                    val useAutoDarkTheme = promo.optBoolean("use_auto_dark_theme", true)

                    UtilityCommon.applyInsets(requireActivity(), fragmentBinding!!.webView)

                    // Set promo text
                    Utility.loadDataWithSettings(
                        troikaSDK,
                        fragmentBinding!!.webView, null,
                        UtilityCommon.wrapHtmlWithColors(promoText, backgroundColorHex, textColorHex!!), null, "",
                        useAutoDarkTheme
                    )

                    // Set promo background
                    val shape = GradientDrawable()
                    // Color.parseColor throws IllegalArgumentException for an empty or malformed
                    // colour, which the second catch turns into a hidden promo view.
                    shape.setColor(Color.parseColor(backgroundColorHex))
                    shape.setStroke(
                        UtilityCommon.dpToPx(strokeSize, requireContext()),
                        Color.parseColor(backgroundStrokeColorHex)
                    )
                    shape.cornerRadius = UtilityCommon.dpToPx(radiusSize, requireContext()).toFloat()
                    fragmentBinding!!.webView.background = shape
                    fragmentBinding!!.webView.elevation = UtilityCommon.dpToPx(elevation, requireContext()).toFloat()

                    // The banner gets a click listener only when dialog_text is non-empty; a tap
                    // then opens a dialog with that text as HTML.
                    if (promoDialogMessage.isNotEmpty()) {
                        fragmentBinding!!.webView.setOnClickListener {
                            requireTroikaActivity().showAlertDialog(
                                promoDialogTitle,
                                null, toHtml(promoDialogMessage),
                                getOkLabel(), null, null, null, null, null, 0
                            )
                        }
                    }
                    fragmentBinding!!.webView.setVisible(true)
                    anyPromoVisible = true
                } else if (!anyPromoVisible) {
                    fragmentBinding!!.webView.setVisible(false)
                }
            }
        } catch (e: JSONException) {
            fragmentBinding!!.webView.setVisible(false)
            Timber.e(e)
        } catch (e: IllegalArgumentException) {
            // So does a colour that Color.parseColor does not accept.
            fragmentBinding!!.webView.setVisible(false)
            Timber.e(e)
        }

        return fragmentBinding!!.root
    }

    /**
     * Called from onCreateView and from every onResume, so the menu and labels follow the current
     * remote config each time; does nothing while detached.
     */
    fun setupControls() {
        if (!isAdded) {
            return
        }
        val navView = requireTroikaActivity().binding.navView

        val navMenu = navView.menu
        val navOptions = navMenu.findItem(R.id.navSettingCommon)
        if (navOptions != null) {
            // Visible when the remote flag reads "true" or on a dev server; the title comes from
            // remote config either way.
            navOptions.isVisible = getRemoteConfigText("show_nav_troika_app_qr", false)
                .toBoolean() || Utility.isDevServer()
            navOptions.title = getRemoteConfigText("troika_app_qr", false)
        }
        val navReports = navMenu.findItem(R.id.navSettingReports)
        // Remove the custom item before it is added again
        val navCustom = navMenu.findItem(R.id.navSettingUseful)
        if (navCustom != null) {
            navMenu.removeItem(navCustom.itemId)
        }
        // Add the custom item when it is enabled in the remote config
        if (getRemoteConfigText("nav_custom_show", false).toBoolean()) {
            val customTitle = getRemoteConfigText("nav_custom_title", false)
            // nav_custom_order must parse as an Int, since toInt throws otherwise; it sets the
            // item's order within the reports item's group.
            val customOrder = getRemoteConfigText("nav_custom_order", false).toInt()
            navMenu.add(
                navReports.groupId,
                R.id.navSettingUseful,
                customOrder,
                customTitle
            ).setIcon(R.drawable.ic_menu_about_24dp)
        }

        fragmentBinding!!.firstButton.setOnClickListener {
            // This key makes showHttpQuestion use TroikaSDKHelper.problematicDevicesMessage
            // instead of a remote config text.
            showHttpQuestion("problematic_devices_message_default")
        }
        fragmentBinding!!.secondButton.setOnClickListener {
            viewModel.refresh()
        }
        fragmentBinding!!.title.text =
            getRemoteHtml("troika_app_attach_card_message", false)
        fragmentBinding!!.firstButton.text =
            getRemoteConfigText("problematic_devices_about_button", false)
        fragmentBinding!!.secondButton.text =
            getRemoteConfigText("problematic_devices_about_button_sc", false)
        // Hides the second button when the problematic devices setting is empty or the empty JSON
        // array "[]"; otherwise its visibility is left as it is.
        troikaSDK.getParam("problematic_devices_settings").let { models ->
            if (models.isEmpty() || models == "[]") {
                fragmentBinding!!.secondButton.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireTroikaActivity().initUpdate()
    }

    /**
     * Shows the progress bar and hides the title, or the reverse; does nothing while detached.
     */
    fun showLoadingIndicator(show: Boolean) {
        if (!isAdded) return

        fragmentBinding!!.progressBar.setVisible(show)
        fragmentBinding!!.title.setVisible(!show)

        Timber.tag("offline_read_log")
        Timber.d(Utility.getCurrentThreadName() + ": showLoadingIndicator %s", show)
    }


    /**
     * Called by the card reader, and directly with a held tag result by the awaiting observer.
     */
    override fun onTagDiscovered(tagResult: CardReader.TagResult) {
        val tag = tagResult.tag
        val tagType = tagResult.tagType

        showLoadingIndicator(false)

        // A null tag is ignored while the card has to be tapped again
        if (tagType == CardReader.TagType.Null && troikaSDK.isReReadForTroikaRequired()) return

        // Without a tag, the view model processes with no arguments; with one, loading shows and
        // the flag passed is true unless the tag came from an external reader.
        if (tag == null) {
            showLoadingIndicator(false)
            viewModel.processTag()
        } else {
            showLoadingIndicator(true)
            viewModel.processTag(tag, tagType != CardReader.TagType.External)
        }

        // Reset so the awaiting observer does not replay this tag and hideCardReader can stop the
        // reader again.
        requireTroikaActivity().pendingTagResult = TroikaActivity.emptyTagResult
    }

    /**
     * Each resume clears the spinner, refreshes the view model and reapplies the controls.
     */
    override fun onResume() {
        super.onResume()

        showLoadingIndicator(false)
        viewModel.refresh()

        setupControls()

        // While a re-read is required, tapping the title starts the activity's NFC reader.
        if (troikaSDK.isReReadForTroikaRequired()) {
            fragmentBinding!!.title.setOnClickListener {
                requireTroikaActivity().startNFCReader()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Collapses the app bar when the screen is paused.
        requireTroikaActivity().binding.appBarLayout.setExpanded(false)
    }

    private fun hideCardReader() {
        if (!isAdded) {
            return
        }
        // Stops the reader only while no tag result is held; while one is held, the reader is left
        // running.
        if (requireTroikaActivity().pendingTagResult == TroikaActivity.emptyTagResult) {
            requireTroikaActivity().cardReader?.stop(requireTroikaActivity())
            Timber.tag("offline_read_log")
            Timber.d("${Utility.getCurrentThreadName()}: Card reader stopped")
        }
    }

    private fun showCardReader() {
        if (!isAdded) {
            return
        }
        Timber.tag("offline_read_log")
        Timber.d("${Utility.getCurrentThreadName()}: Call card reader")
        // Passes this fragment as the callback, so tags come back to onTagDiscovered.
        requireTroikaActivity().cardReader?.start(requireTroikaActivity(), this@TroikaFragment)
    }

    /** The hosting activity; the home screen lives only in TroikaActivity. */
    fun requireTroikaActivity(): TroikaActivity = requireActivity() as TroikaActivity

    private fun showSnackbar(text: String?, duration: Int) {
        // Shows no snackbar once the view is gone; a null text is shown as empty.
        fragmentBinding?.let { Snackbar.make(it.root, text ?: "", duration).show() }
    }

    /**
     * Closes any open dialog first, then navigates only while this fragment is the current
     * destination, so a second call made after leaving it does nothing.
     */
    fun navigate(directions: NavDirections) {
        requireTroikaActivity().dismissAlertDialog()
        if (isAdded && findNavController().currentDestination?.id == R.id.troikaFragment) {
            findNavController().navigate(directions)
        }
    }

    fun openFeedbackFromIntent(intent: Intent) {
        // Missing extras become empty strings, so the feedback action always receives four
        // non-null arguments.
        val channelId = intent.getStringExtra("channel_id") ?: ""
        val feedbackId = intent.getStringExtra("feedbackId") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val status = intent.getStringExtra("feedback_status") ?: ""
        requireTroikaActivity().dismissAlertDialog()
        Timber.tag("offline_read_log")
        Timber.d("${Utility.getCurrentThreadName()}: navigate to: Home -> Feedback($channelId, $feedbackId, $title, $status)")
        navigate(TroikaFragmentDirections.actionHomeToFeedback(channelId, feedbackId, title, status))
    }

    /**
     * Shows the dialog for an HTTP question identified by its remote config key.
     */
    fun showHttpQuestion(errorCodeKey: String) {
        if (!isAdded) {
            return
        }
        // Every key except the permission-ask key's name counts as a time-out, which shows the
        // third button and, without the colour marker, adds the feedback action to the dialog.
        val isTimeOut = PreferenceHelper.PreferencesKeys.permissionAskMessageKey.name != errorCodeKey

        // The binding is reused for every question, so its root is removed from the last dialog
        // before being attached to the new one.
        LoggerCommonFragment.detachFromParent(dialogHttpQuestionBinding.root)
        val message =
            if (errorCodeKey == "problematic_devices_message_default") TroikaSDKHelper.problematicDevicesMessage else getRemoteConfigText(
                errorCodeKey,
                false
            )
        // The web view is filled even when the marker is absent; in that case the dialog shows the
        // text instead of this view.
        Utility.loadData(
            troikaSDK,
            dialogHttpQuestionBinding.webView, null,
            UtilityCommon.applyBackgroundColor(requireContext(), message, MaterialR.attr.backgroundColor), null, ""
        )
        dialogHttpQuestionBinding.fourthButton.text = getOkLabel()
        dialogHttpQuestionBinding.fourthButton.setOnClickListener {
            requireTroikaActivity().dismissAlertDialog()
        }
        dialogHttpQuestionBinding.thirdButton.text =
            getRemoteConfigText("payed_ticket_time_out_nfc", true)
        dialogHttpQuestionBinding.thirdButton.setOnClickListener {
            navigate(TroikaFragmentDirections.actionHomeToFeedbackNew())
        }
        dialogHttpQuestionBinding.thirdButton.setVisible(isTimeOut)

        dialogHttpQuestionBinding.progressBar.visibility = View.GONE
        // Messages with a background color tag are shown in the custom web view
        val hasColorMarker = message.contains("[backgroung_color]")
        // With the marker, the dialog shows the binding's view with no text or positive listener;
        // without it, the message is shown as HTML, the positive button only logs, and the
        // secondary button opens new feedback only for time-outs.
        requireTroikaActivity().showAlertDialog(
            getRemoteConfigText("troika_app_info", false),
            if (hasColorMarker) dialogHttpQuestionBinding.root else null,
            if (hasColorMarker) null else toHtml(message),
            getOkLabel(),
            if (hasColorMarker) null else {
                { _, _ ->
                    Timber.tag("offline_read_log")
                    Timber.d("${Utility.getCurrentThreadName()}: Http question -> Close activity")
                }
            },
            getRemoteConfigText("payed_ticket_time_out_nfc", true),
            if (!hasColorMarker && isTimeOut) {
                { _, _ -> navigate(TroikaFragmentDirections.actionHomeToFeedbackNew()) }
            } else null,
            null, null,
            android.R.drawable.ic_dialog_alert,
        )
        // Applied after showing, to the dialog the activity has just opened.
        requireTroikaActivity().setAlertDialogStyle(LoggerCommonActivity.AlertDialogStyle.Wide)
    }
}
