/*
 * Supplies a GateDao by calling SDKModule.provideGateDao with the TroikaDb that dbProvider
 * returns. In the component only the gate repository factory receives the provider built from this
 * class.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.GateDao;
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
public final class SDKModule_ProvideGateDaoFactory implements Factory<GateDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideGateDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public GateDao get() {
    // Gets the database from dbProvider each time, so this class holds no DAO between calls.
    return provideGateDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideGateDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideGateDaoFactory(module, dbProvider);
  }

  public static GateDao provideGateDao(SDKModule instance, TroikaDb db) {
    // A null result from the module method throws NullPointerException here and is not returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGateDao(db));
  }
}
