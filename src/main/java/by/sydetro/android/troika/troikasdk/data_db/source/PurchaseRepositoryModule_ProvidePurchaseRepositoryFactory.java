/*
 * Supplies a PurchaseRepository to Dagger by delegating to a PurchaseRepositoryModule instance.
 * The constructor or create stores the module and two providers once. Each get call then pulls one
 * AppExecutors and one PurchaseDao and passes them to the static providePurchaseRepository, which
 * calls the module and rejects a null result.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.PurchaseDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds PurchaseRepository through PurchaseRepositoryModule.providePurchaseRepository, using the
 * executors and dao taken from the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory implements Factory<PurchaseRepository> {
  /**
   * Fixed at construction, so every get call goes through this same module object.
   */
  public final PurchaseRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<PurchaseDao> daoProvider;

  public PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory(
      PurchaseRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<PurchaseDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public PurchaseRepository get() {
    // Both providers are asked again on every call: executors first, then dao, by Java's
    // left-to-right argument evaluation.
    return providePurchaseRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory create(
      PurchaseRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<PurchaseDao> daoProvider) {
    return new PurchaseRepositoryModule_ProvidePurchaseRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static PurchaseRepository providePurchaseRepository(PurchaseRepositoryModule instance,
      AppExecutors executors, PurchaseDao dao) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null repository never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseRepository(executors, dao));
  }
}
