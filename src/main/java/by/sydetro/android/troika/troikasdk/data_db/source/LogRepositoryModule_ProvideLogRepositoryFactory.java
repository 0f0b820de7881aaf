/*
 * Supplies a LogRepository: get() resolves an AppExecutors and a LogDao from the stored providers
 * and forwards them, with the LogRepositoryModule, to the static provideLogRepository. That method
 * calls the module's createLogRepository and throws if it returns null. create builds the factory
 * from the module and both providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.LogDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LogRepositoryModule_ProvideLogRepositoryFactory implements Factory<LogRepository> {
  public final LogRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<LogDao> daoProvider;

  public LogRepositoryModule_ProvideLogRepositoryFactory(LogRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<LogDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public LogRepository get() {
    // Every call fetches the executors and then the DAO again; this factory keeps no instance.
    return provideLogRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static LogRepositoryModule_ProvideLogRepositoryFactory create(
      LogRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<LogDao> daoProvider) {
    return new LogRepositoryModule_ProvideLogRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static LogRepository provideLogRepository(LogRepositoryModule instance,
      AppExecutors executors, LogDao dao) {
    // A null from createLogRepository becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.createLogRepository(executors, dao));
  }
}
