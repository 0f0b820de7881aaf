/*
 * Supplies a TicketRepository to Dagger through a TicketRepositoryModule instance. The module and
 * the providers for AppExecutors and TicketDao are stored once, by the constructor or create. get
 * resolves both and passes them to the static provideTicketRepository, which calls the module's
 * createTicketRepository and checks the result for null.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.TicketDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketRepositoryModule_ProvideTicketRepositoryFactory implements Factory<TicketRepository> {
  public final TicketRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<TicketDao> daoProvider;

  public TicketRepositoryModule_ProvideTicketRepositoryFactory(TicketRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<TicketDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public TicketRepository get() {
    // Both providers are consulted on every call, executors before dao.
    return provideTicketRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static TicketRepositoryModule_ProvideTicketRepositoryFactory create(
      TicketRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<TicketDao> daoProvider) {
    return new TicketRepositoryModule_ProvideTicketRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static TicketRepository provideTicketRepository(TicketRepositoryModule instance,
      AppExecutors executors, TicketDao dao) {
    // The module method called here is createTicketRepository; a null return makes
    // checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTicketRepository(executors, dao));
  }
}
