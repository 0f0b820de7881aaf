/*
 * Supplies a SessionRepository to Dagger by routing through a SessionRepositoryModule instance.
 * The module and the providers for AppExecutors and SessionDao are kept in final fields set by the
 * constructor or create. Each get call resolves both dependencies and passes them to the static
 * provideSessionRepository, which invokes the module and refuses a null return.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.SessionDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Builds SessionRepository through SessionRepositoryModule.provideSessionRepository, using the
 * executors and dao taken from the providers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionRepositoryModule_ProvideSessionRepositoryFactory implements Factory<SessionRepository> {
  /**
   * Set once here; every get call uses this same module object.
   */
  public final SessionRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<SessionDao> daoProvider;

  public SessionRepositoryModule_ProvideSessionRepositoryFactory(SessionRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<SessionDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public SessionRepository get() {
    // Executors are fetched before the dao on every call, because Java evaluates arguments left to
    // right.
    return provideSessionRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static SessionRepositoryModule_ProvideSessionRepositoryFactory create(
      SessionRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<SessionDao> daoProvider) {
    return new SessionRepositoryModule_ProvideSessionRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static SessionRepository provideSessionRepository(SessionRepositoryModule instance,
      AppExecutors executors, SessionDao dao) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of handing null back.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionRepository(executors, dao));
  }
}
