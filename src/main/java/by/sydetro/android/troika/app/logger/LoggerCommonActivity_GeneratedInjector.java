package by.sydetro.android.troika.app.logger;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface LoggerCommonActivity_GeneratedInjector {
    /**
     * The activity casts c() to this type and passes itself here.
     */
    public void inject(final LoggerCommonActivity activity);
}
