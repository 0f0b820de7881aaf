/*
 * Supplies a HistoryRepository built from three dependencies: an AppExecutors, an Android Context
 * and a HistoryDao. get() resolves each from its provider and passes them, with the stored
 * HistoryRepositoryModule, to the static provideHistoryRepository, which calls the module's
 * createHistoryRepository and refuses a null result. The static method can also be used on its own
 * when the caller already holds all four objects.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import android.content.Context;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.HistoryDao;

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
public final class HistoryRepositoryModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  public final HistoryRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<Context> contextProvider;

  public final Provider<HistoryDao> daoProvider;

  public HistoryRepositoryModule_ProvideHistoryRepositoryFactory(HistoryRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<Context> contextProvider,
      Provider<HistoryDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.contextProvider = contextProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public HistoryRepository get() {
    // Providers are resolved left to right, executors then context then DAO, and a new set is
    // fetched on every call.
    return provideHistoryRepository(module, executorsProvider.get(), contextProvider.get(), daoProvider.get());
  }

  public static HistoryRepositoryModule_ProvideHistoryRepositoryFactory create(
      HistoryRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<Context> contextProvider, Provider<HistoryDao> daoProvider) {
    return new HistoryRepositoryModule_ProvideHistoryRepositoryFactory(module, executorsProvider, contextProvider, daoProvider);
  }

  public static HistoryRepository provideHistoryRepository(HistoryRepositoryModule instance,
      AppExecutors executors, Context context, HistoryDao dao) {
    // The module argument order is executors, context, dao; a null return throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createHistoryRepository(executors, context, dao));
  }
}
