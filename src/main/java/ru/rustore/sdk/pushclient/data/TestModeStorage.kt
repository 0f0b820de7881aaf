/*
 * Exposes the test_mode_enabled flag from a preferences DataStore. When the stored value is true,
 * isTestModeEnabled passes false for that key to d before returning true.
 */
package ru.rustore.sdk.pushclient.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.vk.push.core.utils.c
import com.vk.push.core.utils.d

internal class TestModeStorage(
    private val storage: DataStore<Preferences>
) {

    private val testModeKey = booleanPreferencesKey("test_mode_enabled")

    suspend fun isTestModeEnabled(): Boolean {
        // A missing key yields false, so a fresh store reports test mode off.
        val isTestModeOn = storage.c(testModeKey) ?: false
        if (isTestModeOn) {
            storage.d(testModeKey, false)
        }
        return isTestModeOn
    }
}
