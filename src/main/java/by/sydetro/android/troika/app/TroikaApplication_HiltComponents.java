/*
 * Declares the Dagger component hierarchy for the application. It has one root singleton
 * component, plus subcomponents for the activity-retained, activity, fragment, view,
 * view-with-fragment, view-model and service scopes. Each component is an abstract class whose
 * implemented interfaces list the injectors and entry points reachable from it. Each subcomponent
 * declares a nested builder interface through which Hilt creates it. The builder modules at the
 * end declare no members.
 */
package by.sydetro.android.troika.app;

import by.sydetro.android.troika.app.logger.LoggerCommonActivity_GeneratedInjector;
import by.sydetro.android.troika.app.logger.LoggerCommonFragment_GeneratedInjector;
import by.sydetro.android.troika.app.troika.TroikaPromoFragment_GeneratedInjector;
import by.sydetro.android.troika.troikasdk.di.TroikaSDKComponent;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import jakarta.inject.Singleton;

public final class TroikaApplication_HiltComponents {

    /**
     * Fragment-scoped component. Its two fragment injectors make LoggerCommonFragment and
     * TroikaPromoFragment injectable, and its builder entry point gives views inside fragments
     * their own component.
     */
    @FragmentScoped
    @Subcomponent
    public static abstract class FragmentC implements LoggerCommonFragment_GeneratedInjector, TroikaPromoFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * View-scoped component for views attached to a fragment; it lists no injectors, so no view
     * members are injected through it.
     */
    @ViewScoped
    @Subcomponent
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Root component carrying both the jakarta and javax Singleton annotations, so bindings scoped
     * with either annotation are accepted here. It exposes the application injector, the SDK
     * component interface, the fragment context fix entry point and builder entry points for
     * activity-retained and service components.
     */
    @Singleton
    @javax.inject.Singleton
    @Component
    public static abstract class SingletonC implements TroikaApplication_GeneratedInjector, TroikaSDKComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * View-model scoped component; its entry point supplies the Hilt view-model factories.
     */
    @ViewModelScoped
    @Subcomponent
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * View-scoped component for views not tied to a fragment; like ViewWithFragmentC, it lists no
     * injectors.
     */
    @ViewScoped
    @Subcomponent
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Activity-retained component, kept across activity recreation; it supplies the builder for
     * ActivityC and the retained lifecycle entry point.
     */
    @ActivityRetainedScoped
    @Subcomponent
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Empty module; DisableInstallInCheck lets it exist without an InstallIn annotation.
     */
    @dagger.Module
    @DisableInstallInCheck
    public interface FragmentCBuilderModule {
    }

    /**
     * Activity-scoped component. It injects TroikaActivity and LoggerCommonActivity, and hands out
     * builders for fragment and view components along with the default view-model factories.
     */
    @ActivityScoped
    @Subcomponent
    public static abstract class ActivityC implements TroikaActivity_GeneratedInjector, LoggerCommonActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Empty like FragmentCBuilderModule, so it adds no bindings to view-model components.
     */
    @dagger.Module
    @DisableInstallInCheck
    public interface ViewModelCBuilderModule {
    }

    /**
     * Service-scoped component; no service injector is listed, so no service members are injected
     * through it.
     */
    @ServiceScoped
    @Subcomponent
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {

        @Subcomponent.Builder
        public interface Builder extends ServiceComponentBuilder {
        }
    }

    @dagger.Module
    @DisableInstallInCheck
    public interface ViewCBuilderModule {
    }

    @dagger.Module
    @DisableInstallInCheck
    public interface ActivityRetainedCBuilderModule {
    }

    @dagger.Module
    @DisableInstallInCheck
    public interface ViewWithFragmentCBuilderModule {
    }

    @dagger.Module
    @DisableInstallInCheck
    public interface ServiceCBuilderModule {
    }

    @dagger.Module
    @DisableInstallInCheck
    public interface ActivityCBuilderModule {
    }
}
