/*
 * Constructs a FeedbackRepository directly from an AppExecutors and a FeedbackDao, taking them
 * from the provider fields in get() or from the arguments of newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.FeedbackDao;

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
public final class FeedbackRepository_Factory implements Factory<FeedbackRepository> {
  // Both providers default to null and must be assigned before get(); newInstance does not touch
  // them and needs no setup.
  public Provider<AppExecutors> executorsProvider;

  public Provider<FeedbackDao> daoProvider;

  @Override
  public FeedbackRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static FeedbackRepository newInstance(AppExecutors executors, FeedbackDao dao) {
    return new FeedbackRepository(executors, dao);
  }
}
