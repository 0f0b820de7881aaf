/*
 * Copies the whole text of the e-mail field into fragment.currentEmail after every edit, reading
 * the field itself rather than s. When the field's text is null, currentEmail keeps its previous
 * value.
 */
package by.sydetro.android.troika.app.paymenttype

import android.text.Editable
import android.text.TextWatcher
import by.sydetro.android.troika.app.databinding.PaymentFragmentBaseParamBinding

class BaseDataTextWatcher(
    private val bindings : PaymentFragmentBaseParamBinding,
    private val fragment : PaymentTypeFragment,
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        bindings.eMailEditText.text?.let { text ->
            fragment.currentEmail = text.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
