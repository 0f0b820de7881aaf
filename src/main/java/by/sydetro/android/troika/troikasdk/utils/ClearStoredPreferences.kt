/*
 * Clears all keys from a mutable preferences object it receives.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun clearStoredPreferences(preferences: MutablePreferences) {
    preferences.clear()
}
