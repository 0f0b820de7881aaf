/*
 * Dagger-annotated holder of one static int constant tied to the Binds module.
 */
package by.sydetro.android.troika.app.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class TicketSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static final int value = 0;
}
