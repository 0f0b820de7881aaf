/*
 * Holds createEmptyPreferences as a function value typed (CorruptionException) -> Preferences,
 * usable as a DataStore corruption handler.
 */
package by.sydetro.android.troika.troikasdk.utils

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences

internal val corruptionHandlerRefAlt = ::createEmptyPreferences as (CorruptionException) -> Preferences
