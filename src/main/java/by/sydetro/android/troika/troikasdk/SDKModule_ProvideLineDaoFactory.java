/*
 * Supplies a LineDao from SDKModule.provideLineDao, given the TroikaDb that dbProvider returns.
 * Only the line repository factory uses the provider that the component builds from this class.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.LineDao;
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
public final class SDKModule_ProvideLineDaoFactory implements Factory<LineDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideLineDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LineDao get() {
    // Reads the database through dbProvider on each call and keeps nothing between calls.
    return provideLineDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideLineDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideLineDaoFactory(module, dbProvider);
  }

  public static LineDao provideLineDao(SDKModule instance, TroikaDb db) {
    // If the module returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideLineDao(db));
  }
}
