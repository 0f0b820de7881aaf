/*
 * A DataStore edit transform that removes every stored key, leaving the preferences empty.
 */
package ru.rustore.sdk.pushclient.data

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearPreferencesAction : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
