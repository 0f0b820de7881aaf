package by.sydetro.android.troika.app;

import android.content.Context;

import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckModule;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckModule_ProvidePreflightCheckStrategyFactory;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerTroikaAppComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public PreflightCheckModule preflightCheckModule;

        public TroikaApplicationModule applicationModule;

        public Builder() {
        }

        public TroikaAppComponent build() {
            // applicationModule is mandatory; build throws IllegalStateException if
            // setApplicationModule was never called.
            Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
            // Falls back to a new PreflightCheckModule when none was assigned.
            if (preflightCheckModule == null) {
                this.preflightCheckModule = new PreflightCheckModule();
            }
            return new TroikaAppComponentImpl(applicationModule, preflightCheckModule);
        }

        public Builder setApplicationModule(TroikaApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }

    /**
     * Providers are built once in the constructor and shared by all later injections.
     */
    public static final class TroikaAppComponentImpl implements TroikaAppComponent {
        public final TroikaAppComponentImpl component = this;

        public Provider<Context> contextProvider;

        public Provider<PreflightCheckStrategy> preflightCheckStrategyProvider;

        public final TroikaApplicationModule applicationModule;

        public TroikaAppComponentImpl(TroikaApplicationModule applicationModuleParam, PreflightCheckModule preflightCheckModuleParam) {
            this.applicationModule = applicationModuleParam;
            initialize(applicationModuleParam, preflightCheckModuleParam);
        }

        /**
         * contextProvider must be set first because the preflight strategy factory is created from
         * it.
         */
        public final void initialize(final TroikaApplicationModule applicationModuleParam, final PreflightCheckModule preflightCheckModuleParam) {
            contextProvider = TroikaApplicationModule_ProvideContextFactory.create(applicationModuleParam);
            preflightCheckStrategyProvider = DoubleCheck.b(PreflightCheckModule_ProvidePreflightCheckStrategyFactory.create(preflightCheckModuleParam, contextProvider));
        }

        @Override
        public void inject(LoggerActivity activity) {
            injectLoggerActivity(activity);
        }

        @Override
        public PreflightCheckStrategy providePreflightCheckStrategy() {
            return preflightCheckStrategyProvider.get();
        }

        public final LoggerActivity injectLoggerActivity(LoggerActivity instance) {
            // The SDK is taken straight from the module on each injection rather than through a
            // stored provider.
            LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
            return instance;
        }
    }
}
