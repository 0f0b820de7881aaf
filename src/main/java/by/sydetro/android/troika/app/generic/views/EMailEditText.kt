package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import by.sydetro.android.troika.app.R
import com.google.android.material.textfield.TextInputEditText

/**
 * An e-mail field: validate() checks the text as an e-mail address and shows the field's error
 * when it is none, isValid() tells the result of that check for the text as it is now.
 */
class EMailEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputEditText(context, attrs) {

    private var valid = true

    fun validate() {
        valid = Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches()
        error = if (valid) null else context.getString(R.string.troika_app_feedback_valid_error)
    }

    fun isValid(): Boolean {
        validate()
        return valid
    }
}
