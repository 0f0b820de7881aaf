/*
 * Click handler that parses the amount field, subtracts delta, clamps the result at min and writes
 * it back.
 */
package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class AmountAdjustClickListener(val fragment: TroikaPurseFragment, val delta : Int, val min : Int) : View.OnClickListener { override fun onClick(v: View) {
    val editText = fragment.binding!!.amountInput
    val currentValue = editText.text.toString()
    var amount = 0
    try { amount = currentValue.ifEmpty { "0" }.toInt() }
    catch (e : Exception) { amount = 0 }
    // Because delta is subtracted, a negative delta raises the amount. For example, 300 with delta
    // 100 and min 100 gives 200.
    amount -= delta
    if (amount < min) amount = min
    fragment.binding!!.amountInput.setText(amount.toString())
} }
