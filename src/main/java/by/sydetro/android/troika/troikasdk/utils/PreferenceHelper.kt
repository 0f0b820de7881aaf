package by.sydetro.android.troika.troikasdk.utils

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import timber.log.Timber

val Context.defPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "by.sydetro.android.troika.troikasdk_preferences",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    ),
    produceMigrations = { context ->
        listOf(SharedPreferencesMigration(context, "by.sydetro.android.troika.troikasdk_preferences"))
    }
)

/**
 * This store migrates from the same SharedPreferences file as defPrefsDataStore. The migration
 * removes copied keys from that source, so whichever store is read first takes them.
 */
val Context.uiPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "RecurrentPayments",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    ),
    produceMigrations = { context ->
        listOf(SharedPreferencesMigration(context, "by.sydetro.android.troika.troikasdk_preferences"))
    }
)

val Context.libPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "APP_SETTINGS",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    )
)

/**
 * A corrupt file is logged and replaced by empty preferences, so reads go on with defaults instead
 * of failing.
 */
fun createEmptyPreferences(e: CorruptionException): MutablePreferences {
    Timber.tag("PreferenceHelper")
        .e(e, "handleCorruption")
    return emptyPreferences() as MutablePreferences
}
