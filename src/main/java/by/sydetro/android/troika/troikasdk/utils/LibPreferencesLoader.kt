/*
 * Writes one lib preference, then reloads the whole lib set into DBHelper's cache and runs the
 * optional callback.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.Preferences
import by.sydetro.android.troika.troikasdk.DBHelper
import kotlinx.coroutines.flow.first

internal suspend fun PreferenceHelper.loadLibPreferences(
    key: Preferences.Key<Any>?,
    value: Any?,
    onDone: Runnable?
) {
    setLibPreferences(key, value)
    // Comes after the write so the cache reflects it; onDone runs only once this assignment is
    // done.
    DBHelper.libPreferences = libPreferencesFlow.first()
    onDone?.run()
}
