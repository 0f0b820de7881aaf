/*
 * Writes one UI preference, then reloads the whole UI set into DBHelper's cache and runs the
 * optional callback.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import by.sydetro.android.troika.troikasdk.DBHelper
import kotlinx.coroutines.flow.first

internal suspend fun PreferenceHelper.loadUiPreferences(
    key: Preferences.Key<Any>?,
    value: Any?,
    onDone: Runnable?
) {
    setUiPreferences(key, value)
    // Comes after the write so the cache reflects it; onDone runs only once this assignment is
    // done.
    DBHelper.uiPreferences = uiPreferencesFlow.first()
    onDone?.run()
}
