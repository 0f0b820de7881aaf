/*
 * Dagger component interface that hands callers an MfcReadWriter instance.
 */
package by.sydetro.android.troika.troikasdk.mfc

import dagger.Component

@Component()
internal interface MfcReadWriterComponent {

    fun getMfcReadWriter(): MfcReadWriter

}
