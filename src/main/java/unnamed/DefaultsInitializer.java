package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.utils.InitAllPreferencesLoader;
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import timber.log.Timber;

/**
 * The kind picks one step of a defaults chain. Kind 2 runs 2, 4, 0, 1 in turn; kind 4 or any other
 * unlisted kind starts at the third of these. Kind 3 is a separate one-shot step.
 */
public final class DefaultsInitializer implements Runnable
{

  public final int kind;


  public final DBHelper helper;
  
  public DefaultsInitializer(DBHelper paramDBHelper, int paramInt) {
    this.kind = paramInt;this.helper = paramDBHelper;}

  // Each default-setting step passes the next step as its completion callback.
  @Override
  public final void run() {
    int i = this.kind;
    DBHelper dBHelper = this.helper;
    switch (i) {
      case 0:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          Timber.Forest forest = Timber.a;
          forest.q("setDefaults");
          forest.b("maxSmallestScreenWidthDp");
          // Integer.parseInt throws NumberFormatException on a non-integer config value, and the
          // chain then stops before its remaining steps.
          dBHelper.getPreferenceHelper().setDefault(PreferenceHelper.PreferencesKeys.maxDensityDpiKey, DBHelper.settingKeys.maxDensityDpi,
              Integer.parseInt(dBHelper.getConfig().getString("maxDensityDpi")), new DefaultsInitializer(dBHelper, 1));
          return;
        }
      case 1:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          Timber.Forest forest = Timber.a;
          forest.q("setDefaults");
          forest.b("maxSmallestScreenWidthDp");
          PreferenceHelper preferenceHelper = dBHelper.getPreferenceHelper();
          DefaultScheduler defaultScheduler = Dispatchers.a;
          // This is the last step of the chain: no further DefaultsInitializer is queued.
          // InitAllPreferencesLoader runs in a scope built over the IO scheduler, off the calling
          // thread.
          BuildersKt.c(CoroutineScopeKt.a(DefaultIoScheduler.c), null, null,
              new InitAllPreferencesLoader(preferenceHelper, null), 3);
          return;
        }
      case 2:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          Timber.Forest forest = Timber.a;
          forest.q("setDefaults");
          forest.b("maxFontScale");
          dBHelper.getPreferenceHelper().setDefault(PreferenceHelper.PreferencesKeys.maxScaledDensityKey, DBHelper.settingKeys.maxScaledDensity,
              Float.parseFloat(dBHelper.getConfig().getString("maxScaledDensity")), new DefaultsInitializer(dBHelper, 4));
          return;
        }
      case 3:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          // Storage data is cleared before the follow-up task is executed.
          dBHelper.getStorage().setData(null);
          dBHelper.execute(new ActivityResultCallback2(dBHelper, 8));
          return;
        }
      default:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          Timber.Forest forest = Timber.a;
          forest.q("setDefaults");
          forest.b("maxScaledDensity");
          dBHelper.getPreferenceHelper().setDefault(PreferenceHelper.PreferencesKeys.maxSmallestScreenWidthDpKey, DBHelper.settingKeys.maxSmallestScreenWidthDp,
              Integer.parseInt(dBHelper.getConfig().getString("maxSmallestScreenWidthDp")), new DefaultsInitializer(dBHelper, 0));
          return;
        }
    }
  }
}
