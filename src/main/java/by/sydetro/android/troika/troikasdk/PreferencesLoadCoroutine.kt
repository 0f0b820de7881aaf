package by.sydetro.android.troika.troikasdk

import kotlinx.coroutines.flow.first
import unnamed.SwitchRunnable2

class PreferencesLoadCoroutine(
  private val sdk: TroikaSDK,
  private val onLoaded: SwitchRunnable2,
) {
  /**
   * Each prepare call runs before its flow is read; onLoaded runs only after all three values are
   * stored.
   */
  suspend fun load() {

    sdk.preferenceHelper().prepareUiPreferences()
    DBHelper.uiPreferences = sdk.preferenceHelper().uiPreferencesFlow.first()

    sdk.preferenceHelper().prepareDefPreferences()
    DBHelper.defPreferences = sdk.preferenceHelper().defPreferencesFlow.first()

    sdk.preferenceHelper().prepareLibPreferences()
    DBHelper.libPreferences = sdk.preferenceHelper().libPreferencesFlow.first()

    onLoaded.run()
  }
}
