/*
 * Shows one card's tickets on a page. onCreateView inflates the binding and calls
 * updateContainerHeight(true) to show the progress state. bindCard then fills two ticket views,
 * the current ticket and an optional next one, and finishes with updateContainerHeight(false) to
 * reveal the content. If no card was set, or binding throws, the failure is logged and the
 * activity navigates up. Because updateContainerHeight dereferences binding with !!, it relies on
 * running between onCreateView and onDestroyView. An error row can open showErrorDialog, whose
 * recovery button hands off to TicketRecoveryListener.
 */
package by.sydetro.android.troika.app.troikaticket

import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.TicketFragmentBinding
import by.sydetro.android.troika.app.databinding.TicketRepresentationBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardExtended
import by.sydetro.android.troika.troikasdk.troikacard.qualifyTicketName

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import timber.log.Timber

import unnamed.ActionClickListener
import unnamed.DialogButtonClickListener
import unnamed.TicketFocusClickListener

class TicketFragment : LoggerFragment() {

    /**
     * Assigned by ViewPagerAdapter before the fragment is shown; if it is still null, onCreateView
     * navigates up instead of binding.
     */
    var card: TroikaCard? = null
    /**
     * Largest scroll-view height seen so far; it only grows, so the progress state keeps the page
     * from shrinking.
     */
    var containerHeight = 0
    /**
     * Non-null only from onCreateView until onDestroyView clears it.
     */
    var binding: TicketFragmentBinding? = null

    fun setIconDrawable(imageView: ImageView, theme: Resources.Theme, imageName: String) {
        try {
            if (!isAdded) return
            // The drawable is always ic_ticket, styled by the given theme; imageName only
            // appears in the error log.
            imageView.setImageDrawable(mainActivity.resources.getDrawable(R.drawable.ic_ticket, theme))
        } catch (e: Exception) {
            Timber.tag("TicketFragment").e(e, "imageV18_name = %1\$s", imageName)
        }
    }

    /**
     * Fills the two ticket views from the card. Sector numbers of 8 or more, and sector 0, get the
     * balance layout; sectors 1 to 7 get the ticket layout with validity dates and an optional
     * next ticket. After that it sets the last-transit line, reveals the content and configures
     * the error rows from the card's parse error.
     */
    fun bindCard(ticketFirst: TicketRepresentationBinding, ticketSecond: TicketRepresentationBinding, card: TroikaCard) {
        val textTypeCardFirst =  ticketFirst.firstTextView
        val textTypeCardSecond = ticketSecond.firstTextView
        val textSectorFirst =  ticketFirst.secondTextView
        val layoutTicketFirst = ticketFirst.firstLinearLayout
        val imageTicketFirst = ticketFirst.firstImageView
        val textBalanceFirst =  ticketFirst.sixthTextView
        val textValidFirst = ticketFirst.fourthTextView
        val textValidSecond = ticketSecond.fourthTextView
        val textActivationFirst = ticketFirst.fifthTextView
        val textActivationSecond = ticketSecond.fifthTextView
        val layoutBalanceFirst = ticketFirst.secondLinearLayout
        val radioGroupFirst = ticketFirst.radioGroup
        val radioGroupSecond = ticketSecond.radioGroup
        val validityFirst = ticketFirst.relativeLayout
        val validitySecond = ticketSecond.relativeLayout
        val textLastTransitFirst = ticketFirst.thirdTextView
        var rowLogFirst = ticketFirst.thirdImageView
        var rowLogSecond = ticketFirst.secondImageView
        val sectorImageFirst = ticketFirst.fourthImageView
        val sectorImageSecond = ticketSecond.fourthImageView
        var logicDateFirst = ticketFirst.seventhTextView
        var logicDateSecond = ticketSecond.seventhTextView

        val typeCard = card.ticketName
        var balance = ""
        val typeCardInt = card.sectorNumber

        // With an empty ticket name, both panels are hidden and nothing else is bound, including
        // the last-transit text and the error rows.
        if (typeCard.isEmpty()) {
            validityFirst.setVisible(false)
            validitySecond.setVisible(false)
            return
        }

        // For example "Билет на 30 дней." becomes "30 дней".
        textTypeCardFirst.text = typeCard.replace(".","").replace("Билет на ", "")

        // There are two separate themes so the next ticket can use its own style; the second theme
        // gets a style only for an extended card. Styles are resolved by name at runtime through
        // getIdentifier.
        val firstThemeTicket = resources.newTheme()
        val secondThemeTicket = resources.newTheme()
        val ticketName =  card.ticketImage.qualifyTicketName()
        val ticketId = resources.getIdentifier(ticketName, "style", mainActivity.packageName)
        firstThemeTicket.applyStyle(ticketId, false)
        // если билет extended, то он может иметь следующий второй билет со своей темой
        if(card is TroikaCardExtended){
            val nextTicketName =  card.nextImage.qualifyTicketName()
            val nextTicketId = resources.getIdentifier(nextTicketName, "style", mainActivity.packageName)
            secondThemeTicket.applyStyle(nextTicketId, false )
        }

        setIconDrawable(imageTicketFirst, firstThemeTicket, card.ticketImage.qualifyTicketName().lowercase(TroikaSDKHelper.getLocale()))

        // If reading the balance throws, balance stays empty and the checks below skip the balance
        // text.
        try {
            balance = card.balance
        } catch (ex: Throwable) { }

        // For example, sector 9 or 0 takes this wallet branch and sector 4 takes the ticket
        // branch. A balance of "0" on sector 0 hides the first panel entirely.
        if (typeCardInt >= 8 || typeCardInt == 0) {
            layoutBalanceFirst.setVisible(true)
            layoutTicketFirst.setVisible(false)
            if (balance.isNotEmpty()) {
                // toInt() throws on a non-numeric balance; the throwable reaches onCreateView's
                // catch, which logs it and navigates up.
                textBalanceFirst.text = formatRemoteText("balance_in_rubles", balance.toInt())
                if (balance == "0" && typeCardInt == 0) ticketFirst.relativeLayout.visibility = View.GONE
            }
            textValidFirst.setVisible(false)
            sectorImageFirst.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_wallet, firstThemeTicket))
            textSectorFirst.visibility = View.INVISIBLE
            validitySecond.setVisible(false)
        } else {
            layoutBalanceFirst.setVisible(false)
            layoutTicketFirst.setVisible(true)
            textSectorFirst.text = getRemoteConfigText("ticket_type_current", false)
            // Each radio group gets a listener holding the other ticket's binding and its own
            // index, 0 for the first and 1 for the second.
            radioGroupFirst.setOnClickListener(TicketFocusClickListener(ticketSecond, 0))

            // These names count as "no ticket" both for the subtitle below and for whether the
            // second panel is shown.
            val notHaveTicket = listOf(getRemoteConfigText("no_ticket", false), getRemoteConfigText("unknown_ticket", false), "")
            radioGroupSecond.setOnClickListener(TicketFocusClickListener(ticketFirst, 1))

            // The subtitle is the no-ticket name in upper case, then the remaining trips for a
            // limited ticket, and otherwise the no-limit title.
            if (typeCard in notHaveTicket) {
                logicDateFirst.text = typeCard.uppercase(TroikaSDKHelper.getLocale())
            } else if (card.hasLimit) {
                logicDateFirst.text = formatRemoteText("troika_app_balance_trip", balance)
            } else {
                logicDateFirst.text = getRemoteConfigText("troika_app_balance_nolimit_title", false)
            }

            // This branch requires an extended card; any other type throws here and is handled by
            // onCreateView's catch.
            val extendedCard = card as TroikaCardExtended
            var validFrom  = extendedCard.ticketFrom
            // Days are counted from now whenever the start date is missing or already past.
            if (validFrom == null || Date().after(validFrom)) validFrom = Date()
            val validTo = extendedCard.ticketTo

            val remainingMillis = validTo.time - validFrom.time
            // The conversion truncates and then adds one. For example, 2.5 days remaining gives 2
            // + 1 = 3, any non-negative span under a day gives 1, and a past end date gives 0.
            val daysLeft = if (remainingMillis < 0) 0 else TimeUnit.DAYS.convert(remainingMillis, TimeUnit.MILLISECONDS).toInt() + 1

            val daysLeftText = daysLeft.toString()

            val activatedDesc: String
            // The description depends on the start date: with no start date it is the card's own
            // description; with a start date it depends on isActive.
            if (extendedCard.ticketFrom == null) { // неактивированный билет, тогда нет срока действия, есть смена билета
                activatedDesc = extendedCard.ticketDesc
            } else {
                if (card.isActive) {
                    // нельзя рассчитать количество дней (нужно активировать)
                    activatedDesc = getRemoteConfigText("activationRequires", false)
                } else {
                    // можно рассчитать количество дней
                    activatedDesc = formatRemoteText("troika_app_balance_days", daysLeftText)
                }
            }

            textActivationFirst.text = activatedDesc

            // The second panel appears only when there is a next ticket and the current one is a
            // real ticket; its radio button is checked.
            if (extendedCard.hasNextTicket && typeCard !in notHaveTicket) {
                radioGroupFirst.setVisible(true)
                radioGroupSecond.setVisible(true)
                validitySecond.setVisible(true)
                ticketSecond.radioButton.isChecked = true
                setIconDrawable(ticketSecond.firstImageView, secondThemeTicket, extendedCard.nextImage.qualifyTicketName().lowercase(TroikaSDKHelper.getLocale()))
                // The second date line shows the next ticket's name only when it equals the
                // no-ticket text, and is blank otherwise.
                if (getRemoteConfigText("no_ticket", false) == extendedCard.nextTicketName) {
                    logicDateSecond.text = extendedCard.nextTicketName
                } else {
                    logicDateSecond.text = ""
                }
                ticketSecond.secondTextView.text = getRemoteConfigText("ticket_type_next", false)
                textTypeCardSecond.text = extendedCard.nextTicketName
                textActivationSecond.text = extendedCard.nextTicketDesc
                // This view is made visible only for a non-empty description; otherwise its
                // visibility is left unchanged.
                if (!extendedCard.nextTicketDesc.isEmpty()) textActivationSecond.setVisible(true)
            } else {
                validitySecond.setVisible(false)
            }


            val ticketFrom = extendedCard.ticketFrom
            val ticketTo = extendedCard.ticketTo

            val dateFormat = getRemoteConfigText("date_format", false)

            if (ticketFrom != null) {
                textValidFirst.setVisible(true)
                textValidFirst.text =
                    formatRemoteText("troika_valid",
                        DateFormat.format(dateFormat, ticketFrom),
                        DateFormat.format(dateFormat, ticketTo))
                // The calendar in GMT+3 yields the day after ticketTo, shown as the extension
                // date; for example, an end on the 10th is shown as the 11th.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
                calendar.time = ticketTo
                calendar.add(Calendar.DAY_OF_MONTH, 1)

                textValidSecond.setVisible(true)

                // The "today" wording is used for a limited ticket with a zero balance, or an
                // unlimited ticket with 0 days left.
                if ((card.hasLimit && extendedCard.balance == "0") || (!card.hasLimit && daysLeftText == "0")) {
                    textValidSecond.text = formatRemoteText("extendedLimit", getRemoteConfigText("extendedLimitToday", false))
                } else {
                    textValidSecond.text = formatRemoteText("extendedLimit", DateFormat.format(dateFormat, calendar.time))
                }
            } else {
                textValidFirst.setVisible(false)
            }

            // Sectors 4, 1 and 7 get the metro, bus and wallet icons on both views, both styled
            // with the first ticket's theme; other sectors keep the layout's icon.
            when(typeCardInt){
                4 -> {
                    sectorImageFirst.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_metro, firstThemeTicket))
                    sectorImageSecond.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_metro, firstThemeTicket))
                }
                1 -> {
                    sectorImageFirst.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_bus, firstThemeTicket))
                    sectorImageSecond.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_bus, firstThemeTicket))
                }
                7 -> {
                    sectorImageFirst.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_wallet, firstThemeTicket))
                    sectorImageSecond.setImageDrawable(resources.getDrawable(R.drawable.ic_troika_wallet, firstThemeTicket))
                }
            }

        }

        // If there is no last transit date, the text is cleared so the line shows nothing.
        val lastTransitDate = card.lastTransitDate
        if (lastTransitDate != null){
            textLastTransitFirst.text = formatRemoteText("troika_last_transit_date",
                DateFormat.format(getRemoteConfigText("last_transit_date_format", false), lastTransitDate))
        } else {
            textLastTransitFirst.text = ""
        }

        // Switches from the progress state to the bound content.
        updateContainerHeight(false)

        val parseError = card.parseError
        Timber.tag("TicketFragment").d("error %s sector %s", parseError, typeCardInt)
        // ветви по порядковому номеру ошибки разбора
        when (card.parseError.ordinal) {
            0 -> {
                rowLogFirst.setVisible(false)
                rowLogSecond.setVisible(false)
            }
            1, 2, 3, 4 -> {
                rowLogFirst.setVisible(true)
                rowLogSecond.setVisible(false)
                rowLogFirst.setOnClickListener {
                    showErrorDialog(1, getRemoteConfigText("CantOpenCard", false), parseError.toString(), true)
                }
            }
            5, 6, 7 -> {
                rowLogFirst.setVisible(false)
                val repaired = troikaSDK.getSectorTicket(typeCardInt)
                if (repaired.statusCode > 0) {
                    rowLogSecond.setVisible(card.parseError.toInt() > 1)
                    rowLogSecond.setOnClickListener(ActionClickListener(2, this, card, repaired))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Holds the layout height steady while progress is shown. With progress, the scroll view is
     * fixed at containerHeight and hidden behind the progress bar; without it, the view wraps its
     * content and is shown again. Until some height has been measured, nothing changes.
     */
    fun updateContainerHeight(progress: Boolean) {
        if (!isAdded) return
        if (containerHeight < binding!!.ticketScroll.height) containerHeight = binding!!.ticketScroll.height
        if (containerHeight == 0) return
        binding!!.ticketScroll.minimumHeight = containerHeight
        binding!!.ticketScroll.layoutParams = if (progress)
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, containerHeight)
        else
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding!!.ticketScroll.visibility = if (progress) View.INVISIBLE else View.VISIBLE
        binding!!.progressBar.setVisible(progress)
    }

    /**
     * An empty body is replaced by the configured default message. The recovery button gets a
     * listener only when showButton is true, and that listener is built for the given position.
     */
    fun showErrorDialog(position: Int, title: String, body: String, showButton : Boolean) {
        if (!isAdded) return
        mainActivity.showAlertDialog(title, null,
            body.ifEmpty { getRemoteConfigText("mgt_status_not_zero", false) },
            getRemoteConfigText("recovery_button_text", false),
            if (showButton) DialogButtonClickListener(TicketRecoveryListener(this, position), 10) else null, null, null, null, null, 0)
    }


    /**
     * A null card navigates up without binding. Any throwable from binding is logged together with
     * the card's text before navigating up. In both cases the inflated view is still returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TicketFragmentBinding.inflate(inflater, container, false).apply {
        binding = this
        updateContainerHeight(true)

        try {
            card?.let {
                bindCard(this.ticketCard1, this.ticketCard2, it)
            } ?: mainActivity.onSupportNavigateUp()
        } catch (e: Throwable) {
            LogUtils.logCrash(e, 1, mainActivity.packageName, e.message, card?.toString())
            mainActivity.onSupportNavigateUp()
        }
    }.root

    /**
     * Dropping the binding stops the fragment from holding views after they are destroyed; later
     * calls to updateContainerHeight depend on it being set again.
     */
    override fun onDestroyView() = super.onDestroyView().also { binding = null }

}
