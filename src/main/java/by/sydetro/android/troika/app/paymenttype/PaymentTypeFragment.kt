/*
 * Lets the user choose how to pay for one ticket, whose service id and minimum price come from the
 * navigation arguments. onCreateView inflates the screen and three reusable dialog bindings, fills
 * the shared transaction paymentDetails, and picks a Free, DeepLink or Usual status on
 * PaymentViewModel. It then renders the ticket card, the e-mail field and the promo blocks from
 * remote settings. A tap reaches onPaymentTypeSelected, which validates the e-mail through
 * validateEmailInput and updateEMail and then opens an offer dialog, the bank chooser or a
 * navigation. Navigation to the status or card screen goes through navigateTo, which acts only
 * while this fragment is the current destination. The binding fields are null outside the view's
 * lifetime, and currentEmail and savedEmail together decide whether an address is saved silently
 * or after a question.
 */
package by.sydetro.android.troika.app.paymenttype

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogBankChooserBinding
import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.databinding.DialogOfferBinding
import by.sydetro.android.troika.app.databinding.PaymentFragmentBaseParamBinding
import by.sydetro.android.troika.app.databinding.PaymentTypeFragmentBinding
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.generic.insets.ControlFocusInsetsAnimationCallback
import by.sydetro.android.troika.app.generic.insets.RootViewDeferringInsetsCallback
import by.sydetro.android.troika.app.generic.insets.TranslateDeferringInsetsAnimationCallback
import by.sydetro.android.troika.app.generic.views.EMailEditText
import by.sydetro.android.troika.app.generic.getScreenHeight
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.generic.sortByPreferredOrder
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.AppDeepLinkType
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import unnamed.CvvEditorActionListener
import unnamed.PaymentResultCallback
import unnamed.PaymentTypeDialogClickListener

/**
 * Фрагмент выбора способа оплаты.
 */
class PaymentTypeFragment : LoggerFragment() {
    /**
     * Вьюбиндинг [PaymentTypeFragmentBinding].
     */
    var paymentBinding: PaymentTypeFragmentBinding? = null

    /**
     * Вьюбиндинг [DialogOfferBinding].
     */
    var offerDialogBinding: DialogOfferBinding? = null

    /**
     * Вьюбиндинг [DialogBankChooserBinding].
     */
    var bankChooserBinding: DialogBankChooserBinding? = null

    /**
     * Вьюбиндинг [DialogHttpQuestionBinding].
     */
    var httpQuestionBinding: DialogHttpQuestionBinding? = null

    /**
     * Выбран способ оплаты "Сбербанк онлайн".
     */
    var sberBankOnlineSelected = false

    /**
     * Представление, по которому было произведено нажатие.
     */
    var clickedView: View? = null

    /**
     * ViewModel для работы с оплатой.
     */
    val paymentViewModelLazy by viewModels<PaymentViewModel>()

    /**
     * Аргументы фрагмента.
     */
    val navArgsLazy: NavArgsLazy<PaymentTypeFragmentArgs> = navArgs()

    /**
     * This list holds the payment types of the latest recurrent orders answer and is replaced whole
     * each time.
     */
    var itemList: MutableList<PaymentType> = ArrayList()

    /**
     * Лаунчер, используемый перед показом выбора банка.
     */
    val fpsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 0))

    /**
     * Лаунчер, используемый при оплате через TaldaVel.
     */
    val taldaVelLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 1))

    /**
     * Registered when the fragment is constructed, like the other two launchers, because
     * registerForActivityResult must be called before the fragment is created. Its results go to
     * PaymentResultCallback with code 2.
     */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaymentResultCallback(this, 2))

    /**
     * Registers the account picker before any view exists, so onCreateView can launch it when no
     * e-mail is stored. onDestroy clears PermissionUtils.pickerLauncher again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picked account's name is taken as the e-mail; a cancelled picker changes nothing.
        PermissionUtils.registerAccountPicker(this) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) updateEMail(result.data?.getStringExtra("authAccount") ?: "")
        }
    }

    /**
     * Builds the whole screen state in one pass: bindings, payment details, status type, ticket
     * card, e-mail and sum fields, the recurrent-order request and the promo blocks. It returns
     * null and navigates back only when the main binding is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The main binding is inflated against container without attaching, so the fragment
        // manager can add it. The dialog bindings get no parent because their roots are handed to
        // alert dialogs later, each time after LoggerCommonFragment.detachFromParent.
        paymentBinding = PaymentTypeFragmentBinding.inflate(inflater, container, false)
        offerDialogBinding = DialogOfferBinding.inflate(inflater)
        bankChooserBinding = DialogBankChooserBinding.inflate(inflater)
        httpQuestionBinding = DialogHttpQuestionBinding.inflate(inflater)

        if (paymentBinding == null) {
            mainActivity.navigateBack()
            return null
        }

        LoggerFragment.excludeSystemGestures(paymentBinding!!.root)

        UtilityCommon.applyInsets(mainActivity, paymentBinding!!.scrollView)
        paymentBinding!!.ratesLabel.text = getRemoteConfigText("troika_app_rates_label", true)
        paymentBinding!!.otherTicketsButton.text =
            getRemoteConfigText("troika_app_purse_other_tickets", false)

        // Inside this block the receiver is the transaction's paymentDetails, so bare serviceId,
        // amount and paymentType assign to it, while this@PaymentTypeFragment names the fragment.
        with(troikaSDK.transaction().paymentDetails) {
            val email = DBHelper.uiPreferences.userEmail
            // With no stored e-mail the account picker is launched, and its result arrives later
            // through the onCreate callback. Otherwise the stored address goes through
            // updateEMail, which on its first valid call seeds both currentEmail and savedEmail.
            if (email.isEmpty()) {
                PermissionUtils.launchAccountPicker(this@PaymentTypeFragment)
            } else {
                updateEMail(email)
            }
            this.serviceId = getNavArgs().serviceId
            // The amount is the string priceMin itself; later formatting and the purse check read
            // it from here.
            this.amount = getNavArgs().priceMin
            val model = getPaymentViewModel()
            val priceMin = getNavArgs().priceMin
            // reset() runs before statusType is set, so the when below reads the value chosen
            // here. Only the exact text "0.0" means Free, so for example "0" or "0.00" fall
            // through to the DeepLink or Usual test.
            model.reset()
            model.statusType.value =
                if (priceMin == "0.0") PaymentStatusType.Free
                else if (model.troikaSdk.deepLinkType == AppDeepLinkType.payment) PaymentStatusType.DeepLink
                else PaymentStatusType.Usual
            // Free sets paymentType free and navigates to the status screen at once, while the
            // rest of this method still runs. DeepLink takes the type carried by the deep link,
            // and the !! throws if the SDK holds none. Usual resets the delay and fps counters to
            // 0.
            when (getPaymentViewModel().statusType.value) {
                PaymentStatusType.Free -> {
                    this.paymentType = PaymentType.free
                    navigateToStatus()
                }
                PaymentStatusType.DeepLink -> {
                    this.paymentType = troikaSDK.deepLinkPaymentType!!
                }
                else -> {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.delayCountKey, 0, null)
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.fpsCountKey, 0, null)
                }
            }
            // selectedTicket is read right after setTicket, so the card below shows the ticket for
            // this serviceId and amount.
            troikaSDK.setTicket(serviceId, amount)
            val service = troikaSDK.selectedTicket
            with(paymentBinding!!.ticketDetails) {
                if (isAdded) {
                    val balanceTextView = dateText
                    titleText.text = service.name
                    hintText.text = formatRemoteText(
                        "payment_service_details_info",
                        if (!isAdded) "" else formatAmount(troikaSDK.transaction().paymentDetails.amount)
                    )
                    UtilityCommon.loadServiceImage(
                        mainActivity,
                        troikaSDK,
                        qrImage,
                        TicketAvailableService(service.serviceId, service.name)
                    )
                    // The balance row and the footer start hidden; only the two listed service ids
                    // bring the balance row back.
                    balanceTextView.setVisible(false)
                    footerLayout.setVisible(false)
                    // For service id "2231" or "4415" the balance is the value of the first active
                    // ticket whose code is Purse.
                    if (listOf("2231", "4415").contains(service.serviceId)) {
                        val purseTicket = troikaSDK.activeTickets.firstOrNull {
                            it.ticketCode == Tickets.TicketCode.Purse
                        }
                        // With no purse ticket the text "0" is used. The value is parsed as a
                        // double and truncated, so "150.75" shows as 150, and non-numeric text
                        // throws NumberFormatException, which nothing here catches.
                        val purseValue = purseTicket?.value ?: "0"
                        balanceTextView.text =
                            formatRemoteText(
                                "troika_app_detail_purse_balance",
                                purseValue.toDouble().toInt()
                            )
                        balanceTextView.setVisible(true)
                    }
                }
            }
        }

        // The e-mail field gets three listeners: losing focus runs the full check that can save
        // the address, the editor action goes to CvvEditorActionListener with code 1, and each
        // text change only refreshes the field's own state.
        with(getBaseParamBinding()) {
            if (isAdded) {
                eMailEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    // Leaving the field checks the address the way the payment does.
                    if (!hasFocus) validateEmailInput(eMailEditText)
                }
                eMailEditText.setOnEditorActionListener(CvvEditorActionListener(this@PaymentTypeFragment, 1))
                eMailEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Only the field state changes here; the address reaches updateEMail on
                        // focus loss or in onPaymentTypeSelected.
                        eMailEditText.validate()
                    }
                })
                sumEditText.setText(
                    formatAmount(troikaSDK.transaction().paymentDetails.amount.replace(",", ".").toDouble().toInt().toString())
                )
                sumLayout.hint = getRemoteConfigText("bt_form_hint_check_sum", false)
            }
        }

        // Requested once per view creation without a dialog. loadRecurrentOrders copies the stored
        // e-mail into paymentDetails before the request, and RecurrentOrdersCallback handles the
        // answer.
        loadRecurrentOrders(false, RecurrentOrdersCallback(this))

        val price = getNavArgs().priceMin
        if (isAdded) {
            getBaseParamBinding().eMailLayout.hint = getRemoteConfigText("bt_form_hint_email", false)
            getBaseParamBinding().sumLayout.hint =
                getRemoteConfigText("bt_form_hint_check_sum", false)
            getBaseParamBinding().sumEditText.setFieldHint(
                getRemoteConfigText("bt_form_hint_check_sum", false)
            )
            val priceText = formatAmount(price)
            // This overwrites the sum set above with the formatted priceMin and locks the field.
            // The sum layout is hidden too, so the amount shows only on the ticket card.
            getBaseParamBinding().sumEditText.setText(priceText)
            getBaseParamBinding().sumEditText.isEnabled = false
            getBaseParamBinding().sumLayout.setVisible(false)
            getBaseParamBinding().eMailEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            getBaseParamBinding().eMailEditText.setImeActionLabel(
                getRemoteConfigText("checkout", false),
                EditorInfo.IME_ACTION_DONE
            )
        }

        // Промо-блоки из настройки payment_type_promos.
        try {
            // The setting must be a JSON array of objects. A JSONException or a bad colour
            // anywhere stops the whole loop and leaves promoView as it was last set.
            val promos = JSONArray(getRemoteConfigText("payment_type_promos", false))
            var anyPromoVisible = false
            for (index in 0 until promos.length()) {
                val promo = promos.optJSONObject(index)
                // An entry counts as visible when active is true and the current date lies between
                // start and end, or, on a dev server, when active_test is true. Missing keys read
                // as false or as empty strings.
                val isDateActive = promo.optBoolean("active") &&
                        UtilityCommon.isDateInRange(promo.optString("start") ?: "", promo.optString("end") ?: "")
                val isTestActive = Utility.isDevServer() && promo.optBoolean("active_test")
                val isVisible = isDateActive || isTestActive
                if (isVisible) {
                    val title = promo.optString("dialog_title")
                    // Newlines become <br/> because both texts are rendered as HTML: text in the
                    // web view and dialog_text through toHtml.
                    val message = promo.optString("dialog_text").replace("\n", "<br/>")
                    val html = promo.optString("text").replace("\n", "<br/>")
                    val themeMode = UtilityCommon.getThemeMode(requireContext()).key
                    // Colours are read per theme mode, as "background_color_light" or
                    // "background_color_dark", so each mode needs its own keys.
                    val backgroundColor = promo.optString("background_color_$themeMode")
                    val borderColor = promo.optString("background_stroke_color_$themeMode")
                    // When keys are missing the defaults are a 2 dp stroke, a 0 dp radius and a 10
                    // dp elevation; dpToPx converts each value before it is applied.
                    val borderSize = promo.optInt("stroke_size", 2)
                    val radius = promo.optInt("radius_size", 0)
                    val elevation = promo.optInt("elevation", 10)
                    val webViewForeground = promo.optString("text_color_$themeMode")
                    // Defaults to true and is passed as the last argument of loadDataWithSettings
                    // below.
                    val autoDarkTheme = promo.optBoolean("use_auto_dark_theme", true)
                    UtilityCommon.applyInsets(requireActivity(), paymentBinding!!.promoView)

                    // The HTML is wrapped with the entry's background and text colours for the
                    // current theme mode before promoView loads it.
                    Utility.loadDataWithSettings(
                        troikaSDK,
                        paymentBinding!!.promoView,
                        null,
                        UtilityCommon.wrapHtmlWithColors(html, backgroundColor, webViewForeground),
                        null,
                        "",
                        autoDarkTheme
                    )

                    paymentBinding!!.promoView.background = GradientDrawable().apply {
                        // Color.parseColor accepts only colour strings such as "#RRGGBB" or
                        // "#AARRGGBB". An empty or other value throws IllegalArgumentException,
                        // which is caught and logged below.
                        setColor(Color.parseColor(backgroundColor))
                        setStroke(
                            UtilityCommon.dpToPx(borderSize, requireContext()),
                            Color.parseColor(borderColor)
                        )
                        // The radius and stroke come from the same entry, so every visible entry
                        // replaces the whole background drawable.
                        cornerRadius = UtilityCommon.dpToPx(radius, requireContext()).toFloat()
                    }
                    paymentBinding!!.promoView.elevation =
                        UtilityCommon.dpToPx(elevation, requireContext()).toFloat()

                    // A click opens a dialog with dialog_title and dialog_text only when
                    // dialog_text is not empty. When it is empty no listener is set, so a listener
                    // from an earlier visible entry stays in place.
                    if (message.isNotEmpty()) {
                        paymentBinding!!.promoView.setOnClickListener {
                            mainActivity.showAlertDialog(title, null, toHtml(message), null, null, null, null, null, null, 0)
                        }
                    }
                }
                // Every promo entry writes to the same promoView, so it is shown when any entry is
                // visible, and the last visible entry decides its content and
                // colours.
                if (isVisible) anyPromoVisible = true
                paymentBinding!!.promoView.setVisible(anyPromoVisible)
            }
        } catch (e: JSONException) {
            // Both catches only log, so a broken promo setting never stops the screen from being
            // returned.
            Timber.e(e)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }

        return paymentBinding!!.root
    }

    /**
     * Clears the shared PermissionUtils.pickerLauncher holder when the fragment is destroyed; the
     * next instance registers the picker again in its onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        PermissionUtils.pickerLauncher = null
    }

    /**
     * Drops all four bindings when the view goes. After this every !! on these fields throws
     * NullPointerException until onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        paymentBinding = null
        offerDialogBinding = null
        bankChooserBinding = null
        httpQuestionBinding = null
    }

    /**
     * On API 30 and above, the content root gets one RootViewDeferringInsetsCallback as both its
     * insets animation callback and its insets listener, and the e-mail field gets a
     * ControlFocusInsetsAnimationCallback. On older versions nothing is set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // findViewById can return null, so the root callback is installed only when the
            // content view exists.
            val androidContent: View? = view.rootView.findViewById(android.R.id.content)
            if (androidContent != null) {
                val rootDeferringInsetsCallback = RootViewDeferringInsetsCallback(false)
                ViewCompat.setWindowInsetsAnimationCallback(androidContent, rootDeferringInsetsCallback)
                ViewCompat.setOnApplyWindowInsetsListener(androidContent, rootDeferringInsetsCallback)
            }

            val emailField: EMailEditText = paymentBinding!!.baseParam.eMailEditText
            ViewCompat.setWindowInsetsAnimationCallback(
                emailField,
                ControlFocusInsetsAnimationCallback(emailField)
            )
        }
    }

    /**
     * Проверяет введённый email и передаёт его в [updateEMail].
     */
    fun validateEmailInput(editText: EMailEditText): Boolean {
        // validate() refreshes the field state first, so isValid reflects the current text. The
        // result is updateEMail's: true only when the address matches the saved one or is saved
        // now, and false for an invalid address, for the first seeding, or when the save question
        // is shown.
        editText.validate()

        if (editText.text != null && editText.isValid() && editText.text != null)
            return updateEMail(editText.text.toString())

        return false
    }

    /** Показ диалога выбора банка. */
    fun showBankChooser(list: List<FPSItem>) {
        // Returns without showing anything when the fragment is detached or when
        // requestOverlayPermission(fpsLauncher) returns false.
        if (!isAdded || !requestOverlayPermission(fpsLauncher)) return

        // The same binding root is reused for every show, and it passes through detachFromParent
        // before showAlertDialog receives it.
        LoggerCommonFragment.detachFromParent(bankChooserBinding!!.root)

        // The help icon explains the bank choice.
        bankChooserBinding!!.iconImage.setOnClickListener { showInfoDialog(getRemoteConfigText("fps_help", false)) }

        bankChooserBinding!!.primaryText.text =
            getRemoteConfigText("fps_chooser_help", false)

        // Items with a non-empty recurrentOrderId go to bounded and the rest to notBounded. For
        // example, ids "a", "" and "b" give two bound items and one unbound item.
        var bounded: MutableList<FPSItem> = list.filter { it.recurrentOrderId.isNotEmpty() }.toMutableList()
        var notBounded: MutableList<FPSItem> = list.filter { it.recurrentOrderId.isEmpty() }.toMutableList()
        // The listeners index the lists the adapters show now; the search replaces both.
        val boundedRef = Ref.ObjectRef<List<FPSItem>?>()
        val notBoundedRef = Ref.ObjectRef<List<FPSItem>?>()
        boundedRef.element = bounded
        notBoundedRef.element = notBounded
        // Each listener receives a box, not a list, so when the search replaces the boxed lists a
        // click position resolves against the new list without the listeners being recreated.
        val boundedClickListener = BoundedBankClickListener(this, boundedRef)
        val notBoundedClickListener = NotBoundedBankClickListener(this, notBoundedRef)

        bankChooserBinding!!.searchLayout.hint = getRemoteConfigText("Search", false)
        // The watcher gets the full unfiltered list, so each search starts again from all items,
        // along with both boxes and both listeners.
        bankChooserBinding!!.searchInput.addTextChangedListener(
            BankChooserTextWatcher(this, list, boundedRef, boundedClickListener, notBoundedRef, notBoundedClickListener)
        )

        // An empty group hides both its title and its list instead of showing an empty list.
        if (bounded.isEmpty()) {
            bankChooserBinding!!.titleText.setVisible(false)
            bankChooserBinding!!.secondBankList.setVisible(false)
        } else {
            with(bankChooserBinding!!) {
                titleText.text = getRemoteConfigText("banks_bounded_title", false)
                setupRecyclerView(secondBankList)
                // The list is sorted in place, and the box holds the same list object, so
                // positions seen by the listener match the adapter.
                bounded.sortByPreferredOrder()
                secondBankList.adapter = BankChooserAdapter(
                    troikaSDK,
                    bounded,
                    boundedClickListener
                )
                val params = bankChooserBinding!!.secondBankList.layoutParams
                // The bound list is capped at half the screen height when the whole input has more
                // than 5 items. For example, 6 banks in total with only one bound still gives half
                // the screen; otherwise the list wraps its content.
                if (list.size > 5) {
                    params.height = getScreenHeight(mainActivity) / 2
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                bankChooserBinding!!.secondBankList.layoutParams = params

                // BankRecyclerViewMaxHeight must be numeric text; toFloat throws
                // NumberFormatException for anything else.
                val heightFloat = getRemoteConfigText("BankRecyclerViewMaxHeight", false).toFloat()
                bankChooserBinding!!.secondBankList.setMaxHeight(heightFloat)
            }
        }

        if (notBounded.isEmpty()) {
            bankChooserBinding!!.subtitleText.setVisible(false)
            bankChooserBinding!!.firstBankList.setVisible(false)
        } else {
            with(bankChooserBinding!!) {
                subtitleText.text = getRemoteConfigText("banks_title", false)
                setupRecyclerView(firstBankList)
                notBounded.sortByPreferredOrder()
                firstBankList.adapter = BankChooserAdapter(
                    troikaSDK,
                    notBounded,
                    notBoundedClickListener
                )
                val params =
                    bankChooserBinding!!.firstBankList.layoutParams

                // The unbound list always wraps its content and is limited only by the same remote
                // maximum height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bankChooserBinding!!.firstBankList.layoutParams =
                    params

                val heightFloat = getRemoteConfigText("BankRecyclerViewMaxHeight", false).toFloat()
                bankChooserBinding!!.firstBankList.setMaxHeight(heightFloat)
            }
        }

        // In the DeepLink status the dialog never appears. The first item with no bankPackage
        // decides the outcome, and with no such item the user is sent back.
        if (getPaymentViewModel().statusType.value == PaymentStatusType.DeepLink) {
            for (item in list) {
                if (item.bankPackage == null) {
                    with(troikaSDK.transaction().paymentDetails) {
                        //DeepLink
                        isRecurrentCharge = item.recurrentOrderId.isNotEmpty()
                        if (isRecurrentCharge) {
                            setRecurrentPayment(item.recurrentOrderId, true)
                            navigateToStatus()
                            return
                        }
                        fpsItem = troikaSDK.fpsHelper.defaultItem
                        UtilityCommon.saveBankPackage(
                            troikaSDK,
                            null
                        )
                        // confirmPayment stores the activity in paymentDetails and then navigates
                        // to status.
                        confirmPayment()
                    }
                    return
                }
            }
            mainActivity.navigateBack()
        } else {
            // In the usual flow, once sberBankOnline has been chosen, the dialog is skipped as
            // well: the default fps item is used and the payment is confirmed at once.
            if (sberBankOnlineSelected) {
                troikaSDK.transaction().paymentDetails.fpsItem = troikaSDK.fpsHelper.defaultItem
                confirmPayment()
                return
            }

            bankChooserBinding!!.secondaryText.text =
                getRemoteConfigText("fps_chooser_info", false)

            // Only this path shows the chooser: the alert dialog has no title, takes the binding
            // root as its view and gets 0 for its icon.
            mainActivity.showAlertDialog(null, bankChooserBinding!!.root, null, null, null, null, null, null, null, 0)
        }
    }

    /** Показ диалога с подтверждением/запросом разрешения в зависимости от включённого "не спрашивать". */
    fun showPaymentOffer() {
        val alertIcon = android.R.drawable.ic_dialog_alert
        hideKeyboard()

        // When the fps app list is not empty, fpsCount grows by one on every call, before the
        // isAdded check. When the list is empty, an install help text is shown instead.
        if (troikaSDK.fpsHelper.fpsAppList.isNotEmpty()) {
            troikaSDK.savePreference(
                PreferenceHelper.PreferencesKeys.fpsCountKey,
                DBHelper.uiPreferences.fpsCount + 1,
                null
            )
            if (!isAdded) return
            val apps = troikaSDK.fpsHelper.fpsAppList
            // fpsDisable and the overlay permission pick the case. Ticked with permission opens
            // the chooser directly; ticked without permission shows the offer asking for
            // permission only; unticked shows the offer with its checkbox list and a disabled
            // accept button.
            val overlayPermissionGranted = hasOverlayPermission()
            val forceRequestPermission =
                DBHelper.uiPreferences.fpsDisable && !overlayPermissionGranted
            val requestPermission =
                DBHelper.uiPreferences.fpsDisable && overlayPermissionGranted
            if (requestPermission) {
                showBankChooser(apps)
            } else {
                // The one-item JSON list names the fpsDisableKey preference and its label.
                // CheckListAdapter receives this list together with the whole offer binding.
                val items = JSONArray()
                val item = JSONObject()
                item.put("setting_name", PreferenceHelper.PreferencesKeys.fpsDisableKey.name)
                item.put(
                    "setting_value",
                    getRemoteConfigText("problematic_offer_disable", false)
                )
                items.put(item)
                if (!isAdded) return
                LoggerCommonFragment.detachFromParent(offerDialogBinding!!.root)

                // The permission case uses the permission_dialog_button text, otherwise
                // problematic_offer_button. In both cases accepting calls showBankChooser, which
                // requests the overlay permission again through fpsLauncher.
                offerDialogBinding!!.acceptButton.text = getRemoteConfigText(
                    if (forceRequestPermission) "permission_dialog_button"
                    else "problematic_offer_button",
                    false
                )
                offerDialogBinding!!.acceptButton.setOnClickListener {
                    showBankChooser(apps)
                }
                // The help key is one of three names plus a suffix added when the device SDK is
                // below R. For example, with sberBankOnline selected and permission present, SDK
                // 29 gives "sber_help_API30" and SDK 30 gives "sber_help".
                val helpSuffix = if (troikaSDK.getDeviceInfo().androidSDK < Build.VERSION_CODES.R) "_API30"
                else ""
                val helpKey =
                    if (forceRequestPermission) "fps_permission_help"
                    else if (sberBankOnlineSelected) "sber_help"
                    else "fps_help"
                val help = getRemoteConfigText(helpKey + helpSuffix, false)
                // In dark mode the fps_help.php name inside the text becomes fps_help.dark.php;
                // all other texts pass unchanged.
                val updatedHelp =
                    if (Utility.isDarkModeEnabled(troikaSDK)) help.replace("fps_help.php", "fps_help.dark.php")
                    else help

                offerDialogBinding!!.offerWebView.apply {
                    // Before loading, the help HTML gets the theme's backgroundColor attribute
                    // applied.
                    Utility.loadData(
                        troikaSDK,
                        this,
                        null,
                        UtilityCommon.applyBackgroundColor(
                            requireContext(),
                            updatedHelp,
                            com.google.android.material.R.attr.backgroundColor
                        ),
                        null,
                        ""
                    )

                    scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                    isScrollbarFadingEnabled = true
                }
                if (forceRequestPermission) {
                    offerDialogBinding!!.offerList.setVisible(false)

                    offerDialogBinding!!.acceptButton.isEnabled = true
                    offerDialogBinding!!.acceptButton.isClickable = true
                } else {
                    offerDialogBinding!!.offerList.setVisible(true)
                    setupRecyclerView(offerDialogBinding!!.offerList)
                    offerDialogBinding!!.offerList.adapter =
                        CheckListAdapter(requireContext(), troikaSDK, offerDialogBinding!!, items)

                    // In the checkbox case the accept button starts disabled, and nothing in this
                    // method enables it again.
                    offerDialogBinding!!.acceptButton.isEnabled = false
                    offerDialogBinding!!.acceptButton.isClickable = false
                }

                offerDialogBinding!!.offerText.setVisible(false)

                mainActivity.showAlertDialog(
                    getRemoteConfigText("troika_app_alert", true),
                    offerDialogBinding!!.root, null, null, null, null, null, null, null,
                    alertIcon
                )
            }
        } else if (isAdded) {
            // Without fps apps, the install help goes into the question web view. That view is
            // used as the dialog content only when the text carries the [backgroung_color] marker;
            // otherwise the dialog shows the text as an HTML message.
            LoggerCommonFragment.detachFromParent(httpQuestionBinding!!.root)
            val answer = getRemoteConfigText("fps_help_install", false)
            httpQuestionBinding!!.webView.apply {
                Utility.loadData(
                    troikaSDK,
                    this,
                    null,
                    UtilityCommon.applyBackgroundColor(
                        requireContext(),
                        answer,
                        com.google.android.material.R.attr.backgroundColor
                    ),
                    null,
                    ""
                )
            }
            // Only the first button of the question layout stays, and the progress bar is hidden.
            httpQuestionBinding!!.secondButton.setVisible(false)
            httpQuestionBinding!!.thirdButton.setVisible(false)
            httpQuestionBinding!!.progressBar.setVisible(false)
            val hasColorMarker = answer.contains("[backgroung_color]")
            mainActivity.showAlertDialog(
                getRemoteConfigText("troika_app_alert", true),
                if (hasColorMarker) httpQuestionBinding!!.root else null,
                if (hasColorMarker) null else toHtml(answer), null, null, null, null, null, null,
                alertIcon
            )
        }
    }

    /**
     * Переходит к экрану статуса.
     */
    fun navigateToStatus() {
        // Copies the stored e-mail into paymentDetails just before leaving, so the status screen
        // sees the last saved address, not the field text. The !! on statusType throws if it is
        // unset; onCreateView sets it first.
        if (!isAdded) return
        troikaSDK.transaction().paymentDetails.email = DBHelper.uiPreferences.userEmail
        navigateTo(
            PaymentTypeFragmentDirections.actionToStatus(
                getPaymentViewModel().statusType.value!!
            )
        )
    }

    /**
     * Оплата через TaldaVel.
     */
    fun selectTaldaVel() {
        // Identifiers from any earlier attempt are cleared so the status screen starts a new
        // TaldaVel order, not one left over from a previous payment.
        if (!requestOverlayPermission(taldaVelLauncher)) return

        // requestOverlayPermission(taldaVelLauncher) must return true before anything is cleared.
        // On false the earlier details stay as they were and no navigation happens.
        with(troikaSDK.transaction().paymentDetails) {
            successUrl = ""
            transactionId = ""
            description = ""
            orderNumber = ""
            sessionToken = ""
            token = ""
            paymentId = ""
            requestId = ""
            merchantId = ""
            isConfirmed = false
            redirectUrl = ""
            this.paymentType = PaymentType.taldaVel
            navigateToStatus()
        }
    }

    /**
     * Возвращает аргументы фрагмента.
     */
    fun getNavArgs(): PaymentTypeFragmentArgs {
        // Reading value builds the arguments from the fragment's arguments Bundle on first access
        // and throws IllegalStateException if the fragment has none.
        return navArgsLazy.value
    }

    /**
     * Возвращает привязку [PaymentTypeFragmentBinding.baseParam].
     */
    fun getBaseParamBinding(): PaymentFragmentBaseParamBinding {
        // Throws NullPointerException when called before onCreateView or after onDestroyView,
        // because paymentBinding is null then.
        return paymentBinding!!.baseParam
    }

    /**
     * Загружает список активных заказов.
     * @param showDialog передаётся в запрос заказов.
     * @param callback Будет вызван с полученным ответом.
     */
    fun loadRecurrentOrders(showDialog: Boolean, callback: SDKService.ActiveRecurrentOrdersCallback) {
        // When the fragment is detached no request is made, so the callback is never called in
        // that case.
        if (!isAdded) return
        troikaSDK.transaction().paymentDetails.email = DBHelper.uiPreferences.userEmail
        troikaSDK.getActiveRecurrentOrders(showDialog, callback)
    }

    /**
     * Возвращает ViewModel для работы с оплатой.
     */
    fun getPaymentViewModel(): PaymentViewModel {
        // viewModels ties the instance to this fragment, so it survives configuration changes but
        // not removal of the fragment.
        return paymentViewModelLazy
    }

    /**
     * Применяет к полученной строке требуемый формат.
     * @param s строка для форматирования.
     */
    fun formatAmount(s: String): String {
        // When detached the raw string comes back unchanged, for example "120" stays "120";
        // otherwise the price is formatted with the transaction's currency.
        if (!isAdded) return s
        return UtilityCommon.formatPrice(s, troikaSDK.transaction().paymentDetails.currency)
    }

    /**
     * Наcтраивает слушатели событий.
     */
    fun setupListeners() {
        // showErrorDialog calls this when it restarts a session. It binds the rates and
        // other-tickets clicks, then clears FLAG_SECURE on the window.
        if (!isAdded) return
        paymentBinding!!.ratesLabel.setOnClickListener { showInfoDialog(getRemoteConfigText("troika_app_rates_info", false)) }
        paymentBinding!!.otherTicketsButton.setOnClickListener {
            // Other tickets: back to the choice of a ticket of this kind.
            navigateTo(PaymentTypeFragmentDirections.actionTypeToPayment(getNavArgs().ticketCode))
        }
        // Clearing FLAG_SECURE lets the window appear in screenshots and in the recent apps
        // preview again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /** The loading indicator of the screen goes. */
    fun hideProgress() {
        mainActivity.dismissAlertDialog()
    }

    /**
     * Проверяет, что сохранённый email корректен.
     */
    fun isPaymentAllowed(): Boolean {
        // A detached fragment never allows payment. Otherwise only the stored e-mail is checked,
        // not the text in the field.
        if (!isAdded) return false

        return UtilityCommon.isValidEmail(DBHelper.uiPreferences.userEmail)
    }

    /**
     * Осуществляет переход к фрагменту, чей [NavDirections] будет передан.
     * @param directions Цель перехода.
     */
    fun navigateTo(directions: NavDirections) {
        // dismissAlertDialog runs even when the fragment is no longer added, before that check.
        mainActivity.dismissAlertDialog()

        if (!isAdded) return

        // Navigation happens only while this fragment is the current destination. A repeated call
        // after the first navigation, such as a double tap, is therefore ignored instead of
        // throwing for an action unknown to the new destination.
        if (findNavController().currentDestination?.id == R.id.paymentTypeFragment) {
            findNavController().navigate(directions)
        }
    }

    /**
     * Обрабатывает событие нажатия на кнопку выбора способа оплаты.
     * @param type [PaymentType] элемента, на который было произведено нажатие.
     * @param itemView Кликнутый [View].
     * @param item Кликнутый [FPSItem].
     */
    fun onPaymentTypeSelected(type: PaymentType, itemView: View, item: FPSItem?) {
        clickedView = itemView
        hideKeyboard()

        // Every route needs validateEmailInput to return true. A tap is dropped when the address
        // is invalid and also when updateEMail shows the save question, for example after the user
        // typed an address different from the saved one.
        val emailValid = validateEmailInput(getBaseParamBinding().eMailEditText)
        if (!emailValid) return

        // Each payment type has its own route, and most save a short name under
        // lastPaymentTypeKey. The taldaVel route saves "sber_pay", and recurrentPay saves "fps".
        with(troikaSDK.transaction().paymentDetails) {
            when (type) {
                PaymentType.googlePay -> {
                    // Besides the info dialog, this branch acts only when the googlePayButton
                    // preference is on and the package is missing; then a market details page for
                    // the package opens. When the package is installed or the preference is off,
                    // the service_not_registered info dialog is shown.
                    if (DBHelper.libPreferences.googlePayButton) {
                        val googlePayInfo: PackageInfo? = try {
                            // getPackageInfo throws NameNotFoundException for a package that is
                            // not installed, and the catch turns it into null.
                            troikaSDK.getAppContext().packageManager.getPackageInfo("com.google.android.apps.walletnfcrel", 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                        if (googlePayInfo == null) {
                            if (isAdded) {
                                val packageInfo: PackageInfo? = try {
                                    troikaSDK.getAppContext().packageManager.getPackageInfo("com.google.android.apps.walletnfcrel", 0)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    null
                                }
                                if (packageInfo != null) return
                                // startActivity throws ActivityNotFoundException when no app
                                // handles the market URI, and nothing here catches it.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "com.google.android.apps.walletnfcrel")
                                    )
                                )
                                return
                            }
                            return
                        }
                    }
                    showInfoDialog(getRemoteConfigText("service_not_registered", false))
                }
                PaymentType.sberBankOnline -> {
                    // Sets the type, saves the bank package from sber_package, and sets
                    // sberBankOnlineSelected. The shown code never resets that flag, so it keeps
                    // changing showPaymentOffer's help text and makes showBankChooser skip its
                    // dialog for the rest of this fragment's life.
                    this.paymentType = type
                    UtilityCommon.saveBankPackage(
                        troikaSDK,
                        getRemoteConfigText("sber_package", false)
                    )
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "sber_bank_online", null)
                    sberBankOnlineSelected = true
                    showPaymentOffer()
                    // The analytics event is logged after the offer dialog has been requested,
                    // with the same name used for both event arguments.
                    LogUtils.logAnalyticsEvent(
                        mainActivity,
                        Bundle(), "sberbank_online_button",
                        "sberbank_online_button"
                    )
                }
                PaymentType.fps -> {
                    // Only the type and the last-type preference are set here; the bank comes
                    // later from the chooser opened by the offer.
                    this.paymentType = type
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "fps", null)
                    showPaymentOffer()
                }
                PaymentType.recurrentPay -> {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "fps", null)
                    // A bound bank requires a non-null item; a null one throws here.
                    setRecurrentPayment(item!!.recurrentOrderId, true)
                    // Goes straight to status with the bound order, without any offer or chooser.
                    navigateToStatus()
                }
                PaymentType.taldaVel -> {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "sber_pay", null)
                    // paymentType is not set here; selectTaldaVel sets it once the offer is
                    // accepted or skipped.
                    showSberOffer()
                    hideKeyboard()
                    LogUtils.logAnalyticsEvent(
                        mainActivity,
                        Bundle(), "taldavel_button",
                        "taldavel_button"
                    )
                }
                PaymentType.cardPay -> {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "card", null)
                    // The card screen receives the current status type, and the !! throws if it is
                    // unset.
                    navigateTo(
                        PaymentTypeFragmentDirections.actionTypeToCard(
                            getPaymentViewModel().statusType.value!!
                        )
                    )
                }
                PaymentType.pci_dss -> {
                    troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastPaymentTypeKey, "pci_dss", null)
                    // clearTransientFields runs before the type is set, and navigation follows at
                    // once.
                    clearTransientFields()
                    this.paymentType = PaymentType.pci_dss
                    navigateToStatus()
                }
                PaymentType.samsungPay -> {
                    // Only an info dialog appears; paymentDetails stays untouched.
                    showInfoDialog(getRemoteConfigText("service_not_registered", false))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the message in an alert titled troika_app_info with the alert icon; no buttons or
     * listeners are passed from here, and a null message is passed on as it is.
     */
    fun showInfoDialog(message: String?) {
        if (!isAdded) return

        mainActivity.showAlertDialog(
            getRemoteConfigText("troika_app_info", true), null,
            message, null, null, null, null, null, null,
            android.R.drawable.ic_dialog_alert
        )
    }

    /**
     * Picks a title by the exact error text, adds a second button for two known errors, and shows
     * the dialog. If a transaction id is set while neither payment nor writing has started, it
     * rebinds listeners and starts a new session instead of showing anything.
     */
    fun showErrorDialog(errorText: String) {
        if (!isAdded) return

        var buttonText = getString(android.R.string.ok)
        // Matching is by exact equality with the localized strings, tried in order. For example,
        // the text of payment_confirm_error gives payment_error_title, and any unmatched text
        // gives troika_app_info.
        val titleKey = when (errorText) {
            getLocalizedText("payed_ticket_time_out_new") -> "payed_ticket_time_out_title"
            getLocalizedText("write_ticket_cancel") -> "write_ticket_cancel_title"
            getLocalizedText("write_ticket_user_cancel") -> "write_ticket_user_cancel_title"
            getLocalizedText("write_ticket_user_cancel_exception") -> "write_ticket_user_cancel_exception_title"
            getLocalizedText("write_ticket_user_delay") -> "write_ticket_user_delay_title"
            // Only the get_ticket_time_out error changes the first button label from OK to
            // once_more_get_ticket.
            getLocalizedText("get_ticket_time_out") -> {
                buttonText = getRemoteConfigText("once_more_get_ticket", false)
                "get_ticket_time_out_title"
            }
            getLocalizedText("write_ticket_time_out") -> "write_ticket_time_out_title"
            getLocalizedText("payment_error"), getLocalizedText(
                "payment_confirm_error"
            ) -> "payment_error_title"
            getLocalizedText("online_check_internet_unavailable"), getLocalizedText(
                "online_check_adapters_turned_off"
            ) -> "online_check_internet_unavailable_title"
            getLocalizedText("online_check_top_up_server_unavailable"), getLocalizedText(
                "online_check_top_up_server_not_responding"
            ) -> "online_check_top_up_server_unavailable_title"
            else -> "troika_app_info"
        }
        var secondButtonText: String? = null
        // matchRemoteText decides the second button: fps_cancel_error adds a feedback button
        // handled by PaymentTypeFeedbackListener, and write_ticket_user_delay adds one handled by
        // PaymentTypeDialogClickListener code 2. For any other text both stay null.
        val clickListener: DialogInterface.OnClickListener? = when {
            matchRemoteText("fps_cancel_error", errorText) -> {
                secondButtonText = getRemoteConfigText("troika_app_feedback", false)
                PaymentTypeFeedbackListener(this)
            }
            matchRemoteText("write_ticket_user_delay", errorText) -> {
                secondButtonText = getRemoteConfigText("payed_ticket_time_out_nfc", false)
                PaymentTypeDialogClickListener(this, 2)
            }
            else -> null
        }
        // A set transactionId with no payment or write in progress means the last session ended.
        // The error is then dropped, and the screen is reset through setupListeners and
        // startNewSession with the current tag.
        if (!getPaymentViewModel().isPaymentStarted() && !getPaymentViewModel().isWriteStarted() &&
            troikaSDK.transaction().paymentDetails.transactionId.isNotEmpty()
        ) {
            setupListeners()
            troikaSDK.transaction().startNewSession(TroikaSDKHelper.currentTag)
            return
        }
        if (isAdded) {
            // The first button always uses PaymentTypeDialogClickListener code 3, and the texts
            // pass through toHtml so they can carry markup.
            mainActivity.showAlertDialog(
                getRemoteConfigText(titleKey, true), null,
                toHtml(errorText),
                toHtml(buttonText),
                PaymentTypeDialogClickListener(this, 3), null, null,
                secondButtonText,
                clickListener,
                android.R.drawable.ic_dialog_alert
            )
        }
    }

    /**
     * Переключает панели способов оплаты и высоту списка.
     * @param isVisible true скрывает панели и разворачивает список.
     */
    fun setContentVisible(isVisible: Boolean) {
        // With false the items and the offer text show, and the list gets height 0, so it takes no
        // space.
        paymentBinding!!.firstPaymentItem.root.setVisible(!isVisible)
        paymentBinding!!.secondPaymentItem.root.setVisible(!isVisible)
        paymentBinding!!.offerText.setVisible(!isVisible)
        val params = paymentBinding!!.paymentTypesList.layoutParams
        params.height =
            if (isVisible) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                0
            }
        // Assigning layoutParams back makes the view request a new layout; changing height on the
        // object alone would not.
        paymentBinding!!.paymentTypesList.layoutParams = params

        // Each call installs a new callback on insetsLayout, which replaces the previous one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsLayout = paymentBinding!!.insetsLayout
            val otherTicketsButton = paymentBinding!!.otherTicketsButton
            ViewCompat.setWindowInsetsAnimationCallback(
                insetsLayout,
                TranslateDeferringInsetsAnimationCallback(insetsLayout, otherTicketsButton, false)
            )
        }
    }

    /** Сохраняет текущий email в настройках. */
    fun saveEmail() {
        // Characters up to and including space are trimmed from both ends before saving, so " x
        // \n" is stored as "x". savedEmail is not updated here.
        val email = currentEmail.trim { it <= ' ' }
        troikaSDK.savePreference(
            PreferenceHelper.PreferencesKeys.emailKey,
            email,
            null
        )
    }

    /** Текущий email. */
    var currentEmail = ""

    /** Сохранённый email. */
    var savedEmail = ""

    /** Показ диалога с подтверждением/запросом разрешения в зависимости от включённого "не спрашивать". */
    fun showSberOffer() {
        // Works like showPaymentOffer but is driven by taldavelDisable, uses selectTaldaVel as the
        // accept action, and keeps no usage counter.
        if (isAdded) {
            val overlayPermissionGranted = hasOverlayPermission()
            val forceRequestPermission =
                DBHelper.uiPreferences.taldavelDisable && !overlayPermissionGranted
            val requestPermission =
                DBHelper.uiPreferences.taldavelDisable && overlayPermissionGranted
            if (requestPermission) {
                selectTaldaVel()
            } else {
                val items = JSONArray()
                val item = JSONObject()
                // A JSONException from put is only logged, and the item is still added with
                // whatever was put before the failure.
                try {
                    item.put("setting_name", PreferenceHelper.PreferencesKeys.taldavelDisableKey.name)
                    item.put(
                        "setting_value",
                        getRemoteConfigText("problematic_offer_disable", false)
                    )
                } catch (e: JSONException) {
                    Timber.e(e)
                }
                items.put(item)
                if (!isAdded) return
                LoggerCommonFragment.detachFromParent(offerDialogBinding!!.root)

                offerDialogBinding!!.acceptButton.text = getRemoteConfigText(
                    if (forceRequestPermission) "permission_dialog_button"
                    else "problematic_offer_button",
                    false
                )
                offerDialogBinding!!.acceptButton.setOnClickListener {
                    selectTaldaVel()
                }
                val help: String
                // SDK R or newer uses the _API30 variants and older devices the plain ones; the
                // permission case takes sber_permission_help, otherwise sber_help. For example,
                // SDK 31 with taldavelDisable set and no permission gives
                // sber_permission_help_API30.
                if (troikaSDK.getDeviceInfo().androidSDK >= Build.VERSION_CODES.R) {
                    help =
                        if (forceRequestPermission) getRemoteConfigText("sber_permission_help_API30", false)
                        else getRemoteConfigText("sber_help_API30", false)
                } else {
                    help =
                        if (forceRequestPermission) getRemoteConfigText("sber_permission_help", false)
                        else getRemoteConfigText("sber_help", false)
                }
                offerDialogBinding!!.offerWebView.apply {
                    Utility.loadData(
                        troikaSDK,
                        this,
                        null,
                        UtilityCommon.applyBackgroundColor(
                            requireContext(),
                            help,
                            com.google.android.material.R.attr.backgroundColor
                        ),
                        null,
                        ""
                    )

                    scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                    isScrollbarFadingEnabled = true
                }
                // Without permission only the accept button is offered, enabled; otherwise the
                // checkbox list shows and the button starts disabled.
                if (forceRequestPermission) {
                    offerDialogBinding!!.offerList.setVisible(false)

                    offerDialogBinding!!.acceptButton.isEnabled = true
                    offerDialogBinding!!.acceptButton.isClickable = true
                } else {
                    offerDialogBinding!!.offerList.setVisible(true)

                    setupRecyclerView(offerDialogBinding!!.offerList)
                    offerDialogBinding!!.offerList.adapter =
                        CheckListAdapter(requireContext(), troikaSDK, offerDialogBinding!!, items)

                    offerDialogBinding!!.acceptButton.isEnabled = false
                    offerDialogBinding!!.acceptButton.isClickable = false
                }

                offerDialogBinding!!.offerText.setVisible(false)

                mainActivity.showAlertDialog(
                    getRemoteConfigText("troika_app_alert", true),
                    offerDialogBinding!!.root, null, null, null, null, null, null, null,
                    android.R.drawable.ic_dialog_alert
                )
            }
        }
    }

    /**
     * Stores the hosting activity in paymentDetails, then goes to status. requireActivity throws
     * IllegalStateException when there is no activity, before navigateToStatus checks isAdded.
     */
    fun confirmPayment() {
        with(troikaSDK.transaction().paymentDetails) {
            activity = requireActivity()
            navigateToStatus()
        }
    }

    /**
     * Returns true only when the address equals savedEmail or is saved as the first address. It
     * returns false when the fragment is detached, when the field rejects the text, on the first
     * seeding, and when the save question is shown.
     */
    fun updateEMail(email: String): Boolean {
        if (!isAdded) return false

        getBaseParamBinding().eMailEditText.apply {
            // Only a text that differs from the field is written and re-validated. An address the
            // field marks invalid stops here, leaving currentEmail unchanged.
            if (text != null && text.toString() != email) {
                setText(email)
                validate()
                val valid = isValid()
                if (!valid) return false
            }
        }
        // First seeding: with nothing saved and currentEmail still equal to it, a non-empty
        // address fills both fields without writing preferences and returns false. For example, ""
        // and "" with a non-empty address X set both to X.
        if (savedEmail.isEmpty() && currentEmail == savedEmail && email.isNotEmpty()) {
            currentEmail = email
            savedEmail = email
            return false
        }

        // currentEmail is updated before the checks, so saveEmail below stores this address.
        currentEmail = email

        return when {
            savedEmail == email -> {
                true
            }
            // Reached only when savedEmail is empty and the seeding test above failed. saveEmail
            // then writes currentEmail to preferences without asking, and savedEmail itself is
            // left unchanged.
            savedEmail.isEmpty() -> {
                saveEmail()
                true
            }
            else -> {
                // The yes and no answers go to PaymentTypeDialogClickListener codes 0 and 1. The
                // false result stops the action that called this method.
                if (isAdded) {
                    mainActivity.showAlertDialog(
                        getRemoteConfigText("troika_payment_details_save_email", true), null,
                        getRemoteConfigText("troika_payment_details_save_email_text", false),
                        getRemoteConfigText("yes", false),
                        PaymentTypeDialogClickListener(this, 0),
                        getRemoteConfigText("no", false),
                        PaymentTypeDialogClickListener(this, 1), null, null, 0
                    )
                }
                false
            }
        }
    }
}
