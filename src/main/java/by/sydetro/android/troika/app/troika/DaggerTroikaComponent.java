package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.app.TroikaAppComponent;
import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideContextFactory;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheck;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Wires TroikaComponent directly. No provider is stored, so each inject call runs the factory
 * methods again.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@DaggerGenerated
public final class DaggerTroikaComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class TroikaComponentImpl implements TroikaComponent {
        public final TroikaComponentImpl componentImpl = this;
        public final TroikaApplicationModule applicationModule;
        public final TroikaPresenterModule presenterModule;
        public final TroikaAppComponent appComponent;

        public TroikaComponentImpl(
                TroikaPresenterModule presenterModuleParam,
                TroikaApplicationModule applicationModuleParam,
                TroikaAppComponent appComponentParam) {
            this.applicationModule = applicationModuleParam;
            this.presenterModule = presenterModuleParam;
            this.appComponent = appComponentParam;
        }

        /**
         * Creates a new PreflightCheck on every call, built from the strategy exposed by the app
         * component.
         */
        public final PreflightCheck preflightCheck() {
            return new PreflightCheck(
                    Preconditions.checkNotNullFromComponent(appComponent.providePreflightCheckStrategy()));
        }

        public final TroikaPresenter injectPresenter(TroikaPresenter instance) {
            TroikaPresenter_MembersInjector
                    .injectPresenter(instance);
            return instance;
        }

        /**
         * Builds the presenter from the view held by the presenter module, a fresh PreflightCheck,
         * and the context and SDK from the application module. It then runs member injection,
         * which attaches the presenter to that view.
         */
        public final TroikaPresenter createPresenter() {
            return injectPresenter(
                    TroikaPresenter_Factory.newInstance(
                            TroikaPresenterModule_ProvideTroikaContractViewFactory.provideView(
                                    presenterModule),
                            preflightCheck(),
                            TroikaApplicationModule_ProvideContextFactory.provideContext(
                                    applicationModule),
                            TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(
                                    applicationModule)));
        }

        /**
         * The SDK field is set first. Creating the presenter already calls attachPresenter on the
         * module's view.
         */
        public final TroikaActivity injectActivityMembers(TroikaActivity instance) {
            LoggerActivity_MembersInjector.injectTroikaSDK(instance,
                    TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(
                            applicationModule));
            TroikaActivity_MembersInjector.injectPresenter(instance, createPresenter());
            return instance;
        }

        /**
         * Only the SDK is injected here; fragments get no presenter from this component.
         */
        public final TroikaFragment injectFragmentMembers(TroikaFragment instance) {
            TroikaFragment_MembersInjector.injectTroikaSdk(instance,
                    TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(
                            applicationModule));
            return instance;
        }

        /**
         * Only the SDK is injected here, the same as for TroikaFragment.
         */
        public final TroikaPromoFragment injectPromoFragmentMembers(TroikaPromoFragment instance) {
            TroikaPromoFragment_MembersInjector.injectTroikaSdk(instance,
                    TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(
                            applicationModule));
            return instance;
        }

        @Override
        public void injectActivity(TroikaActivity activity) {
            injectActivityMembers(activity);
        }

        @Override
        public void injectFragment(TroikaFragment fragment) {
            injectFragmentMembers(fragment);
        }

        @Override
        public void injectPromoFragment(TroikaPromoFragment fragment) {
            injectPromoFragmentMembers(fragment);
        }
    }

    // Collects the two modules and the parent component that TroikaComponentImpl is built from.
    public static final class Builder {
        public TroikaApplicationModule applicationModule;
        public TroikaPresenterModule presenterModule;
        public TroikaAppComponent appComponent;

        public Builder() {
        }

        public Builder applicationModule(TroikaApplicationModule applicationModuleParam) {
            this.applicationModule = Preconditions.checkNotNull(applicationModuleParam);
            return this;
        }

        public Builder presenterModule(TroikaPresenterModule presenterModuleParam) {
            this.presenterModule = Preconditions.checkNotNull(presenterModuleParam);
            return this;
        }

        public Builder appComponent(TroikaAppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        /**
         * The builder's fields go to the component in presenter, application, app-component order.
         */
        public TroikaComponent build() {
            Preconditions.checkBuilderRequirement(presenterModule, TroikaPresenterModule.class);
            Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
            Preconditions.checkBuilderRequirement(appComponent, TroikaAppComponent.class);
            return new TroikaComponentImpl(presenterModule, applicationModule, appComponent);
        }
    }
}
