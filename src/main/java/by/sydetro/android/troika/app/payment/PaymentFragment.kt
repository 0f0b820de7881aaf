/*
 * Shows the services that can top up the chosen ticket type, and when a row is tapped runs that
 * service through a chain of warning dialogs before opening the next payment screen. onItemClick
 * resolves the tapped service and may show a next-ticket alert; otherwise checkTimeAlert,
 * checkDateAlert, checkZoneAlert and checkLifetime run in that order, each either showing a dialog
 * and returning or handing the service on, until proceedWithService navigates. ticketExpiresSoon,
 * written during the click, is read by the time and date checks. LiveData from both view models is
 * observed by handler objects tied to the view lifecycle, and showLoadingIndicator and
 * showOnlineCheckError drive the loading countdown and the once-only error dialogs.
 */
package by.sydetro.android.troika.app.payment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.PaymentFragmentBinding
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.logger.ConfirmInfoFragment
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardExtended
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import unnamed.DialogDismissListener2
import unnamed.PaymentDialogClickListener2
import unnamed.PaymentDialogClickListener3
import unnamed.PaymentFragmentHandler
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class PaymentFragment : ConfirmInfoFragment(), RecyclerItemClickListener {

    /**
     * Scoped to this fragment through viewModels(), so its tickets, filter and loading state last
     * across view recreation but not beyond the fragment.
     */
    val ticketViewModel: TicketSelectionViewModel by viewModels()

    val navArgsLazy = navArgs<PaymentFragmentArgs>()

    private val args: PaymentFragmentArgs by navArgsLazy

    lateinit var troikaViewModel: TroikaViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; the methods below dereference it with
     * !!, so they must not run once the view is gone.
     */
    var binding: PaymentFragmentBinding? = null

    /**
     * Created once in showLoadingIndicator and reused; loadingRunning records whether it is
     * counting, so a restart can cancel it first.
     */
    private var loadingTimer: CountDownTimer? = null
    private var loadingRunning = false

    /**
     * Recomputed on every row tap from the remote "limitedServices" list.
     */
    private var isLimitedService = false

    // set when the card's current ticket of the selected type is still valid
    private var ticketExpiresSoon = false

    /**
     * showOnlineCheckError shows each kind of error only while its counter is 0 and increments it
     * when it does, so later errors of that kind are ignored until something resets these public
     * counters.
     */
    var internetErrorRetries = 0
    var serverErrorRetries = 0

    var alertShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass's returned view is discarded; this fragment supplies its own binding
        // root.
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PaymentFragmentBinding.inflate(inflater, container, false)

        // When the check is true the fragment navigates straight back and returns no view, so no
        // observers are registered and onViewCreated is not called.
        if (TroikaViewModel.isFragmentScoped()) {
            mainActivity.onSupportNavigateUp()
            return null
        }
        troikaViewModel = TroikaViewModel.INSTANCE
        troikaViewModel.setLifecycleOwner(viewLifecycleOwner)

        LoggerFragment.excludeSystemGestures(binding!!.root)

        with(binding!!) {
            tvHint.text = getRemoteConfigText("payment_service", false)
            setupRecyclerView(rvServices)
        }

        binding!!.tvLoadingHint.text = getRemoteConfigText("payment_service_loading", false)

        // The bar's scale is the check timeout in milliseconds; the secondary progress marks the
        // stored average ticket time on that same scale.
        binding!!.paymentLoadingProgress.max = DBHelper.libPreferences.checkTicketsTimeout.toInt()
        binding!!.paymentLoadingProgress.secondaryProgress = DBHelper.libPreferences.getTicketTimeAverage
        binding!!.paymentLoadingInfo.text = getRemoteConfigText("ticket_purse_progress_info", false)
        // Integer division turns the average into whole seconds, e.g. 12500 ms shows as 12.
        binding!!.tvLoadingTimeLeft.text =
            formatRemoteText("time_seconds", binding!!.paymentLoadingProgress.secondaryProgress / 1000)

        // Each observer gets this fragment and a distinct integer; all are bound to
        // viewLifecycleOwner, so they stop delivering when the view is destroyed.
        ticketViewModel.loading.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 4))
        ticketViewModel.cardError.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 5))
        ticketViewModel.errors.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 0))
        troikaViewModel.errorData.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 1))
        ticketViewModel.actionLiveData.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 2))

        troikaViewModel.requestTimeoutDialog.observe(viewLifecycleOwner, RequestTimeoutDialogCallback(this))
        troikaViewModel.showCardAlert.observe(viewLifecycleOwner, PaymentCallback(this))
        troikaViewModel.progressMessage.observe(viewLifecycleOwner, PaymentFragmentHandler(this, 3))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling before binding is cleared stops onTick from running against a null binding.
        loadingTimer?.cancel()
        loadingTimer = null
        loadingRunning = false
        binding = null
    }

    override fun onResume() {
        super.onResume()
        checkTransactionActive()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onItemClick reads filterType with !!, so it has to be set from the navigation argument
        // before any row can be tapped.
        ticketViewModel.filterType.value = TicketSelectionViewModel.filterTypeOf(args.ticketCode)
        ticketViewModel.loadTickets(this)
    }

    /**
     * The filtered list is rebuilt from the current tickets LiveData rather than taken from the
     * adapter, and the position is clamped to the last index: with 3 services, position 5 gives
     * index 2. An empty list yields a placeholder built from the SDK's "service_id_unavailable"
     * parameter, which proceedWithService drops when that id equals the remote config text of the
     * same key.
     */
    override fun onItemClick(position: Int, view: View) {
        val model = ticketViewModel
        val ticketCode = args.ticketCode
        val sdk = model.troikaSDK
        val services = Utility.filterAvailableTickets(
            sdk.remoteConfig,
            model.ticketsLiveData.value,
            ticketCode,
            model.filterType.value!!
        )
        val service = if (services.isEmpty()) {
            TicketAvailableService(
                sdk.getParam("service_id_unavailable"),
                sdk.getParam("service_unavailable_error")
            )
        } else {
            services[minOf(position, services.size - 1)]
        }
        // The open dialog is dismissed even if the fragment has already been detached.
        mainActivity.dismissAlertDialog()
        if (!isAdded) return

        isLimitedService = Utility.listsServiceId(troikaSDK.remoteConfig.resolveValue("limitedServices"), service.serviceId)

        val currentDate = Date()
        // Looks for a ticket already on the card with the same ticket code as the tapped service;
        // without one, ticketExpiresSoon keeps its previous value.
        val ticket = troikaSDK.activeTickets.find { it.ticketCode == service.ticketCode }

        if (ticket != null) {
            val legacyCode = Utility.mapLegacyCode(ticket.ticketCode)
            // Legacy code 8 has no sector entry, so card is null and expires equals currentDate;
            // Date.after is false for an equal time, so ticketExpiresSoon becomes false.
            val card = if (legacyCode != 8) troikaSDK.getTicketsData()[legacyCode] else null
            // For any other code, the result of getTicketsData() is cast to TroikaCardExtended,
            // and its ticketTo date decides whether the current ticket is still valid.
            val expires = if (card != null) (card as TroikaCardExtended).ticketTo else currentDate
            ticketExpiresSoon = expires.after(currentDate)
            if (!isAdded) return
            // A limited service whose current ticket is still valid gets the next-ticket alert,
            // which ends the chain here; the other checks are not run.
            if (isLimitedService && ticketExpiresSoon) {
                val dateFormat = SimpleDateFormat(getRemoteConfigText("date_format", false), locale)
                val formattedDate = dateFormat.format(Date())
                val title = getRemoteConfigText("troika_app_alert", false)
                val info = "${ticket.serviceName}. ${ticket.desc}"
                val message = formatHtmlLogger("payment_topup_next_ticket_alert", info, formattedDate)
                mainActivity.showAlertDialog(title, null, message,
                    getRemoteHtml("agree", false), PaymentDialogClickListener3(this, service, 6),
                    getRemoteHtml("cancel", false), DialogDismissListener2(15), null, null,
                    android.R.drawable.ic_dialog_alert)
                return
            }
        }
        // Start of the check chain; each step either shows a dialog and returns or calls the next
        // one.
        checkTimeAlert(service)
    }

    /**
     * Navigation happens only while the current destination is still this fragment, so a second
     * tap or a late callback after leaving does not fire an action that the new destination does
     * not define.
     */
    fun navigateTo(directions: NavDirections) {
        mainActivity.dismissAlertDialog()
        if (!isAdded) return
        val prevDestination = findNavController().currentDestination
        if (prevDestination != null && prevDestination.id == R.id.paymentFragment) {
            findNavController().navigate(directions)
        }
    }

    /**
     * Both times are parsed with "HH:mm", so they compare as times of day on the same base date:
     * with alert_time "21:00" and a current time of 21:30, 21:30 >= 21:00 holds. An unparsable
     * alert time skips both branches and goes on to checkDateAlert.
     */
    fun checkTimeAlert(service: TicketAvailableService) {
        if (!isAdded) return
        val timeFormat = SimpleDateFormat("HH:mm", locale)
        val timeFormatted = timeFormat.format(Date())
        val dateFormat = SimpleDateFormat(getRemoteConfigText("date_format", false), locale)
        val dateFormattedFull = dateFormat.format(Date())

        val alertTime = getRemoteConfigText("alert_time", false)

        try {
            val alertTimeDate = timeFormat.parse(alertTime)
            val currentTimeHoursMinutes = timeFormat.parse(timeFormatted)

            // Services listed here always get the days alert, whatever the time.
            if (Utility.listsServiceId(getRemoteConfigText("alert_service_ids_ediniy_days", false), service.serviceId)) {
                val message = formatHtmlLogger("payment_topup_time_days_alert", dateFormattedFull)
                val positiveText = getRemoteHtml("agree", false)
                val positiveClick = PaymentDialogClickListener3(this, service, 4)
                val negativeClick = DialogDismissListener2(13)

                mainActivity.showAlertDialog(getRemoteConfigText("troika_app_alert", false), null, message,
                    positiveText, positiveClick, getRemoteHtml("cancel", false), negativeClick, null, null,
                    android.R.drawable.ic_dialog_alert)
                return
            }
            // Requires the time to be past the alert time, no still-valid ticket, and a service
            // that is in the "ediniy" list but not in the next-month list.
            if (currentTimeHoursMinutes != null
                && currentTimeHoursMinutes >= alertTimeDate
                && !ticketExpiresSoon
                && Utility.listsServiceId(getRemoteConfigText("alert_service_ids_ediniy", false), service.serviceId)
                && !Utility.listsServiceId(getRemoteConfigText("alert_service_ids_next_month", false), service.serviceId))
            {
                val title = getRemoteConfigText("troika_app_alert", false)
                val message = formatHtmlLogger("payment_topup_time_alert", dateFormattedFull)
                val positiveText = getRemoteHtml("agree", false)
                val positiveClick = PaymentDialogClickListener3(this, service, 5)
                val negativeText = getRemoteHtml("cancel", false)
                val negativeClick = DialogDismissListener2(14)

                mainActivity.showAlertDialog(title,
                        null, message,
                        positiveText, positiveClick, negativeText, negativeClick, null, null,
                        android.R.drawable.ic_dialog_alert)
                return
            }
        } catch (e: ParseException) {
            // an unparsable alert time skips this check
        }
        // Reached when neither time alert applied or the alert time failed to parse.
        checkDateAlert(service)
    }

    /**
     * Parsing with "dd" keeps only the day of the month, so days compare as numbers: with
     * alert_date "25", day 27 selects the first branch for services in the alert-date list, and
     * day 20 selects the second for next-month services. On day 25 both conditions hold, and the
     * first branch wins for a service in both lists.
     */
    fun checkDateAlert(service: TicketAvailableService) {
        if (!isAdded) return
        val dayFormat = SimpleDateFormat("dd", locale)
        val dayFormattedOnly = dayFormat.format(Date())
        val dateFormat = SimpleDateFormat(getRemoteConfigText("date_format", false), locale)
        val dateFormattedFull = dateFormat.format(Date())
        try {
            val dayString = getRemoteConfigText("alert_date", false)
            val day = dayFormat.parse(dayString)
            val today = dayFormat.parse(dayFormattedOnly)
            if (today != null && today >= day
                && Utility.listsServiceId(getRemoteConfigText("alert_service_ids_alert_date", false), service.serviceId)
                && !ticketExpiresSoon)
            {
                val title = getRemoteConfigText("troika_app_alert", false)
                val message = formatHtmlLogger("payment_topup_time_alert", dateFormattedFull)
                val positiveText = getRemoteHtml("agree", false)
                val positiveClick = PaymentDialogClickListener3(this, service, 0)
                val negativeText = getRemoteHtml("cancel", false)
                val negativeClick = DialogDismissListener2(9)

                mainActivity.showAlertDialog(title, null, message,
                    positiveText, positiveClick, negativeText, negativeClick, null, null,
                    android.R.drawable.ic_dialog_alert)
                return
            } else if (today != null && today <= day
                && Utility.listsServiceId(getRemoteConfigText("alert_service_ids_next_month", false), service.serviceId)
                && !ticketExpiresSoon)
            {
                val title = getRemoteConfigText("troika_app_alert", false)
                val info = service.name
                val message = formatHtmlLogger("payment_topup_next_month_alert", info)
                val positiveText = getRemoteHtml("agree", false)
                val positiveClick = PaymentDialogClickListener3(this, service, 1)
                val negativeText = getRemoteHtml("cancel", false)
                val negativeClick = DialogDismissListener2(10)

                mainActivity.showAlertDialog(title, null, message,
                    positiveText, positiveClick, negativeText, negativeClick, null, null,
                    android.R.drawable.ic_dialog_alert)
                return
            }
        } catch (e: ParseException) {
            // an unparsable alert date skips this check
        }
        // Reached when no date alert applied or the alert date failed to parse.
        checkZoneAlert(service)
    }

    /**
     * The zone-B list is checked first, so a service listed in both zone lists gets the
     * single-zone label; either way, the same icon is set and the zone view replaces the text
     * message.
     */
    fun checkZoneAlert(service: TicketAvailableService) {
        if (!isAdded) return
        // zone "B" or zones "A - B"
        if (Utility.listsServiceId(getRemoteConfigText("alert_service_ids_zone_b", false), service.serviceId)
         || Utility.listsServiceId(getRemoteConfigText("alert_service_ids_zone_ab", false), service.serviceId))
        {
            val zoneAlertView = LayoutInflater.from(requireContext()).inflate(R.layout.payment_zone_alert, null, false)

            val zoneIcon: ImageView = zoneAlertView.findViewById(R.id.troika_zone_icon)
            val zoneName: TextView = zoneAlertView.findViewById(R.id.troika_zone_name)
            LoggerCommonFragment.detachFromParent(zoneAlertView)
            if (Utility.listsServiceId(getRemoteConfigText("alert_service_ids_zone_b", false), service.serviceId)) {
                zoneName.text = Html.fromHtml(formatRemoteText("payment_zone", "\u0411"), 0, null, null)
            } else {
                zoneName.text = Html.fromHtml(formatRemoteText("payment_zone", "\u0410 - \u0411"), 0, null, null)
            }
            zoneIcon.setImageResource(R.drawable.ic_zone_a)
            val title = getRemoteConfigText("troika_app_alert", false)
            val positiveText = getRemoteHtml("next", false)
            val positiveClick = PaymentDialogClickListener3(this, service, 2)
            val negativeText = getRemoteHtml("cancel", false)
            val negativeClick = DialogDismissListener2(11)

            mainActivity.showAlertDialog(title, zoneAlertView, null,
                positiveText, positiveClick, negativeText, negativeClick, null, null,
                android.R.drawable.ic_dialog_alert)
        } else {
            // Services outside both zone lists skip the dialog and go straight to the lifetime
            // check.
            checkLifetime(service)
        }
    }

    fun checkLifetime(service: TicketAvailableService) {
        if (!isAdded) return
        // The literal is on the left of the comparison, so a null lifetimeExceeded simply counts
        // as not exceeded.
        if ("Y" == service.lifetimeExceeded) {
            val dateFormat = SimpleDateFormat(getRemoteConfigText("date_format", false), locale)
            // The title date is the expiry of the card's sector ticket for the service's mapped
            // legacy code, not today's date.
            val formattedDate = dateFormat.format(troikaSDK.getSectorTicket(Utility.mapLegacyCode(service.ticketCode)).ticketExpired)
            val title = formatRemoteText("ticket_expired_title", formattedDate)
            val message = formatRemoteText("ticket_expired_message", service.remainedDays, service.lostDays)
            mainActivity.showAlertDialog(title, null, toHtml(message),
                    getRemoteHtml("next", false), PaymentDialogClickListener3(this, service, 3),
                    getRemoteHtml("cancel", false), DialogDismissListener2(12), null, null,
                    android.R.drawable.ic_dialog_alert)
        } else {
            proceedWithService(service)
        }
    }

    /**
     * The loading timer is stopped before any early return, so a suppressed repeat error still
     * halts the countdown.
     */
    fun showOnlineCheckError(message: String, isServerError: Boolean) {
        if (!isAdded) return
        cancelTimer()
        if (isServerError) {
            if (serverErrorRetries > 0) return
            serverErrorRetries++
            mainActivity.showAlertDialog(getRemoteConfigText("troika_app_error", false), null, message,
                    null, PaymentDialogClickListener2(this, 1),
                    null, null, null, null,
                    android.R.drawable.ic_dialog_alert)
        } else {
            if (internetErrorRetries > 0) return
            internetErrorRetries++
            val title = when (message) {
                getRemoteConfigText("online_check_internet_unavailable", false),
                getRemoteConfigText("online_check_adapters_turned_off", false)
                    -> getRemoteConfigText("online_check_internet_unavailable_title", false)
                getRemoteConfigText("online_check_top_up_server_unavailable", false),
                getRemoteConfigText("online_check_top_up_server_not_responding", false)
                    -> getRemoteConfigText("online_check_top_up_server_unavailable_title", false)
                else -> getRemoteConfigText("troika_app_info", false)
            }
            mainActivity.showAlertDialog(title,
                    null, message,
                    getRemoteHtml("once_more", false), PaymentDialogClickListener2(this, 2),
                    getString(android.R.string.cancel), PaymentDialogClickListener2(this, 3), null, null,
                    android.R.drawable.ic_dialog_alert)
        }
    }

    fun proceedWithService(service: TicketAvailableService) {
        // The placeholder service built for an empty list stops here without navigating.
        if (service.serviceId == getRemoteConfigText("service_id_unavailable", false)) return
        // The purse goes straight to confirmation and logs nothing; any other service passes its
        // id, minimum price and the original ticket code to the type screen.
        if (service.ticketCode == Tickets.TicketCode.Purse) {
            navigateTo(PaymentFragmentDirections.actionToConfirmation())
        } else {
            val price = service.priceMin
            // price is a Double, so 1500.0 is passed as the string "1500.0".
            navigateTo(PaymentFragmentDirections.actionToType(service.serviceId, price.toString(), args.ticketCode))
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.CURRENCY, "RUR")
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "tat_combo")
                putString(FirebaseAnalytics.Param.ITEM_ID, service.serviceId)
                putString(FirebaseAnalytics.Param.ITEM_NAME, service.name)
                putDouble(FirebaseAnalytics.Param.PRICE, service.priceMin)
                putLong(FirebaseAnalytics.Param.QUANTITY, 1)
                putDouble(FirebaseAnalytics.Param.VALUE, service.priceMin)
            }
            // The event is logged after navigateTo returns, whether or not navigation took place.
            LogUtils.logAnalyticsEvent(mainActivity, bundle, "TAT_COMBO", "add_to_wishlist")
        }
    }

    /**
     * Shows either the loading indicator or the content, never both; showing it restarts the
     * countdown from zero, and hiding it cancels the countdown.
     */
    fun showLoadingIndicator(visible: Boolean) {
        if (!isAdded) {
            return
        }
        binding!!.paymentLoadingIndicator.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding!!.paymentContent.visibility = if (!visible) View.VISIBLE else View.INVISIBLE
        if (loadingTimer == null) {
            // Runs for the progress bar's max (the check timeout in ms) and ticks every second; a
            // later change to max does not affect a timer that already exists.
            loadingTimer = object : CountDownTimer(binding!!.paymentLoadingProgress.max.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (!isAdded) {
                        return
                    }
                    loadingRunning = true
                    // Elapsed time is max minus the time remaining: with a 30000 ms max and 27000
                    // ms left, the bar and label show 3000 ms.
                    val elapsedMillis = binding!!.paymentLoadingProgress.max - millisUntilFinished
                    binding!!.tvLoadingElapsed.text = UtilityCommon.formatTime(elapsedMillis)
                    binding!!.paymentLoadingProgress.progress = elapsedMillis.toInt()
                }

                override fun onFinish() {
                    loadingRunning = false
                }
            }
        }
        val timer = loadingTimer!!
        if (visible) {
            // A running timer is cancelled before start() so that the count begins again from the
            // full duration.
            if (loadingRunning) {
                timer.cancel()
            }
            timer.start()
            loadingRunning = true
        } else {
            timer.cancel()
        }
    }

    fun finishTopUp() {
        // Timber.tag applies only to the next log call, so the error is recorded under that tag;
        // navigation up happens whether or not the SDK reports the top-up as finished.
        if (!troikaSDK.isFinished) {
            Timber.tag("topup_not_finished")
            Timber.e(Exception("why topup didn't finished"))
        }
        mainActivity.onSupportNavigateUp()
    }

    companion object
}
