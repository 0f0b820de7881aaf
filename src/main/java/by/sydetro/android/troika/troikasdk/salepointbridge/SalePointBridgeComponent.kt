/*
 * Declares a Singleton-scoped Dagger component whose body is empty.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component()
internal interface SalePointBridgeComponent {
}
