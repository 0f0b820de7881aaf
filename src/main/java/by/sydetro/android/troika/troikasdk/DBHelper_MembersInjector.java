/*
 * Dagger members injector for DBHelper: injectMembers delegates to the static injectInjectMethod,
 * which calls the instance's injectMethod, so injection is one method call and sets no fields.
 */
package by.sydetro.android.troika.troikasdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DBHelper_MembersInjector implements MembersInjector<DBHelper> {
  public DBHelper_MembersInjector() {
  }

  @Override
  public void injectMembers(DBHelper instance) {
    injectInjectMethod(instance);
  }

  public static void injectInjectMethod(DBHelper instance) {
    instance.injectMethod();
  }
}
