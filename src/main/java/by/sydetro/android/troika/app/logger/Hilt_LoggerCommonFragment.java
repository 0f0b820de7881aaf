/*
 * Base fragment that injects LoggerCommonFragment on attach and hands out a Hilt context wrapper
 * instead of the raw host context. Both onAttach overloads build the wrapper through
 * initContextWrapper() and then inject once, using the injector cast from the lazily created
 * FragmentComponentManager. getContext() and onGetLayoutInflater() expose wrapped contexts, so
 * inflated views and callers resolve through the fragment's component.
 */
package by.sydetro.android.troika.app.logger;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import java.util.Objects;

public abstract class Hilt_LoggerCommonFragment extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Created once by initContextWrapper() and then kept; getContext() returns it instead of the
     * host context.
     */
    public ContextWrapper contextWrapper;

    /**
     * When true, getContext() keeps returning the wrapper even after the host context has become
     * null.
     */
    public boolean contextFixApplied = false;

    /**
     * Volatile so that the double-checked creation in componentManager() hands other threads a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Context getContext() {
        // Returns null while the host context is null and the flag is false; otherwise it builds
        // the wrapper on first use.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, Objects.requireNonNull(defaultViewModelProviderFactory));
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the same host context as the wrapper, and written only while
            // contextWrapper is still null.
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Fragment.onAttach(Context) normally calls onAttach(Activity), which already injects; the
        // flag stops a second injection here.
        if (!injected) {
            injected = true;
            ((LoggerCommonFragment_GeneratedInjector) generatedComponent()).inject((LoggerCommonFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so that views it inflates get a context wrapper bound to this
        // fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unwrap the existing wrapper down to the activity it was created for.
        Context context = contextWrapper;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Passes on the first attach, when there is no wrapper yet, or when the wrapper unwraps to
        // this same activity; attaching to a different activity fails with this message.
        Preconditions.checkState(contextWrapper == null
                || context == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((LoggerCommonFragment_GeneratedInjector) generatedComponent()).inject((LoggerCommonFragment) this);
        }
    }
}
