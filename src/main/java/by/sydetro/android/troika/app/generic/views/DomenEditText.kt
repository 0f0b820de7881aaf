package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import by.sydetro.android.troika.troikasdk.Constants

/**
 * A server address field (a URL template with "[domain]"): validate() checks that the text makes a
 * URL once the domain is put in, isValid() tells the result of the last check (true before the
 * first one).
 */
class DomenEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    private var valid = true

    fun validate() {
        valid = Constants.endpointToUrl(text.toString()) != null
    }

    fun isValid(): Boolean = valid
}
