/*
 * Function object that forwards a show or hide flag to the fragment's loading indicator.
 */
package by.sydetro.android.troika.app.fragments

class ShowLoadingAdapter(private val fragment: TroikaPurseFragment) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        fragment.showLoadingIndicator(show)
    }
}
