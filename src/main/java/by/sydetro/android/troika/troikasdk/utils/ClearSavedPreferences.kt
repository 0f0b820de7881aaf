/*
 * Empties the passed mutable preferences by clearing all their entries.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun clearSavedPreferences(preferences: MutablePreferences) {
    preferences.clear()
}
