/*
 * Has the shape of a Flow catch block, replacing a thrown error with one empty Preferences
 * emission so collectors of the UI flow carry on with an empty set instead of failing.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// Any failure falls back to empty preferences; only non-IO failures are logged.
internal suspend fun FlowCollector<Preferences>.handleUiPreferencesError(throwable: Throwable) {
    if (throwable is IOException) {
        emit(emptyPreferences())
    } else {
        Timber.tag("PreferenceHelper").e(throwable, "PreferenceHelper uiPreferencesFlow catch exception")
        emit(emptyPreferences())
    }
}
