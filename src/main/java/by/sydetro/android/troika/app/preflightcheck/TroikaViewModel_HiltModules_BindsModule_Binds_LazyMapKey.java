/*
 * Dagger-generated holder of one static constant, lazyClassKeyName, marked IdentifierNameString,
 * for the TroikaViewModel binds module.
 */
package by.sydetro.android.troika.app.preflightcheck;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class TroikaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static final int lazyClassKeyName = 0;
}
