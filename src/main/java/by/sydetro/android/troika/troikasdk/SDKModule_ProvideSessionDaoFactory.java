/*
 * Builds a SessionDao on demand: get() resolves a TroikaDb from dbProvider and delegates to the
 * static provideSessionDao, which calls SDKModule.provideSessionDao and refuses a null result. No
 * instance is kept between calls, so any reuse depends on dbProvider and on the module method.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.SessionDao;
import by.sydetro.android.troika.troikasdk.db.TroikaDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class SDKModule_ProvideSessionDaoFactory implements Factory<SessionDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  // Both arguments are stored as given; a null provider is only noticed when get() dereferences
  // it.
  public SDKModule_ProvideSessionDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SessionDao get() {
    return provideSessionDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideSessionDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideSessionDaoFactory(module, dbProvider);
  }

  public static SessionDao provideSessionDao(SDKModule instance, TroikaDb db) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionDao(db));
  }
}
