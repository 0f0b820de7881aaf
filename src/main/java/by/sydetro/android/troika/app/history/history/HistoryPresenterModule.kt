/*
 * Dagger module that holds the history view; it declares no provider methods.
 */
package by.sydetro.android.troika.app.history.history

import dagger.Module

@Module
class HistoryPresenterModule(
    val view: HistoryContract.View) {
}
