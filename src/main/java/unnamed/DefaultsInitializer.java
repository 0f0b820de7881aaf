package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper;

import by.sydetro.android.troika.troikasdk.utils.InitAllPreferencesLoaderKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

/**
 * The kind picks one step of a defaults chain. Kind 2 runs 2, 4, 0, 1 in turn; kind 4 or any other
 * unlisted kind starts at the third of these. Kind 3, a separate one-shot step, stands in
 * DefaultsInitializerUnusedBranches.
 */
public final class DefaultsInitializer implements Runnable
{

  public final int kind;


  public final DBHelper helper;
  
  public DefaultsInitializer(DBHelper helper, int kind) {
    this.kind = kind;this.helper = helper;}

  // Each default-setting step passes the next step as its completion callback.
  @Override
  public final void run() {
    DBHelper dBHelper = this.helper;
    switch (this.kind) {
      case 0:
        {
          Timber.tag("setDefaults").d("maxSmallestScreenWidthDp");
          // Integer.parseInt throws NumberFormatException on a non-integer config value, and the
          // chain then stops before its remaining steps.
          dBHelper.getPreferenceHelper().setNumberPreference(PreferenceHelper.PreferencesKeys.INSTANCE.getMaxDensityDpiKey(), DBHelper.Companion.getDefPreferences().getMaxDensityDpi(),
              Integer.parseInt(dBHelper.getParam("maxDensityDpi")), new DefaultsInitializer(dBHelper, 1));
          return;
        }
      case 1:
        {
          Timber.tag("setDefaults").d("maxSmallestScreenWidthDp");
          PreferenceHelper preferenceHelper = dBHelper.getPreferenceHelper();
          // This is the last step of the chain: no further DefaultsInitializer is queued.
          // initAllPreferences runs in a scope built over the IO scheduler, off the calling
          // thread.
          BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              (scope, continuation) -> InitAllPreferencesLoaderKt.initAllPreferences(preferenceHelper, continuation));
          return;
        }
      case 2:
        {
          Timber.tag("setDefaults").d("maxFontScale");
          dBHelper.getPreferenceHelper().setNumberPreference(PreferenceHelper.PreferencesKeys.INSTANCE.getMaxScaledDensityKey(), DBHelper.Companion.getDefPreferences().getMaxScaledDensity(),
              Float.parseFloat(dBHelper.getParam("maxScaledDensity")), new DefaultsInitializer(dBHelper, 4));
          return;
        }
      default:
        {
          Timber.tag("setDefaults").d("maxScaledDensity");
          dBHelper.getPreferenceHelper().setNumberPreference(PreferenceHelper.PreferencesKeys.INSTANCE.getMaxSmallestScreenWidthDpKey(), DBHelper.Companion.getDefPreferences().getMaxSmallestScreenWidthDp(),
              Integer.parseInt(dBHelper.getParam("maxSmallestScreenWidthDp")), new DefaultsInitializer(dBHelper, 0));
          return;
        }
    }
  }
}
