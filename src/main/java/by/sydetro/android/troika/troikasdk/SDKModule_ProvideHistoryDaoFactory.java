/*
 * Supplies a HistoryDao by passing the TroikaDb from dbProvider to SDKModule.provideHistoryDao.
 * The component feeds it to the history repository factory, the one repository that also receives
 * the context.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.HistoryDao;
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
public final class SDKModule_ProvideHistoryDaoFactory implements Factory<HistoryDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideHistoryDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryDao get() {
    // Each call asks dbProvider for the database first, then asks the module for the DAO.
    return provideHistoryDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideHistoryDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideHistoryDaoFactory(module, dbProvider);
  }

  public static HistoryDao provideHistoryDao(SDKModule instance, TroikaDb db) {
    // Throws NullPointerException if provideHistoryDao yields null, so null never reaches the
    // repository.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryDao(db));
  }
}
