package by.sydetro.android.troika.app.logger;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = LoggerCommonActivity.class)
public interface LoggerCommonActivity_GeneratedInjector {
    /**
     * The activity casts generatedComponent() to this type and passes itself here.
     */
    public void inject(final LoggerCommonActivity activity);
}
