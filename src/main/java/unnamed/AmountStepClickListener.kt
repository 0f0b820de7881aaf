package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class AmountStepClickListener(
    private val fragment: TroikaPurseFragment,
    private val sumInputInitialValue: Int,
    private val sumInputDecreaseBy: Int,
    private val sumInputMaxValue: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding!!.apply {
            // An empty field counts as 0, so the first tap gives sumInputInitialValue.
            val currentText = amountInput.text.toString().ifEmpty { "0" }
            val currentValue = currentText.toInt()
            // A field holding exactly sumInputDecreaseBy lands on sumInputInitialValue. With
            // values 100 and 50, a field of 50 becomes 100, while 200 becomes 300.
            val initialValue = sumInputInitialValue + if (currentValue == sumInputDecreaseBy) {
                -sumInputDecreaseBy
            } else {
                0
            }
            // The result never exceeds sumInputMaxValue.
            val newValue = (currentValue + initialValue)
                .run { if (this > sumInputMaxValue) sumInputMaxValue else this }
            amountInput.setText(newValue.toString())
        }
    }
}
