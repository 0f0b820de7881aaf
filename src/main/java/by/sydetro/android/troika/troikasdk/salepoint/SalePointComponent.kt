/*
 * Dagger component interface that hands callers a SalePoint instance.
 */
package by.sydetro.android.troika.troikasdk.salepoint

import dagger.Component

@Component()
internal interface SalePointComponent {

    fun getSalePoint(): SalePoint

}
