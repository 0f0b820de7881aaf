/*
 * Base activity that connects Hilt injection to the activity lifecycle. The constructor registers
 * a context listener that calls inject(). inject() builds the ActivityComponentManager on demand
 * through componentManager(), casts its component to the generated injector, and injects the
 * LoggerCommonActivity subclass. onCreate uses the same manager to give an invalid saved-state
 * holder the view-model creation extras, and onDestroy clears that holder.
 * getDefaultViewModelProviderFactory wraps the standard factory in Hilt's activity factory.
 */
package by.sydetro.android.troika.app.logger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.Objects;

public abstract class Hilt_LoggerCommonActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so that the double-checked creation in componentManager() hands other threads a
     * fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Guards the one-time creation of componentManager; only the slow path in componentManager()
     * takes this lock.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Set before injecting so that repeated context callbacks inject at most once per instance.
     */
    public boolean injected = false;

    public Hilt_LoggerCommonActivity() {
        // The cast assumes every instance is a LoggerCommonActivity; any other subclass fails here
        // with ClassCastException.
        addOnContextAvailableListener(new Hilt_LoggerCommonActivity$1((LoggerCommonActivity) this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();

        // requireNonNull throws NullPointerException if the superclass returns no factory, rather
        // than passing null to Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(defaultViewModelProviderFactory));
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        if (!injected) {
            injected = true;
            LoggerCommonActivity_GeneratedInjector injector 
                    = (LoggerCommonActivity_GeneratedInjector) generatedComponent();
            LoggerCommonActivity loggerActivity = (LoggerCommonActivity) this;
            injector.inject(loggerActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }
}
