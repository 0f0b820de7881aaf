/*
 * Supplies a StationRepository to Dagger by delegating to a StationRepositoryModule instance. The
 * constructor or create stores the module and providers for AppExecutors and StationDao. Every get
 * call fetches both dependencies anew and forwards them to the static provideStationRepository,
 * which calls the module and throws if it returns null.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.StationDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds StationRepository through StationRepositoryModule.provideStationRepository, using the
 * executors and dao taken from the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StationRepositoryModule_ProvideStationRepositoryFactory implements Factory<StationRepository> {
  /**
   * Fixed at construction and shared by all later get calls.
   */
  public final StationRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<StationDao> daoProvider;

  public StationRepositoryModule_ProvideStationRepositoryFactory(StationRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<StationDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public StationRepository get() {
    // Each call queries both providers again, executors first and dao second, so nothing is cached
    // in this factory.
    return provideStationRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static StationRepositoryModule_ProvideStationRepositoryFactory create(
      StationRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<StationDao> daoProvider) {
    return new StationRepositoryModule_ProvideStationRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static StationRepository provideStationRepository(StationRepositoryModule instance,
      AppExecutors executors, StationDao dao) {
    // checkNotNullFromProvides throws a NullPointerException on a null module result, so get never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideStationRepository(executors, dao));
  }
}
