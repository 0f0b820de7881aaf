package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The amount field of the payment screens; setFieldHint sets the hint it shows while it is empty.
 */
class SumEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    fun setFieldHint(text: CharSequence) {
        hint = text
    }
}
