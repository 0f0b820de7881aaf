/*
 * Dagger module carrying the history container's view instance.
 */
package by.sydetro.android.troika.app.history

import dagger.Module

@Module
class HistoryMainPresenterModule(private val view: HistoryMainContract.View) {
    fun getView(): HistoryMainContract.View {
        return view
    }
}
