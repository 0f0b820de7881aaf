/*
 * Supplies a CodeDao by asking its database provider for the TroikaDb and passing it to
 * SDKModule.provideCodeDao. In the component this factory is wrapped by DoubleCheck.b, and the
 * result goes only to the code repository factory.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.CodeDao;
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
public final class SDKModule_ProvideCodeDaoFactory implements Factory<CodeDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideCodeDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CodeDao get() {
    // Asks dbProvider for the database on every call, so dbProvider alone decides which TroikaDb
    // this DAO comes from.
    return provideCodeDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideCodeDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideCodeDaoFactory(module, dbProvider);
  }

  public static CodeDao provideCodeDao(SDKModule instance, TroikaDb db) {
    // Throws NullPointerException if the module method returns null, instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideCodeDao(db));
  }
}
