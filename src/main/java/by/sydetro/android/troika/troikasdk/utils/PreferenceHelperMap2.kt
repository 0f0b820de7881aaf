/*
 * Wraps a flow of stored Preferences as a flow of LibPreferences: each collect subscribes upstream
 * and passes every snapshot through PreferenceHelperMap2Collector, which builds and forwards the
 * result.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.LibPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceHelperMap2(
    private val upstream: Flow<Preferences>,
    private val preferenceHelper: PreferenceHelper
) : Flow<LibPreferences> {

    override suspend fun collect(collector: FlowCollector<LibPreferences>) {
        upstream.collect(PreferenceHelperMap2Collector(collector, preferenceHelper))
    }
}
