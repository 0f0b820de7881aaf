/*
 * Builds a PurchaseRepository by calling its constructor directly with an AppExecutors and a
 * PurchaseDao taken from two providers; no module is involved.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.PurchaseDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PurchaseRepository_Factory implements Factory<PurchaseRepository> {
  /**
   * Must be assigned, like daoProvider, before get is called, since get dereferences both fields.
   */
  public Provider<AppExecutors> executorsProvider;

  public Provider<PurchaseDao> daoProvider;

  @Override
  public PurchaseRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  /**
   * Each call constructs a new repository; usable on its own without the provider fields.
   */
  public static PurchaseRepository newInstance(AppExecutors executors, PurchaseDao dao) {
    return new PurchaseRepository(executors, dao);
  }
}
