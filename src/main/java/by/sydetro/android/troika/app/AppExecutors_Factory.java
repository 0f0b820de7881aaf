package by.sydetro.android.troika.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppExecutors_Factory implements Factory<AppExecutors> {
    /**
     * Holder class: the shared factory is created only on first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();
    }

    /**
     * Unscoped: every call builds a new AppExecutors.
     */
    public static AppExecutors newInstance() {
        return new AppExecutors();
    }

    @Override
    public AppExecutors get() {
        return newInstance();
    }
}
