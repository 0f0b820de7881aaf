package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class AmountStepClickListener(
    private val fragment: TroikaPurseFragment,
    private val step: Int,
    private val defaultValue: Int,
    private val maxValue: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding!!.apply {
            // An empty field counts as 0, so the first tap gives step.
            val currentText = amountInput.text.toString().ifEmpty { "0" }
            val currentValue = currentText.toInt()
            // A field holding exactly defaultValue lands on step. With values 100 and 50, a field
            // of 50 becomes 100, while 200 becomes 300.
            val increment = step + if (currentValue == defaultValue) {
                -defaultValue
            } else {
                0
            }
            // The result never exceeds maxValue.
            val newValue = (currentValue + increment)
                .run { if (this > maxValue) maxValue else this }
            amountInput.setText(newValue.toString())
        }
    }
}
