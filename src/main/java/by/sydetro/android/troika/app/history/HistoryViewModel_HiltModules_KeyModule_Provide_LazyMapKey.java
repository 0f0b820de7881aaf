/*
 * Holds one int constant, KEY_ID, equal to zero; no methods or state.
 */
package by.sydetro.android.troika.app.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static final int KEY_ID = 0;
}
