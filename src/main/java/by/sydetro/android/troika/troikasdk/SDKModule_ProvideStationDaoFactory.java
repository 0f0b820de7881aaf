/*
 * Gives out a StationDao: each get() takes a TroikaDb from dbProvider and hands it, with the
 * stored SDKModule, to the static provideStationDao, which calls the module and insists on a
 * non-null result. create and the public constructor build identical factories.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.StationDao;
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
public final class SDKModule_ProvideStationDaoFactory implements Factory<StationDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideStationDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public StationDao get() {
    return provideStationDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideStationDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideStationDaoFactory(module, dbProvider);
  }

  public static StationDao provideStationDao(SDKModule instance, TroikaDb db) {
    // checkNotNullFromProvides throws NullPointerException when SDKModule.provideStationDao
    // returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideStationDao(db));
  }
}
