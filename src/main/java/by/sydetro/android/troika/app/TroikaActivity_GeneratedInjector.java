/*
 * Entry point in the activity component through which a TroikaActivity has its members injected;
 * Hilt_TroikaActivity casts its component to this interface.
 */
package by.sydetro.android.troika.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = TroikaActivity.class)
public interface TroikaActivity_GeneratedInjector {
    void injectActivity(TroikaActivity troikaActivity);
}
