/*
 * Produces a FeedbackRepository: get() resolves AppExecutors and FeedbackDao from the stored
 * providers and forwards them, with the FeedbackRepositoryModule, to the static
 * provideFeedbackRepository. The static method calls the module and turns a null result into a
 * NullPointerException, so a null repository is never handed out. Callers that already hold the
 * module, executors and DAO can invoke it directly and skip the providers.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.FeedbackDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Supplies a FeedbackRepository built by FeedbackRepositoryModule.provideFeedbackRepository from
 * the executors and FeedbackDao providers.
 */
@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory implements Factory<FeedbackRepository> {
  public final FeedbackRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<FeedbackDao> daoProvider;

  public FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory(
      FeedbackRepositoryModule module, Provider<AppExecutors> executorsProvider,
      Provider<FeedbackDao> daoProvider) {
    // The three references are stored unchecked; a null shows up only at the first get().
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Each call resolves both providers again, executors first and DAO second, and keeps neither
    // result.
    return provideFeedbackRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory create(
      FeedbackRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<FeedbackDao> daoProvider) {
    return new FeedbackRepositoryModule_ProvideFeedbackRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static FeedbackRepository provideFeedbackRepository(FeedbackRepositoryModule instance,
      AppExecutors executors, FeedbackDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeedbackRepository(executors, dao));
  }
}
