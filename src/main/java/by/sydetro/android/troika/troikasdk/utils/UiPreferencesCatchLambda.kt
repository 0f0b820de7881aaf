/*
 * Handles a flow error by emitting one empty Preferences to the collector instead of rethrowing;
 * an IOException is passed over silently, and any other exception is first logged under the
 * PreferenceHelper tag.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun UiPreferencesCatchLambda(collector: FlowCollector<Preferences>, exception: Throwable) {
    if (exception is IOException) {
        collector.emit(emptyPreferences())
    } else {
        Timber.tag("PreferenceHelper")
            .e(exception, "PreferenceHelper uiPreferencesFlow catch exception")
        collector.emit(emptyPreferences())
    }
}
