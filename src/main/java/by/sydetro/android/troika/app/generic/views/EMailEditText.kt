package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.widget.EditText

/**
 * An e-mail field: validate() checks the text as an e-mail address, isValid() tells the result of
 * that check for the text as it is now.
 */
class EMailEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    private var valid = true

    fun validate() {
        valid = Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches()
    }

    fun isValid(): Boolean {
        validate()
        return valid
    }
}
