/*
 * Groups two Hilt modules for UpdateViewModel: BindsModule goes into ActivityRetainedComponent and
 * KeyModule into ViewModelComponent; both are empty and declare no bindings.
 */
package by.sydetro.android.troika.app.utils;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = UpdateViewModel.class
)
public final class UpdateViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
  }
}
