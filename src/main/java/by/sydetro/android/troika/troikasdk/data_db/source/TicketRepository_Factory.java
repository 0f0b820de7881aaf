/*
 * Builds a TicketRepository straight from its constructor, passing an AppExecutors and a TicketDao
 * obtained from two providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.TicketDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketRepository_Factory implements Factory<TicketRepository> {
  /**
   * This field and daoProvider must both be assigned before get, since get dereferences each.
   */
  public Provider<AppExecutors> executorsProvider;

  public Provider<TicketDao> daoProvider;

  @Override
  public TicketRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  /**
   * Each call constructs a new TicketRepository and needs no provider fields.
   */
  public static TicketRepository newInstance(AppExecutors executors, TicketDao dao) {
    return new TicketRepository(executors, dao);
  }
}
