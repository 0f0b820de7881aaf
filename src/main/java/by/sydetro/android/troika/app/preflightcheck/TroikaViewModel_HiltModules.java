/*
 * Groups two Hilt modules for TroikaViewModel: BindsModule is installed in
 * ActivityRetainedComponent and KeyModule in ViewModelComponent; both are empty, so they declare
 * no bindings.
 */
package by.sydetro.android.troika.app.preflightcheck;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = TroikaViewModel.class
)
public final class TroikaViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
  }
}
