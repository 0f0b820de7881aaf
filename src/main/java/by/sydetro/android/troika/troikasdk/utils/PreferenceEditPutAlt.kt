/*
 * Sets one value on MutablePreferences; the shared T keeps the value's type matched to the key.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun <T> MutablePreferences.putPreferenceAlt(key: Preferences.Key<T>, value: T) {
    this[key] = value
}
