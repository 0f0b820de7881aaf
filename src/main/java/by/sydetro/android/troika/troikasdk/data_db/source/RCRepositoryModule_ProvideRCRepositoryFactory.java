/*
 * Supplies an RCRepository to Dagger through an RCRepositoryModule instance. The module and the
 * providers for AppExecutors and RCDao are stored once, by the constructor or create. get then
 * fetches both dependencies and hands them to the static provideRCRepository, which calls the
 * module and checks its result.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.RCDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds RCRepository through RCRepositoryModule.provideRCRepository, using the executors and dao
 * taken from the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RCRepositoryModule_ProvideRCRepositoryFactory implements Factory<RCRepository> {
  public final RCRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<RCDao> daoProvider;

  public RCRepositoryModule_ProvideRCRepositoryFactory(RCRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<RCDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public RCRepository get() {
    // The providers are queried on every call, so the repository receives whatever instances their
    // own scoping yields at that moment.
    return provideRCRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static RCRepositoryModule_ProvideRCRepositoryFactory create(RCRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<RCDao> daoProvider) {
    return new RCRepositoryModule_ProvideRCRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static RCRepository provideRCRepository(RCRepositoryModule instance, AppExecutors executors,
      RCDao dao) {
    // Throws a NullPointerException if the module's provideRCRepository returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRCRepository(executors, dao));
  }
}
