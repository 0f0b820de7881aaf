/*
 * Matches UiPreferencesCatchLambda step for step: every error becomes a single empty Preferences
 * emission, and only errors other than IOException are logged first, under the PreferenceHelper
 * tag.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun UiPreferencesCatchLambdaCopy(collector: FlowCollector<Preferences>, exception: Throwable) {
    if (exception is IOException) {
        collector.emit(emptyPreferences())
    } else {
        Timber.tag("PreferenceHelper")
            .e(exception, "PreferenceHelper uiPreferencesFlow catch exception")
        collector.emit(emptyPreferences())
    }
}
