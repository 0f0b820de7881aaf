/*
 * Supplies a TicketDao by feeding a TroikaDb from dbProvider into SDKModule.provideTicketDao
 * through the static provideTicketDao, which throws on a null result. The factory holds no cache,
 * so every get() repeats the database lookup and the module call.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.TicketDao;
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
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class SDKModule_ProvideTicketDaoFactory implements Factory<TicketDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideTicketDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TicketDao get() {
    // The database provider is resolved first, so a failure there stops the module method from
    // ever running.
    return provideTicketDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideTicketDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideTicketDaoFactory(module, dbProvider);
  }

  public static TicketDao provideTicketDao(SDKModule instance, TroikaDb db) {
    return Preconditions.checkNotNullFromProvides(instance.provideTicketDao(db));
  }
}
