/*
 * Creates a GateRepository by calling its constructor with an AppExecutors and a GateDao, obtained
 * from the provider fields in get() or given to newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.GateDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class GateRepository_Factory implements Factory<GateRepository> {
  // Neither provider field is set by this class, so both must be filled in before get() or it
  // throws NullPointerException.
  public Provider<AppExecutors> executorsProvider;

  public Provider<GateDao> daoProvider;

  @Override
  public GateRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static GateRepository newInstance(AppExecutors executors, GateDao dao) {
    return new GateRepository(executors, dao);
  }
}
