/*
 * Shows the read transport cards in a ViewPager2 and, when the action button is pressed, validates
 * the selected card's tickets and navigates to refill or payment according to that card's
 * sectorNumber. ViewModel LiveData drives the flow: ticketsLiveData builds the adapter and page
 * listener, ticketCards runs checkCardAndProceed, and error and loading events toggle the progress
 * bar and may open the problematic-device offer dialog. Page changes update selectedCardType, the
 * button label and the card-number bindings. pendingPosition and scrollPending carry the current
 * page across onPause and onResume, when the adapter is detached and reattached. Tag results
 * reaching onTagDiscovered are forwarded to the ViewModel unless fast read is enabled.
 */
package by.sydetro.android.troika.app.troikaticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.DialogOfferBinding
import by.sydetro.android.troika.app.databinding.TroikaTicketFragmentBinding
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.ConfirmInfoFragment
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ClickDispatcher
import timber.log.Timber
import kotlin.math.min

/**
 * Implements CardReader.CardCallback, so tag reads routed through the activity arrive in
 * onTagDiscovered.
 */
class TroikaTicketFragment : ConfirmInfoFragment(), CardReader.CardCallback {

  private val fragmentViewModel: TroikaViewModel by viewModels()
  /**
   * Resolved on every access: the fragment-scoped instance while isFragmentScoped() is true,
   * otherwise the shared INSTANCE.
   */
  val viewModel: TroikaViewModel
    get() = if (TroikaViewModel.isFragmentScoped()) fragmentViewModel else TroikaViewModel.INSTANCE
  private lateinit var adapter: ViewPagerAdapter
  private lateinit var pageChangeCallback: TicketPageChangeListener
  /**
   * Set in onCreateView and cleared in onDestroyView; every binding!! in this class assumes the
   * view currently exists.
   */
  private var binding: TroikaTicketFragmentBinding? = null
  /**
   * pendingPosition remembers the last settled page. scrollPending is set in onPause so that the
   * first onPageSelected after the adapter returns jumps back to that page instead of keeping the
   * reset position.
   */
  private var pendingPosition = 0
  private var scrollPending = false
  /**
   * Holds the sectorNumber of the selected card; the value 8 switches the button label to "pay".
   */
  private var selectedCardType = 0

  fun showProgress(show: Boolean) {
    val progressBar = binding!!.progressBar
    progressBar.setVisible(show)
  }

  /**
   * Returns true whenever a non-empty offer list was built, even if the fragment is detached and
   * no dialog appears, so callers stop their own flow. It returns false when the device is not
   * flagged, the offer is disabled in preferences, the main offer JSON fails to parse, or no entry
   * matches this device.
   */
  private fun showProblematicOffer(): Boolean {
    if (TroikaSDKHelper.isProblematicDevice) {
      val settings = DBHelper.uiPreferences
      if(!settings.problematicOfferDisable) {
        val offers = run {
          val string = getRemoteConfigText("problematic_offer_settings", false)
          try { JSONArray(string) }
          catch (e: JSONException) { return false }
        }
        val list = JSONArray()

        val deviceInfo = troikaSDK.getDeviceInfo()
        // The sc card type adds an entry from a separate JSON object first. If that object fails
        // to parse it becomes empty, pickSettingForDevice returns an empty object, and the length
        // check skips it.
        if (troikaSDK.cardType == MfcReadWriterImpl.CardType.sc) {
          val scOffer = run {
            val string = getRemoteConfigText("problematic_offer_settings_sc", false)
            try { JSONObject(string) } catch (e: JSONException) { JSONObject() }
          }
          val scSetting = pickSettingForDevice(scOffer, deviceInfo)
          if (scSetting.length() > 0) list.put(scSetting)
        }

        // Each offer is reduced to this device's setting, and entries lacking a name or value are
        // dropped. For example, three offers with two matches add two entries after any sc entry.
        for (i in 0 until offers.length()) {
          val offer = offers.optJSONObject(i)
          val setting = pickSettingForDevice(offer!!, deviceInfo)
          val settingName = setting.optString("setting_name")
          if (settingName.isNotEmpty()) {
            val value = setting.optString("setting_value")
            if (value.isNotEmpty()) list.put(setting)
          }
        }

        // The disable entry is appended after the device entries, so it comes last in the
        // checklist.
        if (list.length() > 0) {
          val disableSetting = JSONObject()
          try {
            disableSetting.put("setting_name", PreferenceHelper.PreferencesKeys.disableKey.name)
            disableSetting.put("setting_value", getRemoteHtml("problematic_offer_disable", false))
          } catch (e: JSONException) { Timber.e(e) }
          list.put(disableSetting)

          if (isAdded) {
            val offerBinding = DialogOfferBinding.inflate(layoutInflater)
            val offerList = offerBinding.offerList
            val btn = offerBinding.acceptButton
            val rootView = offerBinding.root
            LoggerCommonFragment.detachFromParent(rootView)

            btn.text = getRemoteConfigText("problematic_offer_button", false)
            // Tapping the button clears the offer through the ViewModel.
            btn.setOnClickListener { viewModel.clearProblematicOffer() }

            val offerWebView = offerBinding.offerWebView
            val title = getRemoteConfigText("problematic_offer_text", false)

            setupRecyclerView(offerList)
            val adapter = CheckListAdapter(requireContext(), troikaSDK, offerBinding, list)
            offerList.adapter = adapter

            Utility.loadData(troikaSDK, offerWebView, null, UtilityCommon.applyBackgroundColor(requireContext(), title, com.google.android.material.R.attr.backgroundColor), null, "")

            // The button starts disabled and non-clickable; CheckListAdapter receives
            // offerBinding, which includes this button.
            btn.isEnabled = false
            btn.isClickable = false

            // cancelTimer is called before every alert this fragment shows.
            cancelTimer()
            mainActivity.showAlertDialog(
              getRemoteConfigText("troika_app_alert", true),
              rootView, null,
              null, null, null, null, null, null,
              android.R.drawable.ic_dialog_alert)
          }
          return true
        }
      }
    }
    return false
  }

  /**
   * Bound to one snapshot of the card list and the action button; a new instance replaces the old
   * one each time ticketsLiveData emits.
   */
  class TicketPageChangeListener(private val ticketsFragment: TroikaTicketFragment,
                                 private val cards: ArrayList<TroikaCard>,
                                 private val button: Button) : ViewPager2.OnPageChangeCallback() {
    /**
     * Holds the last non-idle scroll state. onPageScrolled resets it to 0 after each call, so the
     * wrap-around checks act only on the first scroll callback after a state change.
     */
    private var last: Int = 0

    override fun onPageScrollStateChanged(state: Int) {
      if (state > 0) last = state
    }

    /**
     * Gives wrap-around while dragging: resting at page 0 jumps to the last visible page, for
     * example index 2 when visibleCount is 3, and resting at position 2 jumps back to page 0.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      try {
        val currentState = last
        if (currentState == ViewPager2.SCROLL_STATE_DRAGGING) {
          if (position == 0 && positionOffset == 0f) {
            ticketsFragment.binding!!.pager.setCurrentItem(ticketsFragment.adapter.visibleCount - 1, true)
          }
        }
        if (last == ViewPager2.SCROLL_STATE_DRAGGING) {
          if (position == 2 && positionOffset == 0f) {
            ticketsFragment.binding!!.pager.setCurrentItem(0, true)
          }
        }
      }
      catch (ignore: Throwable){}
      last = 0
    }

    /**
     * Ignored while the fragment is detached. The label is set before the pending-scroll check, so
     * it follows the reset page until the restored page is selected.
     */
    override fun onPageSelected(position: Int) {
      if (! ticketsFragment.isAdded) return
      val card = getCardAt(position, cards)
      ticketsFragment.selectedCardType = card.sectorNumber
      button.text = if (ticketsFragment.selectedCardType == 8) ticketsFragment.getRemoteConfigText("pay", false) else ticketsFragment.getRemoteConfigText("renew", false)

      // Restoring a pending page returns early, before the button is enabled and the card number
      // is bound. Those steps then run on the onPageSelected call for the restored page.
      if (ticketsFragment.scrollPending && ticketsFragment.pendingPosition > 0) {
        ticketsFragment.binding!!.pager.setCurrentItem(ticketsFragment.pendingPosition, true)
        ticketsFragment.scrollPending = false
        return
      } else {
        ticketsFragment.pendingPosition = position
        ticketsFragment.scrollPending = false
      }
      button.isEnabled = true
      ticketsFragment.bindCardNumber(card.formattedCardNumber)
      val cardNumber = card.cardNumber
      // A card number that is blank after spaces are removed opens an error dialog; its text
      // depends on whether fast read is enabled.
      if (cardNumber?.replace(" ", "").isNullOrEmpty()) {
        showErrorDialog(ticketsFragment, ticketsFragment.getRemoteConfigText(if (TroikaSDKHelper.isEnableFastRead) "troika_app_error_partially_reading_card_message" else "troika_app_error_card_broken", false))
      }
    }
  }

  /**
   * Works on the card at the pager's current item, not on the card last passed to onPageSelected.
   * Any Throwable in this flow is swallowed, so failures end silently.
   */
  private fun checkCardAndProceed(cards: List<TroikaCard>) {
    try {
      val pos = binding!!.pager.currentItem
      val card = getCardAt(pos, cards)
      when (card.parseError.ordinal) {
        // parseError ordinals 0 through 4 take the validation path; any other ordinal shows the
        // parse alert.
        0, 1, 2, 3, 4 -> {
          val cardNumber = card.cardNumber?.replace(" ", "")
          if (cardNumber.isNullOrEmpty()) {
            showErrorDialog(this, getRemoteConfigText(if (TroikaSDKHelper.isEnableFastRead) "troika_app_error_partially_reading_card_message" else "troika_app_error_card_broken", false)); return
          }
          // The offer check comes after the card-number check, so a broken card shows its error
          // instead of the offer.
          if (showProblematicOffer()) return
          val cardType = card.sectorNumber
          // Results arrive through the callback. A blocked transaction navigates up; otherwise
          // sectorNumber 8 goes to refill, 7 and 1 choose specific ticket codes, and any other
          // value uses MoscowCityTransport.
          troikaSDK.validateTickets(object : SDKService.TicketsCallback {
            override fun onTickets(tickets: Tickets) {
              if (troikaSDK.transaction().isBlocked) {
                mainActivity.onSupportNavigateUp()
                return
              }
              if (isAdded) when (cardType) {
                8 -> navigateTo(TroikaTicketFragmentDirections.actionTicketToRefill())
                7 -> navigateTo(TroikaTicketFragmentDirections.actionTicketToPayment(Tickets.TicketCode.Common))
                1 -> navigateTo(TroikaTicketFragmentDirections.actionTicketToPayment(Tickets.TicketCode.MoscowMetropolitan))
                else -> navigateTo(TroikaTicketFragmentDirections.actionTicketToPayment(Tickets.TicketCode.MoscowCityTransport))
              }
            }

            // Only these two exception names lead to UI; any other error reaching onError shows
            // nothing.
            override fun onError(e: Exception) {
              val errorCode = TroikaSDKHelper.getExceptionName(e)
              if (errorCode == "ProblematicDeviceException") {
                val msg = formatRemoteText("problematic_devices_message", troikaSDK.getDeviceInfo().deviceName)
                showErrorDialog(this@TroikaTicketFragment, msg)
              } else if (errorCode == "RestoreTicketExistsException" && isAdded) {
                cancelTimer()
                val message = getRemoteConfigText("troika_card_restore_exists", false)
                mainActivity.showAlertDialog(
                  getRemoteConfigText("troika_card_restore_exists_title", false),
                  null, message,
                  getRemoteConfigText("close", false),
                  { _, _ -> mainActivity.onSupportNavigateUp() }, null, null, null, null,
                  android.R.drawable.ic_dialog_info)
              }
            }
          })
        }
        else -> {
          val title = getRemoteConfigText("ticket_parse_title",false)
          val text = getRemoteConfigText("ticket_parse_text",false)
          if (isAdded) {
            // An empty ticket_parse_text falls back to the mgt_status_not_zero text.
            val message = if(text.isEmpty()) getRemoteConfigText("mgt_status_not_zero",false) else text
            cancelTimer()
            mainActivity.showAlertDialog(
              title,
              null, toHtml(message), null, null, null, null, null, null,
              android.R.drawable.ic_dialog_alert)
          }
        }
      }
    } catch (ignore: Throwable) { }
  }

  /**
   * Rebinds the history and info listeners with each selected card's number, so both buttons act
   * on the card shown.
   */
  private fun bindCardNumber(cardNumber: String) {
    binding!!.cardNumberText.text = formatRemoteText("troika_app_card_number_pattern", cardNumber)
    binding!!.historyButton.setOnClickListener(TroikaTicketHistoryListener(this, cardNumber))
    binding!!.infoButton.setOnClickListener(ClickDispatcher(9, this, cardNumber))
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = TroikaTicketFragmentBinding.inflate(inflater, container, false)

    // When isFragmentScoped() is true, no observers are registered and a null view is returned.
    if (TroikaViewModel.isFragmentScoped()) { mainActivity.onSupportNavigateUp(); return null }
    // Registered before any observers, using the view's lifecycle.
    viewModel.setLifecycleOwner(viewLifecycleOwner)

    LoggerFragment.excludeSystemGestures(binding!!.root)

    // Only a true emission hides the progress bar; false is ignored.
    viewModel.selectedCard.observe(viewLifecycleOwner) { hideProgress: Boolean ->
      if (hideProgress) showProgress(false)
    }

    viewModel.ticketCards.observe(viewLifecycleOwner) { cards: List<TroikaCard> ->
      if (isAdded) checkCardAndProceed(cards)
    }

    viewModel.offerData.observe(viewLifecycleOwner) { countryCode: String ->
      Timber.tag("Utility").d("Location $countryCode")
    }

    // On error, progress is hidden and the offer dialog may open; the return value of
    // showProblematicOffer is not used here.
    viewModel.errorEvent.observe(viewLifecycleOwner) {
      if (isAdded){
        showProgress(false)
        cancelTimer()
        showProblematicOffer()
      }
    }

    viewModel.loadingStatus.observe(viewLifecycleOwner) { status -> showProgress(status.progressVisible) }

    viewModel.loadingEvent.observe(viewLifecycleOwner) { visible: Boolean -> showProgress(visible) }

    // Builds the card pager once the ticket cards are loaded
    viewModel.ticketsLiveData.observe(viewLifecycleOwner) { tickets: List<TroikaCard> ->
      val cards = ArrayList(tickets)
      val actionButton = binding!!.actionButton
      adapter = ViewPagerAdapter(this, cards)
      binding!!.pager.adapter = adapter
      // The previous callback is removed first, so only one listener drives the pager.
      if (::pageChangeCallback.isInitialized) binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
      pageChangeCallback = TicketPageChangeListener(this, cards, actionButton)
      binding!!.pager.registerOnPageChangeCallback(pageChangeCallback)
      actionButton.setOnClickListener { checkCardAndProceed(cards) }
    }

    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onPause() {
    super.onPause()
    // The callback is unregistered before the adapter is cleared, so the reset caused by detaching
    // does not reach the listener.
    if(::pageChangeCallback.isInitialized) binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    binding!!.pager.adapter = null // Открепляем адаптер и выставляем флаг.
    scrollPending = true
  }

  override fun onResume() {
    super.onResume()
    // A tag result stored while the fragment was paused is replayed once the transaction is
    // active.
    if (checkTransactionActive()) {
      onTagDiscovered(mainActivity.pendingTagResult)
    }
    // Without loaded tickets, the screen has nothing to show and navigates up.
    if(viewModel.ticketsLiveData.value == null) mainActivity.onSupportNavigateUp()
    if (isAdded && ::pageChangeCallback.isInitialized) {
      // Unregistering before registering keeps a single registration after repeated resumes.
      binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
      binding!!.pager.registerOnPageChangeCallback(pageChangeCallback)
    }
    // Reattaching the adapter is the step that scrollPending and pendingPosition prepare for.
    if (isAdded && ::adapter.isInitialized) binding!!.pager.adapter = adapter
  }

  override fun onTagDiscovered(tagResult: CardReader.TagResult) {
    val tagType = tagResult.tagType
    val tag = tagResult.tag
    mainActivity.dismissAlertDialog()
    // With fast read enabled, a real tag only navigates up, and pendingTagResult is left
    // unchanged.
    if (TroikaSDKHelper.isEnableFastRead) {
      if (tag != null) {
        mainActivity.onSupportNavigateUp()
      }
      return
    }

    // A Null tag type while a re-read is required returns early, so the pending result is kept for
    // a later call.
    if (tagType == CardReader.TagType.Null && troikaSDK.isReReadForTroikaRequired()) return
    if (tag != null) {
      // The second argument is true for every tag type except External.
      viewModel.processTag(tag, tagType != CardReader.TagType.External)
    } else {
      viewModel.processTag()
    }
    // Cleared only after processing, so onResume does not replay the same tag.
    mainActivity.pendingTagResult = TroikaActivity.emptyTagResult
  }

  companion object {
    /**
     * Clamps pos to the last index through a Double min: size 3 with pos 5 reads index 2. An empty
     * list computes index -1, and a negative pos stays negative; both throw and return
     * TroikaCard.createDefault().
     */
    fun getCardAt(pos: Int, ticketCards: List<TroikaCard>): TroikaCard {
      return try { ticketCards[min((ticketCards.size - 1).toDouble(), pos.toDouble()).toInt()] }
      catch (e: Exception) { TroikaCard.createDefault() }
    }

    /**
     * Does nothing once the fragment is detached. The title falls back to the troika_app_error
     * text, and the dialog listener navigates up.
     */
    fun showErrorDialog(ticketsFragment: TroikaTicketFragment, errorMessage: String, title: String? = null) {
      if (! ticketsFragment.isAdded) return
      ticketsFragment.cancelTimer()
      ticketsFragment.mainActivity.showAlertDialog(
        title ?: ticketsFragment.getRemoteConfigText("troika_app_error", false), null,
        LoggerCommonFragment.run { ticketsFragment.toHtml(errorMessage) },
        null, { _, _ -> ticketsFragment.mainActivity.onSupportNavigateUp() }, null, null, null, null,
        android.R.drawable.ic_dialog_alert)
    }
  }

  /**
   * Navigates only while attached and while the current destination is R.id.menuFragment;
   * otherwise the directions are dropped, though the alert is still dismissed.
   */
  fun navigateTo(directions: NavDirections) {
    mainActivity.dismissAlertDialog()
    if (isAdded && findNavController().currentDestination?.id == R.id.menuFragment)
      findNavController().navigate(directions)
  }

  /**
   * Scans setting_text entries, lowercased. An entry whose device_model is "default" supplies the
   * fallback, and a match needs device_model to contain the device model and device_code to
   * contain the device code. Later matches overwrite earlier ones. A null deviceCode becomes "",
   * which every code string contains. The result holds both keys only when the name and value are
   * non-empty, and is empty otherwise.
   */
  private fun pickSettingForDevice(offer: JSONObject, deviceInfo: DeviceInfo?): JSONObject {
    var settingValue = ""
    var modelDefault = ""
    val result = JSONObject()
    val settingName = offer.optString("setting_name", "").lowercase(locale)

    val jsonArray = offer.optJSONArray("setting_text")

    if (jsonArray != null) {
      for (i in 0 until jsonArray.length()) {
        val model = jsonArray.optJSONObject(i)
        val device = model.optString("device_model", "unknown").lowercase(locale)
        val codes = model.optString("device_code", "unknown").lowercase(locale)
        if("default" == device) modelDefault = model.optString("value", "")
        if (deviceInfo != null && !deviceInfo.deviceModel.isNullOrEmpty() && device.contains(deviceInfo.deviceModel.lowercase(locale))
          && codes.contains((deviceInfo.deviceCode ?: "").lowercase(locale))) settingValue = model.optString("value", "")
      }
    }

    if (settingValue.isEmpty()) settingValue = modelDefault
    if (settingName.isNotEmpty() && settingValue.isNotEmpty()) try {
      result.put("setting_name", settingName)
      result.put("setting_value", settingValue)
    } catch (e: JSONException) { Timber.e(e) }

    return result
  }
}
