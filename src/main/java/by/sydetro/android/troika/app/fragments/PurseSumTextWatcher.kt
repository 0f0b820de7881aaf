/*
 * Reacts to edits of the top-up amount. Each change is checked through the fragment's
 * validateTopUpSum, the resulting balance is shown, and an offer whose source_balance equals the
 * typed sum reveals its bonus and total balance. beforeTextChanged records the previous numeric
 * text so validation can restore it when the new text is not a number. The offer array and format
 * strings are read through Ref holders on every change, so values set after construction are seen.
 */
package by.sydetro.android.troika.app.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class PurseSumTextWatcher(private val minSum: Int, private val fragment: TroikaPurseFragment, private val maxSum: Int, private val baseBalance: Int, private val offerArray: Ref.ObjectRef<JSONArray?>, private val promoFormat: Ref.ObjectRef<String>, private val balanceFormat: Ref.ObjectRef<String>) : TextWatcher {

    /**
     * Holds minSum until the first text that parses as a number is seen.
     */
    private var lastValidSum = minSum

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        try {
            lastValidSum = s.toString().toInt()
        } catch (e: Throwable) {
            //ignore
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Empty text counts as 0, which validation accepts because correctSum lets sums up to 9
        // through.
        val computeSum = s.toString().ifEmpty { "0" }

        if (fragment.validateTopUpSum(computeSum, lastValidSum, maxSum, minSum, true)) {

            fragment.binding!!.balanceText.text = fragment.formatRemoteText("ticket_purse_balance", baseBalance + computeSum.toInt())
            fragment.binding!!.amountInput.setSelection(s.length)

            if (offerArray.element != null) {
                val length = offerArray.element!!.length()

                for (i in 0 until length) {
                    val offer = offerArray.element!!.optJSONObject(i)

                    // With 500 typed and an offer of source 500 and promo 550, the bonus shows 50
                    // and the total shows baseBalance plus 550.
                    if (offer.optInt("source_balance") == computeSum.toInt()) {
                        offer.optInt("promo_balance").also {
                            fragment.binding!!.bonus.text = String.format(promoFormat.element, it - computeSum.toInt())
                            fragment.binding!!.totalBalance.text = String.format(balanceFormat.element, baseBalance + it)

                            fragment.binding!!.bonus.visibility = View.VISIBLE
                            fragment.binding!!.totalBalance.visibility = View.VISIBLE
                        }
                        return
                    } else {
                        // A non-matching offer hides the bonus views; a later match shows them
                        // again and ends the handler.
                        fragment.binding!!.bonus.visibility = View.INVISIBLE
                        fragment.binding!!.totalBalance.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
}
