/*
 * Makes a StationRepository by invoking its constructor directly, with AppExecutors and StationDao
 * taken from two providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.StationDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StationRepository_Factory implements Factory<StationRepository> {
  /**
   * Must hold a provider, as must daoProvider, before get is called, because get reads both.
   */
  public Provider<AppExecutors> executorsProvider;

  public Provider<StationDao> daoProvider;

  @Override
  public StationRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  /**
   * Creates a new StationRepository on every call; works without the provider fields.
   */
  public static StationRepository newInstance(AppExecutors executors, StationDao dao) {
    return new StationRepository(executors, dao);
  }
}
