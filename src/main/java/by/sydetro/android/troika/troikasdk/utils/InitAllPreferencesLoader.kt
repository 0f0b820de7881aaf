/*
 * Fills the default, lib and UI caches in DBHelper, one after another, each from the first value
 * its flow emits.
 */
package by.sydetro.android.troika.troikasdk.utils

import by.sydetro.android.troika.troikasdk.DBHelper
import kotlinx.coroutines.flow.first

internal suspend fun PreferenceHelper.initAllPreferences() {
    DBHelper.defPreferences = defPreferencesFlow.first()
    DBHelper.libPreferences = libPreferencesFlow.first()
    DBHelper.uiPreferences = uiPreferencesFlow.first()
}
