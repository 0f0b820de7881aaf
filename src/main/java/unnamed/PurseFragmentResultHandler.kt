/*
 * Routes values delivered by the purse screen's observed streams to UI updates on
 * TroikaPurseFragment, with one instance built per stream and its kind fixed at construction.
 * invoke branches on that kind, casts the incoming value to the type that stream carries, and
 * mostly acts only while the fragment is added. The largest branch, the ShowData action, reads the
 * Purse ticket from the SDK, computes the amounts, wires the buttons and input listeners, and
 * applies any active promo from the purse_promos config. The promo results reach
 * PurseSumTextWatcher through shared Ref holders, so the promo loop must finish before that
 * watcher is attached.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import by.sydetro.android.troika.app.fragments.CheckOfferWebViewClient
import by.sydetro.android.troika.app.fragments.NavigationClickListener
import by.sydetro.android.troika.app.fragments.PurseSubmitClickListener
import by.sydetro.android.troika.app.fragments.PurseSumTextWatcher
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.utils.Utility
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

// kind selects which of the fragment's callbacks this instance handles
class PurseFragmentResultHandler(
    val fragment: TroikaPurseFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Each branch casts with "as X?", so a null value is tolerated, but a value of another type
     * throws ClassCastException here rather than being skipped.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 forwards a non-null flag to showLoadingIndicator, and a null flag leaves
                // the indicator unchanged.
                val loading = value as Boolean?
                loading?.let { fragment.showLoadingIndicator(it) }
            }
            1 -> {
                val error = value as TicketSelectionViewModel.CardError?
                if (error != null) {
                    // Kind 1 takes the exception carried by the CardError. A null error, or a
                    // fragment that is not added, shows nothing.
                    val troikaError = error.exception
                    if (fragment.isAdded) {
                        fragment.showLoadingIndicator(false)
                        // The exception's own message is preferred. Without one, the text is
                        // looked up in remote config under "_" plus the exception type's
                        // attribute. If that lookup throws, the "_999" key is used instead.
                        val message = troikaError.message ?: try {
                            fragment.getRemoteConfigText("_${troikaError.exceptionType.attribute}", false)
                        } catch (ignored: Exception) {
                            fragment.getRemoteConfigText("_999", false)
                        }
                        // The chosen message is inserted into the troika_app_error_exception_new
                        // template, and the dialog is always shown with the second argument true.
                        fragment.showErrorDialog(fragment.formatRemoteText("troika_app_error_exception_new", message), true)
                    }
                }
            }
            2 -> {
                // Kind 2 passes the error's own message and critical flag straight through, with
                // no isAdded check, unlike kinds 1 and 3.
                val error = value as TicketSelectionViewModel.Error?
                if (error != null) {
                    fragment.showErrorDialog(error.message, error.critical)
                }
            }
            3 -> {
                val error = value as TroikaViewModel.Error?
                if (error != null && fragment.isAdded) {
                    // A negative code is passed as true to showErrorDialog, so for example code -1
                    // gives true and code 0 gives false.
                    fragment.showErrorDialog(error.message, error.code < 0)
                }
            }
            4 -> {
                // Kind 4 handles an action. Because of the outer isAdded check, no action here,
                // including BACK, RESTART and RELOAD, runs while the fragment is detached.
                val action = value as TicketSelectionViewModel.TicketSelectionAction?
                if (fragment.isAdded) {
                    when (action) {
                        TicketSelectionViewModel.TicketSelectionAction.CONFIRM_OFFER -> {
                            if (fragment.isAdded) {
                                fragment.showLoadingIndicator(false)
                                try {
                                    // The dialog root from dialogBinding is reused on every
                                    // CONFIRM_OFFER, and it goes through detachFromParent before
                                    // being passed to showAlertDialog.
                                    LoggerCommonFragment.detachFromParent(fragment.dialogBinding!!.root)
                                    val dialogWebView = fragment.dialogBinding!!.webView
                                    // The offer text comes from remote config and has its
                                    // background color applied from the theme's backgroundColor
                                    // attribute before it is loaded into the dialog's web view.
                                    Utility.loadData(
                                        fragment.troikaSDK,
                                        dialogWebView,
                                        null,
                                        UtilityCommon.applyBackgroundColor(fragment.requireContext(), fragment.getRemoteConfigText("troika_app_offer_confirm_text", false), com.google.android.material.R.attr.backgroundColor),
                                        null,
                                        ""
                                    )
                                    // CheckOfferWebViewClient is given the fragment and is set
                                    // after the content load has been requested.
                                    dialogWebView.webViewClient = CheckOfferWebViewClient(fragment)
                                    val nextButton = fragment.dialogBinding!!.fourthButton
                                    nextButton.text = fragment.getRemoteConfigText("next", true)
                                    // The next and cancel buttons share the listener class and
                                    // differ only by its second argument, 1 or 2.
                                    nextButton.setOnClickListener(TroikaPurseClickListener(fragment, 1))
                                    val cancelButton = fragment.dialogBinding!!.thirdButton
                                    cancelButton.text = fragment.getRemoteConfigText("cancel", true)
                                    cancelButton.setOnClickListener(TroikaPurseClickListener(fragment, 2))
                                    val activity = fragment.mainActivity
                                    val title = fragment.getRemoteConfigText("troika_app_info", false)
                                    activity.showAlertDialog(
                                        title,
                                        fragment.dialogBinding!!.root,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        android.R.drawable.ic_dialog_alert
                                    )
                                } catch (throwable: Throwable) {
                                    // Timber.tag applies only to the following log call, so the
                                    // error below is logged under that tag.
                                    Timber.tag("topup_not_finished")
                                    Timber.e(throwable, "why topup didn't finished")
                                    // Any throwable in the dialog setup, including a
                                    // NullPointerException from a null dialogBinding, is logged,
                                    // and checkTopUpFinished runs instead of showing the dialog.
                                    fragment.checkTopUpFinished()
                                }
                            }
                        }
                        TicketSelectionViewModel.TicketSelectionAction.BACK -> {
                            fragment.mainActivity.onSupportNavigateUp()
                        }
                        TicketSelectionViewModel.TicketSelectionAction.ShowData -> {
                            if (fragment.isAdded) {
                                fragment.showLoadingIndicator(false)
                                // The any() check guarantees that the first() below finds a match.
                                // The Purse ticket is stored on the fragment, and the later !!
                                // reads of availableTicket rely on this assignment.
                                if (fragment.troikaSDK.availableTickets.any { it.ticketCode == Tickets.TicketCode.Purse }) {
                                    fragment.availableTicket = fragment.troikaSDK.availableTickets.first { it.ticketCode == Tickets.TicketCode.Purse }
                                    // Without an active Purse ticket, the current balance counts
                                    // as "0".
                                    val activeTicket = fragment.troikaSDK.activeTickets.firstOrNull { it.ticketCode == Tickets.TicketCode.Purse }
                                    val currentValue = activeTicket?.value ?: "0"
                                    val currentIntValue = try {
                                        // The balance string is parsed as a double and then
                                        // truncated, so "152.75" becomes 152. If that parse
                                        // throws, a plain toInt is tried, and if that also throws,
                                        // 0 is used. Both failures are logged with the raw value.
                                        currentValue.toDouble().toInt()
                                    } catch (throwable: Throwable) {
                                        Timber.e(throwable, "Current value (1): %s", currentValue)
                                        try {
                                            currentValue.toInt()
                                        } catch (inner: Throwable) {
                                            Timber.e(inner, "Current value (2): %s", currentValue)
                                            0
                                        }
                                    }
                                    val minValue = fragment.availableTicket!!.priceMin.toInt()
                                    val maxValue = fragment.availableTicket!!.priceMax.toInt()
                                    // Admins get the lower amount from the ADMIN_DEFAULT_PAY_SUM
                                    // config value, and everyone else gets the ticket's priceMin.
                                    val defaultPayValue = if (fragment.isAdminUser) {
                                        fragment.getRemoteConfigText("ADMIN_DEFAULT_PAY_SUM", false).toInt()
                                    } else {
                                        minValue
                                    }
                                    // The starting amount is the fragment's default sum capped at
                                    // the maximum. For example, defaultPaymentSum 5000 with
                                    // priceMax 3000 gives 3000, and 500 with priceMax 3000 gives
                                    // 500.
                                    var currentPayValue = minOf(fragment.defaultPaymentSum.toInt(), maxValue)
                                    fragment.binding!!.otherTicketsButton.text = fragment.getRemoteConfigText("troika_app_purse_other_tickets", false)
                                    fragment.binding!!.otherTicketsButton.setOnClickListener(NavigationClickListener(fragment, 1))
                                    val payButton = fragment.binding!!.payButton
                                    payButton.text = fragment.getRemoteConfigText("pay", false)
                                    // The submit listener captures defaultPayValue and maxValue as
                                    // computed here. Each later ShowData builds new listeners with
                                    // fresh values.
                                    payButton.setOnClickListener(PurseSubmitClickListener(fragment, defaultPayValue, maxValue))
                                    fragment.binding!!.purseInfoText.text = fragment.formatRemoteText("troika_app_purse_info", defaultPayValue, maxValue)
                                    var enteredAmount = "0"
                                    if (fragment.binding!!.amountInput.text != null) {
                                        // trim { it <= ' ' } strips spaces and control characters
                                        // from both ends of the typed text.
                                        enteredAmount = fragment.binding!!.amountInput.text.toString().trim { it <= ' ' }
                                    }
                                    if (enteredAmount.isNotEmpty()) {
                                        // Non-empty typed text replaces the capped default, so
                                        // text the user already entered survives a repeated
                                        // ShowData.
                                        currentPayValue = enteredAmount.toInt()
                                    }
                                    fragment.binding!!.amountInput.setText(currentPayValue.toString())
                                    // The balance label shows the amount to pay plus the current
                                    // balance. For example, an entered 200 with a current balance
                                    // of 152 displays 352.
                                    fragment.binding!!.balanceText.text = fragment.formatRemoteText("ticket_purse_balance", currentPayValue + currentIntValue)
                                    // STEP_PAYMENT from remote config is the step handed to both
                                    // step buttons. The down button also gets defaultPayValue, and
                                    // the up button also gets maxValue.
                                    val stepValue = fragment.getRemoteConfigText("STEP_PAYMENT", false).toInt()
                                    fragment.binding!!.stepDownButton.setOnClickListener(AmountAdjustClickListener(fragment, stepValue, defaultPayValue))
                                    fragment.binding!!.stepUpButton.setOnClickListener(AmountStepClickListener(fragment, stepValue, defaultPayValue, maxValue))
                                    fragment.binding!!.amountInput.setOnEditorActionListener(PurseEditorActionListener(fragment, maxValue, defaultPayValue))
                                    // These holders are passed to PurseSumTextWatcher by
                                    // reference, so the watcher reads whatever the promo loop
                                    // stored. Each active promo overwrites them, so the last
                                    // active entry in purse_promos wins, and with no active promo
                                    // they stay null, "" and "".
                                    val promoStates = Ref.ObjectRef<JSONArray?>()
                                    // payload is filled from a promo's short_text, accountNumber
                                    // from its balance, and promoStates from its values array.
                                    val payload = Ref.ObjectRef<String>()
                                    payload.element = ""
                                    val accountNumber = Ref.ObjectRef<String>()
                                    accountNumber.element = ""
                                    try {
                                        // A malformed purse_promos value makes this constructor
                                        // throw JSONException. The catch below takes it, so no
                                        // promo is applied, and the watcher still receives the
                                        // holders at their initial values.
                                        val promoArray = JSONArray(fragment.getRemoteConfigText("purse_promos", false))
                                        val promoCount = promoArray.length()
                                        var index = 0
                                        var anyPromoVisible = false
                                        while (index < promoCount) {
                                            val promo = promoArray.optJSONObject(index)
                                            // a promo shows when active within its dates, or when active_test is set in test mode
                                            var isActive = false
                                            if (promo.optBoolean("active")) {
                                                // A promo counts as active when both its active flag
                                                // is set and the start and end strings pass
                                                // isDateInRange.
                                                val startDate = promo.optString("start") ?: ""
                                                val endDate = promo.optString("end") ?: ""
                                                if (UtilityCommon.isDateInRange(startDate, endDate)) {
                                                    isActive = true
                                                }
                                            }
                                            if (!isActive && Utility.isDevServer() && promo.optBoolean("active_test")) {
                                                isActive = true
                                            }
                                            if (isActive) {
                                                // These holders are shared with PurseSumTextWatcher,
                                                // and each active promo overwrites them.
                                                payload.element = promo.optString("short_text")
                                                accountNumber.element = promo.optString("balance")
                                                promoStates.element = promo.optJSONArray("values")
                                                val dialogTitle = promo.optString("dialog_title")
                                                // The text fields are rendered as HTML in a web
                                                // view, so newlines are turned into <br/> tags.
                                                val dialogText = promo.optString("dialog_text").replace("\n", "<br/>")
                                                val promoText = promo.optString("text").replace("\n", "<br/>")
                                                // The theme mode key selects per-theme config keys,
                                                // such as background_color_ followed by that key.
                                                val colorType = UtilityCommon.getThemeMode(fragment.requireContext()).key
                                                val bgColor = promo.optString("background_color_$colorType")
                                                val borderColor = promo.optString("background_stroke_color_$colorType")
                                                // Missing sizes default to a 2 dp stroke, a 0 dp
                                                // radius and a 10 dp elevation, and each is
                                                // converted to pixels below.
                                                val borderSize = promo.optInt("stroke_size", 2)
                                                val radiusSize = promo.optInt("radius_size", 0)
                                                val elevation = promo.optInt("elevation", 10)
                                                val textColor = promo.optString("text_color_$colorType")
                                                val forceAutoDark = promo.optBoolean("use_auto_dark_theme", true)
                                                UtilityCommon.applyInsets(fragment.requireActivity(), fragment.binding!!.promoWebView)
                                                Utility.loadDataWithSettings(
                                                    fragment.troikaSDK,
                                                    fragment.binding!!.promoWebView,
                                                    null,
                                                    UtilityCommon.wrapHtmlWithColors(promoText, bgColor, textColor),
                                                    null,
                                                    "",
                                                    forceAutoDark
                                                )
                                                val background = GradientDrawable()
                                                // Color.parseColor throws IllegalArgumentException
                                                // on an unparseable color. The catch below takes it,
                                                // which stops the loop at this promo before its
                                                // visibility update, while the holders already keep
                                                // this promo's values.
                                                background.setColor(Color.parseColor(bgColor))
                                                background.setStroke(UtilityCommon.dpToPx(borderSize, fragment.requireContext()), Color.parseColor(borderColor))
                                                background.cornerRadius = UtilityCommon.dpToPx(radiusSize, fragment.requireContext()).toFloat()
                                                fragment.binding!!.promoWebView.background = background
                                                fragment.binding!!.promoWebView.elevation = UtilityCommon.dpToPx(elevation, fragment.requireContext()).toFloat()
                                                // Detail click handlers are attached only when
                                                // dialog_text is non-empty. Otherwise the three
                                                // views keep whatever listener they had before. The
                                                // handlers differ only by their last argument, 0, 1
                                                // or 2.
                                                if (dialogText.isNotEmpty()) {
                                                    fragment.binding!!.promoLabel.setOnClickListener(PurseClickHandler(fragment, dialogTitle, dialogText, forceAutoDark, 0))
                                                    fragment.binding!!.promoInfoButton.setOnClickListener(PurseClickHandler(fragment, dialogTitle, dialogText, forceAutoDark, 1))
                                                    fragment.binding!!.promoWebView.setOnClickListener(PurseClickHandler(fragment, dialogTitle, dialogText, forceAutoDark, 2))
                                                }
                                            }
                                            if (isActive) anyPromoVisible = true
                                            // Visibility is set on every iteration, and once any
                                            // promo has been active it stays visible. For example,
                                            // with promos [inactive, active, inactive] the view
                                            // ends up visible. With an empty array this line never
                                            // runs, and the view keeps its previous visibility.
                                            fragment.binding!!.promoWebView.setVisible(anyPromoVisible)
                                            index++
                                        }
                                    } catch (exception: JSONException) {
                                        Timber.e(exception)
                                    } catch (exception: IllegalArgumentException) {
                                        Timber.e(exception)
                                    }
                                    // The watcher receives the Ref holders rather than their
                                    // values, so it sees whatever the promo loop left in them,
                                    // even after an exception cut the loop short.
                                    fragment.binding!!.amountInput.addTextChangedListener(
                                        PurseSumTextWatcher(defaultPayValue, fragment, maxValue, currentIntValue, promoStates, payload, accountNumber)
                                    )
                                    fragment.binding!!.amountInput.setOnTouchListener(TouchListener(fragment, 2))
                                    // The info button uses the same listener class as the dialog
                                    // buttons, with argument 0.
                                    fragment.binding!!.infoButton.setOnClickListener(TroikaPurseClickListener(fragment, 0))
                                } else {
                                    // If the SDK lists no Purse ticket, a critical error dialog is
                                    // shown and none of the inputs are wired.
                                    fragment.showErrorDialog(fragment.getRemoteConfigText("ticket_purse_error", false), true)
                                }
                            }
                        }
                        TicketSelectionViewModel.TicketSelectionAction.RESTART -> {
                            fragment.mainActivity.restartFlow()
                        }
                        TicketSelectionViewModel.TicketSelectionAction.CARD_RESTORE_EXISTS -> {
                            if (fragment.isAdded) {
                                fragment.showLoadingIndicator(false)
                                // The restore notice has only a close button, which is wired to
                                // PurseDialogClickListener with argument 0.
                                fragment.mainActivity.showAlertDialog(
                                    fragment.getRemoteConfigText("troika_card_restore_exists_title", false),
                                    null,
                                    fragment.getRemoteConfigText("troika_card_restore_exists", false),
                                    fragment.getRemoteHtml("close", false),
                                    PurseDialogClickListener(fragment, 0),
                                    null,
                                    null,
                                    null,
                                    null,
                                    android.R.drawable.ic_dialog_info
                                )
                            }
                        }
                        TicketSelectionViewModel.TicketSelectionAction.RELOAD -> {
                            val viewModel = fragment.troikaViewModel
                            // RELOAD asks the view model to reload with TOPUP_REASON, and it does
                            // not change the loading indicator here.
                            viewModel.reload(TroikaSDKHelper.TOPUP_REASON)
                        }
                        // A null action, and the actions of the ticket selection screen, do nothing here.
                        null -> {
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 4 treats the value as a string and shows it through
                // showInfoAlert. Null or empty strings, or a detached fragment, show nothing.
                val deeplink = value as String?
                if (deeplink != null && deeplink.isNotEmpty() && fragment.isAdded) {
                    fragment.showInfoAlert(deeplink)
                }
            }
        }
    }
}
