package by.sydetro.android.troika.app.history;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * A generated wrapper class to hold nested {@link dagger.Module} classes for {@link by.sydetro.android.troika.app.history.HistoryViewModel}.
 */
@OriginatingElement(
    topLevelClass = HistoryViewModel.class
)
public final class HistoryViewModel_HiltModules {
  /**
   * Installed in SingletonComponent but declares no bindings, so it adds nothing to the graph.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * Also declares no provider methods, so installing it contributes no bindings.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
