/*
 * Routes a view click to one screen action chosen by an integer case, and casts the two untyped
 * operands to the types that case expects. Cases 0, 2, 4, 6, 8 and 9 cover confirming a time
 * picker, showing a service description dialog, selecting a payment type, showing a card error
 * dialog and copying a card number. Any other case does nothing. Operands of the wrong type fail
 * with ClassCastException when the click happens, not when the listener is built.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.payment.PaymentPagerAdapter
import by.sydetro.android.troika.app.paymenttype.PaymentTypeAdapter
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.app.troikaticket.TicketFragment
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import java.text.SimpleDateFormat
import java.util.Calendar

// Click listener whose action is chosen by myCase.
public class ClickDispatcher(private val myCase : Int, private val oper1: Any?, private val oper2: Any?)
    : View.OnClickListener
{
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view : View)
    {
        when (myCase)
        {
            // In case 0, oper1 is the feedback fragment and oper2 is the Calendar to update. The
            // time picker must already be attached under this tag, or the cast throws.
            0 -> {
                val fragment = oper1 as FeedbackNewFragment
                val calendar = oper2 as Calendar
                val picker = fragment.requireActivity().supportFragmentManager
                    .findFragmentByTag("materialTimePicker_tag") as MaterialTimePicker
                // Only the hour and minute change. The date fields keep their values, and the
                // caller's Calendar object is changed in place.
                calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
                calendar.set(Calendar.MINUTE, picker.minute)
                // The pattern comes from remote config, so the shown time follows whatever format
                // string is configured, rendered in the fragment's locale.
                val format = SimpleDateFormat(fragment.getRemoteConfigText("time_format", false), fragment.locale)
                fragment.newBinding.etTime.setText(format.format(calendar.time))
                fragment.newBinding.etTime.isEnabled = true
                fragment.newBinding.etMessage.requestFocus()
                fragment.requireActivity().window.setSoftInputMode(5)
            }
            2 -> {
                val adapter = oper1 as PaymentPagerAdapter
                val service = oper2 as TicketAvailableService
                val fragment = adapter.fragment
                val serviceId = service.serviceId
                // The dialog is skipped while the fragment is detached, because requireContext
                // would throw.
                if (fragment.isAdded) {
                    val description = UtilityCommon.getServiceDescription(serviceId, TroikaSDKHelper.currentLocale)
                    val context = fragment.requireContext()
                    // Theme color without alpha as #rrggbb.
                    val color = String.format("#%06x", UtilityCommon.getThemeColor(2130970127, context) and 0xffffff)
                    fragment.loggerCommonActivity.showAlertDialog(null,
                        UtilityCommon.wrapHtmlWithColors(description, "", color),
                        null, { it.dismiss() }, 0)
                    fragment.loggerCommonActivity.setAlertDialogStyle(LoggerCommonActivity.AlertDialogStyle.FullWindow)
                }
            }
            // Cases 4 and 6 pass the clicked view along with the payment type. Case 4 goes through
            // the adapter's listener, and case 6 calls the fragment directly with a null third
            // argument.
            4 -> (oper1 as PaymentTypeAdapter).itemClickListener.onPaymentTypeClick(oper2 as PaymentType, view)
            6 -> (oper1 as PaymentTypeFragment).onPaymentTypeSelected(oper2 as PaymentType, view, null)
            8 -> {
                val fragment = oper1 as TicketFragment
                val card = oper2 as TroikaCard
                val cardType = card.sectorNumber
                // Keying on ordinals ties these branches to the parse error enum's declaration
                // order. Ordinals 0, 3 and any above 4 fall back to the generic alert text.
                val text = when (card.parseError.ordinal) {
                    1 -> fragment.getRemoteConfigText("ticket_alert_update_text", false)
                    2 -> fragment.getRemoteConfigText("ticket_alert_offer_text", false)
                    4 -> fragment.getRemoteConfigText("ticket_warning_text", false)
                    else -> fragment.getRemoteConfigText("ticket_alert_text", false)
                }
                // sectorNumber is passed as the card type, and the title is the warning title
                // whichever text was chosen.
                fragment.showErrorDialog(cardType, fragment.getRemoteConfigText("ticket_warning_title", false), text, false)
            }
            9 -> {
                val fragment = oper1 as TroikaTicketFragment
                val number = oper2 as String?
                if (fragment.isAdded && number != null) {
                    // All whitespace is removed, so "1234 5678 90" is copied as "1234567890".
                    val compactNumber = Regex("\\s+").replace(number, "")
                    UtilityCommon.copyToClipboard(fragment.loggerCommonActivity, compactNumber, fragment.requireView(),
                        fragment.getRemoteConfigText("message_troika_app_number_copied", false))
                }
            }
        }
    }
}
