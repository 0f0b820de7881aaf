/*
 * Supplies a GateRepository: get() asks executorsProvider and daoProvider for an AppExecutors and
 * a GateDao and passes them, with the stored GateRepositoryModule, to the static
 * provideGateRepository. That method forwards to the module's createGateRepository and rejects a
 * null result. create builds the factory from the module and the two providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.GateDao;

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
public final class GateRepositoryModule_ProvideGateRepositoryFactory implements Factory<GateRepository> {
  public final GateRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<GateDao> daoProvider;

  public GateRepositoryModule_ProvideGateRepositoryFactory(GateRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<GateDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public GateRepository get() {
    // Executors are resolved before the DAO on every call; no instance is held between calls.
    return provideGateRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static GateRepositoryModule_ProvideGateRepositoryFactory create(
      GateRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<GateDao> daoProvider) {
    return new GateRepositoryModule_ProvideGateRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static GateRepository provideGateRepository(GateRepositoryModule instance,
      AppExecutors executors, GateDao dao) {
    // The module method called here is createGateRepository; a null return makes this throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createGateRepository(executors, dao));
  }
}
