package unnamed

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker

/**
 * The library-internal parts of [ClickDispatcher] (Material time picker and Snackbar), moved aside
 * verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
public class ClickDispatcherLibraryInternals(private val myCase : Int, private val oper1: Any?, private val oper2: Any?)
    : View.OnClickListener
{
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view : View)
    {
        when (myCase)
        {
            1 -> MaterialTimePicker.j(oper1 as MaterialTimePicker, oper2 as ViewGroup, view)
            7 -> Snackbar.a(oper1 as Snackbar, oper2 as View.OnClickListener, view)
        }
    }
}
