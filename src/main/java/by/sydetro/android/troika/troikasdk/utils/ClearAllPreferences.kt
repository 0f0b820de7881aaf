/*
 * Removes every entry from the given mutable preferences, in place.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun clearAllPreferences(preferences: MutablePreferences) {
    preferences.clear()
}
