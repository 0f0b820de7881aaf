/*
 * Dagger module that holds the trip view; it declares no provider methods.
 */
package by.sydetro.android.troika.app.history.trip

import dagger.Module

@Module
class TripPresenterModule(
    val view: TripContract.View) {
}
