package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.Constants
import com.google.android.material.textfield.TextInputEditText

/**
 * A server address field (a URL template with "[domain]"): validate() checks that the text makes a
 * URL once the domain is put in and shows the field's error when it does not, isValid() tells the
 * result of the last check (true before the first one).
 */
class DomenEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputEditText(context, attrs) {

    private var valid = true

    fun validate() {
        valid = Constants.endpointToUrl(text.toString()) != null
        error = if (valid) null else context.getString(R.string.troika_app_settings_backend_mask_error)
    }

    fun isValid(): Boolean = valid
}
