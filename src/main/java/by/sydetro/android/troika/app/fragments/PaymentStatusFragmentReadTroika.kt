/*
 * Stores the PAN and expiry read from an EmvCard in paymentDetails, then writes them into the web
 * view's payment form through JavaScript URLs. A first script sets the PayForm fields. A second
 * script depends on the current locale: for ru it fills cardnumber and expiry, and otherwise it
 * fills the iPAN_sub, month and year inputs with events before focusing the CVC field. Any
 * exception ends the work silently.
 */
package by.sydetro.android.troika.app.fragments

import by.sydetro.android.cardreader.model.EmvCard
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper

import java.text.SimpleDateFormat

import kotlin.math.max

/**
 * Передаёт данные карты, считанные бесконтактным считывателем, в форму оплаты.
 *
 * @param card - данные, считанные с карты.
 */
fun PaymentStatusFragment.onReadTroika(card: EmvCard)
{
    if(isAdded)
    {
        // Both formats use the fragment's locale, and the month is always two digits, e.g. March
        // gives 03.
        val monthFormat = SimpleDateFormat("MM", locale)
        val yearFormat = SimpleDateFormat("yyyy", locale)
        val cardNumber = card.cardNumber
        try
        {
            // The card read by NFC stays with the payment.
            paymentDetails().pan = cardNumber ?: ""
            // A null expireDate throws here, so pan is already saved but the expiry and the form
            // are left unfilled.
            val month = monthFormat.format(card.expireDate !!)
            var year = yearFormat.format(card.expireDate !!)
            // Keeps the last two digits of the year, so 2027 becomes 27.
            if(year.length > 2)
            {
                year = year.substring(max(0, year.length - 2))
            }
            paymentDetails().expMonth = month
            paymentDetails().expYear = year
            requireBinding().webView.loadUrl(("javascript:(function(){" +
                    "document.getElementById('PayForm_card').value = '" + cardNumber + "';" +
                    "document.getElementById('PayForm_exp_month').value = '" + month + "';" +
                    "document.getElementById('PayForm_exp_year').value = '" + year + "';" +
                    "})()"))

            if(TroikaSDKHelper.currentLocale == "ru")
            {
                val cardNumberId = "cardnumber"
                val expiryId = "expiry"

                // The ru page takes the formatted card number and a combined MM/YY expiry, e.g.
                // 03/27.
                requireBinding().webView.loadUrl(("javascript:(function(){" +
                        "var card_element = document.getElementById('$cardNumberId');" + "card_element.value = '" + UtilityCommon.formatCardNumber(cardNumber !!) + "';" +
                        "var exp_element = document.getElementById('$expiryId');" + "exp_element.value = '$month/$year';" +
                        "})()"))
            }
            else
            {
                val cardNumberId = "iPAN_sub"
                val monthId = "input-month"
                val yearId = "input-year"
                val cvcId = "iCVC"

                // The script dispatches a change event on the card field and triggers the same
                // keydown event on the card, month and year fields. Focus ends on the CVC field.
                requireBinding().webView.loadUrl(
                    "javascript:(function(){" +
                    "var " + "panInputId" + " = document.getElementById('${cardNumberId}');" + "panInputId.value = '" + UtilityCommon.formatCardNumber(cardNumber !!) + "';" +
                    "var evt = document.createEvent(\"HTMLEvents\");" +
                    "evt.initEvent(\"change\", false, true);" +
                    "panInputId.dispatchEvent(evt);" +
                    "panInputId.focus();" +
                    "var " + "e = jQuery.Event('keydown');e.which = 8;" +
                    "jQuery('#${cardNumberId}').trigger(e);" +
                    "var " + "monthInput = document.getElementById('${monthId}');" + "monthInput.value = '" + month + "';" +
                    "monthInput.focus();" +
                    "jQuery(monthInput).trigger(e);" +
                    "var " + "yearInput = document.getElementById('${yearId}');" + "yearInput.value = '" + year + "';"+
                    "yearInput.focus();" +
                    "jQuery(yearInput).trigger(e);" +
                    "var cvv = document.getElementById('${cvcId}');" +
                    "cvv.focus();" +
                    "})()")

            }

        }
        catch(e: Exception)
        {
        }
    }
}
