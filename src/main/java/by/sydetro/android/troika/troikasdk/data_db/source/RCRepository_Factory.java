/*
 * Creates an RCRepository straight from its constructor, with AppExecutors and RCDao drawn from
 * two providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.RCDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RCRepository_Factory implements Factory<RCRepository> {
  /**
   * Must be assigned, together with daoProvider, before get runs, because get reads both.
   */
  public Provider<AppExecutors> executorsProvider;

  public Provider<RCDao> daoProvider;

  @Override
  public RCRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  /**
   * Builds a fresh RCRepository on each call; callable directly without any provider.
   */
  public static RCRepository newInstance(AppExecutors executors, RCDao dao) {
    return new RCRepository(executors, dao);
  }
}
