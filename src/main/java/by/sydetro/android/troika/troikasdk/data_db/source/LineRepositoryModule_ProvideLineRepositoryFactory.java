/*
 * Supplies a LineRepository: get() fetches an AppExecutors and a LineDao from the stored providers
 * and passes them, with the LineRepositoryModule, to the static provideLineRepository. That method
 * calls the module's createLineRepository and rejects a null return. It can be called directly by
 * code that already holds the three objects.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.LineDao;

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
public final class LineRepositoryModule_ProvideLineRepositoryFactory implements Factory<LineRepository> {
  public final LineRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<LineDao> daoProvider;

  public LineRepositoryModule_ProvideLineRepositoryFactory(LineRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<LineDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public LineRepository get() {
    // The executors provider is asked first, then the DAO provider, each time; nothing is reused
    // across calls.
    return provideLineRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static LineRepositoryModule_ProvideLineRepositoryFactory create(
      LineRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<LineDao> daoProvider) {
    return new LineRepositoryModule_ProvideLineRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static LineRepository provideLineRepository(LineRepositoryModule instance,
      AppExecutors executors, LineDao dao) {
    // Throws NullPointerException if createLineRepository returns null.
    return Preconditions.checkNotNullFromProvides(instance.createLineRepository(executors, dao));
  }
}
