/*
 * Factory that wraps TroikaPursePresenterModule's view binding. get() delegates to the static
 * provideTroikaContractView. DaggerTroikaPurseComponent calls that static method directly, without
 * creating a factory instance.
 */
package by.sydetro.android.troika.app.troikapurse;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TroikaPursePresenterModule_ProvideTroikaContractViewFactory implements Factory<TroikaPurseContract.View> {
  private final TroikaPursePresenterModule module;

  public TroikaPursePresenterModule_ProvideTroikaContractViewFactory(
      TroikaPursePresenterModule module) {
    this.module = module;
  }

  @Override
  public TroikaPurseContract.View get() {
    return provideTroikaContractView(module);
  }

  public static TroikaPurseContract.View provideTroikaContractView(
      TroikaPursePresenterModule module) {
    // The module's view passes through Preconditions.checkNotNullFromProvides before it is
    // returned.
    return Preconditions.checkNotNullFromProvides(module.provideTroikaContractView());
  }
}
