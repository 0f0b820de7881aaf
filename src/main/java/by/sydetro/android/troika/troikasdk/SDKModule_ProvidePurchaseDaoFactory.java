/*
 * Turns a TroikaDb into a PurchaseDao for dependency injection. get() pulls a database from
 * dbProvider and passes it, with the held SDKModule, to the static providePurchaseDao, which calls
 * the module and rejects a null result. create builds the factory once its module and provider are
 * known.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.PurchaseDao;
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
public final class SDKModule_ProvidePurchaseDaoFactory implements Factory<PurchaseDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvidePurchaseDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PurchaseDao get() {
    // Nothing is cached here, so each call fetches a database and calls the module method again.
    return providePurchaseDao(module, dbProvider.get());
  }

  public static SDKModule_ProvidePurchaseDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvidePurchaseDaoFactory(module, dbProvider);
  }

  public static PurchaseDao providePurchaseDao(SDKModule instance, TroikaDb db) {
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseDao(db));
  }
}
