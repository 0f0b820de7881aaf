package unnamed

import android.view.View
import android.widget.EditText
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.search.SearchView

/**
 * The library-internal parts of [FocusChangeHandler2] (Material date selector and search view),
 * moved aside verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class FocusChangeHandler2LibraryInternals(val type: Int, val param: Any?) : View.OnFocusChangeListener {
    override fun onFocusChange(editText: View?, hasFocus: Boolean) {
        if (type == 0) {
            // param must be an Array<EditText>.
            var datesHolder: Array<EditText> = param as Array<EditText>;
            DateSelector.b(datesHolder, editText, hasFocus);
        } else {
            var searchViewObject: SearchView = param as SearchView;
            SearchView.f(searchViewObject, editText, hasFocus);
        }
    }
}
