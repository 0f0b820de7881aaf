/*
 * Supplies a FeedbackDao from the TroikaDb that dbProvider returns, through
 * SDKModule.provideFeedbackDao. The component hands the provider of this factory only to the
 * feedback repository factory, together with the shared executors.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.FeedbackDao;
import by.sydetro.android.troika.troikasdk.db.TroikaDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SDKModule_ProvideFeedbackDaoFactory implements Factory<FeedbackDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideFeedbackDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public FeedbackDao get() {
    // dbProvider is asked for the database on every call, and the result is handed straight to the
    // module.
    return provideFeedbackDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideFeedbackDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideFeedbackDaoFactory(module, dbProvider);
  }

  public static FeedbackDao provideFeedbackDao(SDKModule instance, TroikaDb db) {
    // Fails with NullPointerException when provideFeedbackDao returns null, so callers never
    // receive a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedbackDao(db));
  }
}
