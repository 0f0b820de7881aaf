/*
 * Supplies the TroikaDb by calling SDKModule.provideTroikaDb with no other inputs. In the
 * component, every DAO factory's dbProvider is the wrapped form of this factory.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.TroikaDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SDKModule_ProvideDbFactory implements Factory<TroikaDb> {
  public final SDKModule module;

  public SDKModule_ProvideDbFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public TroikaDb get() {
    // Calls the module again on each get(); this class does not keep the result.
    return provideDb(module);
  }

  public static SDKModule_ProvideDbFactory create(SDKModule module) {
    return new SDKModule_ProvideDbFactory(module);
  }

  public static TroikaDb provideDb(SDKModule instance) {
    // If provideTroikaDb returns null, this throws NullPointerException, so no DAO method here is
    // ever given a null database.
    return Preconditions.checkNotNullFromProvides(instance.provideTroikaDb());
  }
}
