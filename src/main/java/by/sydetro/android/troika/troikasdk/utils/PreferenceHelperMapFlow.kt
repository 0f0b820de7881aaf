/*
 * Adapts a raw Preferences flow into a DefPreferences flow: each collect subscribes upstream
 * through a fresh PreferenceHelperMapCollector, so mapping happens per collection and per emitted
 * snapshot.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceHelperMapFlow(
    private val upstream: Flow<Preferences>,
    private val preferenceHelper: PreferenceHelper,
) : Flow<PreferenceHelper.DefPreferences> {
    override suspend fun collect(collector: FlowCollector<PreferenceHelper.DefPreferences>) {
        upstream.collect(PreferenceHelperMapCollector<PreferenceHelper.DefPreferences>(collector, preferenceHelper))
    }
}
