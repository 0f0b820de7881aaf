package by.sydetro.android.troika.troikasdk

import kotlinx.coroutines.flow.first
import unnamed.SwitchRunnable2

class PreferencesLoadCoroutine(
  private val sdk: TroikaSDK,
  private val onLoaded: SwitchRunnable2,
) {
  /**
   * The flows are read one after another; onLoaded runs only after all three values are stored.
   */
  suspend fun load() {

    DBHelper.uiPreferences = sdk.preferenceHelper.uiPreferencesFlow.first()

    DBHelper.defPreferences = sdk.preferenceHelper.defPreferencesFlow.first()

    DBHelper.libPreferences = sdk.preferenceHelper.libPreferencesFlow.first()

    onLoaded.run()
  }
}
