/*
 * Supplies an RCDao by passing a TroikaDb from dbProvider, together with the stored SDKModule, to
 * SDKModule.provideRCDao on every get(). The static provideRCDao can be called directly with a
 * ready module and database, and it keeps the same non-null rule.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.RCDao;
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
public final class SDKModule_ProvideRCDaoFactory implements Factory<RCDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideRCDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RCDao get() {
    return provideRCDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideRCDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideRCDaoFactory(module, dbProvider);
  }

  public static RCDao provideRCDao(SDKModule instance, TroikaDb db) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.provideRCDao(db));
  }
}
