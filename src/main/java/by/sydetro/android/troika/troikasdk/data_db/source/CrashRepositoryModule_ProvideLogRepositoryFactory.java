/*
 * Builds a CrashRepository for injection: get() obtains an AppExecutors and a CrashDao from the
 * stored providers and hands them, with the CrashRepositoryModule, to the static
 * provideCrashRepository. That method routes the call through the module and refuses a null
 * return. It can also be called on its own when the caller already has the three objects.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.CrashDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Produces a CrashRepository, made by CrashRepositoryModule.provideCrashRepository from the
 * executors and CrashDao providers.
 */
@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CrashRepositoryModule_ProvideLogRepositoryFactory implements Factory<CrashRepository> {
  public final CrashRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<CrashDao> daoProvider;

  public CrashRepositoryModule_ProvideLogRepositoryFactory(CrashRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<CrashDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public CrashRepository get() {
    // Arguments are evaluated left to right, so the executors are resolved before the DAO, and
    // nothing is cached between calls.
    return provideCrashRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static CrashRepositoryModule_ProvideLogRepositoryFactory create(
      CrashRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<CrashDao> daoProvider) {
    return new CrashRepositoryModule_ProvideLogRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static CrashRepository provideCrashRepository(CrashRepositoryModule instance,
      AppExecutors executors, CrashDao dao) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCrashRepository(executors, dao));
  }
}
