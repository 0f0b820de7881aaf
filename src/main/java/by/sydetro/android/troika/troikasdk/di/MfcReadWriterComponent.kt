/*
 * Dagger component with no modules and no provision or injection methods.
 */
package by.sydetro.android.troika.troikasdk.di

import dagger.Component

@Component
interface MfcReadWriterComponent
