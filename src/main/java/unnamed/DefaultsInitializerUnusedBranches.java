package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;

/**
 * Kind 3 of [DefaultsInitializer], moved aside verbatim: nothing in the tree creates it, and it
 * needs DBHelper.getStorage, DBHelper.execute and ActivityResultCallback2, which the tree does not
 * have. The file stays out of the build (build/outside-build.txt).
 */
public final class DefaultsInitializerUnusedBranches implements Runnable
{

  public final int kind;


  public final DBHelper helper;
  
  public DefaultsInitializerUnusedBranches(DBHelper paramDBHelper, int paramInt) {
    this.kind = paramInt;this.helper = paramDBHelper;}

  @Override
  public final void run() {
    int i = this.kind;
    DBHelper dBHelper = this.helper;
    switch (i) {
      case 3:
        {
          DBHelper.Companion companion = DBHelper.Companion;
          // Storage data is cleared before the follow-up task is executed.
          dBHelper.getStorage().setData(null);
          dBHelper.execute(new ActivityResultCallback2(dBHelper, 8));
          return;
        }
    }
  }
}
