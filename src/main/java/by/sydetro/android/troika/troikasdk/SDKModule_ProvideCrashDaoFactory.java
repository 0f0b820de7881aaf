/*
 * Supplies a CrashDao by fetching the TroikaDb from dbProvider and passing it to
 * SDKModule.provideCrashDao. The component uses this factory's provider only for the crash
 * repository, stored in provideLogRepositoryProvider2.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.CrashDao;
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
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SDKModule_ProvideCrashDaoFactory implements Factory<CrashDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideCrashDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CrashDao get() {
    // Reads the database through dbProvider on every call; this class keeps no DAO of its own.
    return provideCrashDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideCrashDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideCrashDaoFactory(module, dbProvider);
  }

  public static CrashDao provideCrashDao(SDKModule instance, TroikaDb db) {
    // A null from provideCrashDao becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCrashDao(db));
  }
}
