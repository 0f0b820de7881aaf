/*
 * Constructs a SessionRepository directly through its constructor, feeding it an AppExecutors and
 * a SessionDao obtained from two providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.SessionDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionRepository_Factory implements Factory<SessionRepository> {
  /**
   * Both this field and daoProvider need a value before get is called, since get dereferences each
   * one.
   */
  public Provider<AppExecutors> executorsProvider;

  public Provider<SessionDao> daoProvider;

  @Override
  public SessionRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  /**
   * Always yields a newly constructed repository; can be called without the provider fields.
   */
  public static SessionRepository newInstance(AppExecutors executors, SessionDao dao) {
    return new SessionRepository(executors, dao);
  }
}
