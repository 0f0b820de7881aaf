package by.sydetro.android.troika.app.logger;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LoggerCommonFragment.class)
public interface LoggerCommonFragment_GeneratedInjector {
    /**
     * The fragment casts generatedComponent() to this type and passes itself here.
     */
    public void inject(final LoggerCommonFragment fragment);
}
