/*
 * Dagger module that holds the purchase view; it declares no provider methods.
 */
package by.sydetro.android.troika.app.history.purchase

import dagger.Module

@Module
class PurchasePresenterModule(
    val view: PurchaseContract.View) {
}
