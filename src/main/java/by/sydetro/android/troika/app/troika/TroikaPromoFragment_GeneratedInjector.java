/*
 * Hilt entry point for TroikaPromoFragment, installed in FragmentComponent; it declares no
 * methods, and Hilt_TroikaPromoFragment casts its generated component to it.
 */
package by.sydetro.android.troika.app.troika;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TroikaPromoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TroikaPromoFragment_GeneratedInjector {
}
