/*
 * Provides MfcReadWriter to Dagger by returning whatever MfcReadWriterImpl.getInstance() yields.
 */
package by.sydetro.android.troika.troikasdk.mfc

import dagger.Module
import dagger.Provides

@Module
internal class MfcReadWriterModule {

    @Provides
    fun provideMfcReadWriter(): MfcReadWriter { return MfcReadWriterImpl.getInstance()}
}
