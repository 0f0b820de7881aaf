/*
 * Entry point in the singleton component through which TroikaApplication is injected;
 * Hilt_TroikaApplication.onCreate casts the component to it and calls injectApplication.
 */
package by.sydetro.android.troika.app;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = TroikaApplication.class)
public interface TroikaApplication_GeneratedInjector {
    void injectApplication(TroikaApplication TroikaApplication);
}
