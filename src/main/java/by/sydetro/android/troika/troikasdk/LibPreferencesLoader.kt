/*
 * Stores the first value from the library preferences flow into DBHelper and only then runs
 * onLoaded, suspending until that flow emits.
 */
package by.sydetro.android.troika.troikasdk

import kotlinx.coroutines.flow.first
import unnamed.SettingsActionRunnable

class LibPreferencesLoader(
  private val sdk: TroikaSDK,
  private val onLoaded: SettingsActionRunnable,
) {
    suspend fun load() {
        DBHelper.libPreferences = sdk.preferenceHelper.libPreferencesFlow.first()
        onLoaded.run()
    }
}
