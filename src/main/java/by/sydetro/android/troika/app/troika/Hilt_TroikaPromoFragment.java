/*
 * Hilt base class for TroikaPromoFragment, a bottom-sheet dialog fragment, that ties it to a
 * lazily built FragmentComponentManager. The manager supplies the generated component, the context
 * wrapper that getContext returns, the wrapped layout inflater and the Hilt view-model factory.
 * Both onAttach overloads build the wrapper first and then run a one-time injection step, guarded
 * by the shared injected flag. The Activity overload also rejects reattaching to a different
 * activity.
 */
package by.sydetro.android.troika.app.troika;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import java.util.Objects;

public abstract class Hilt_TroikaPromoFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean fragmentContextFixed = false;

  /**
   * Created on first use by componentManager; volatile so the unlocked null check sees a fully
   * built manager.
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
    // Double-checked locking: the second check inside the lock stops two threads from each
    // creating a manager.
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
    // With no base context the fragment is detached, so null is returned unless
    // fragmentContextFixed is set; in that case the wrapper built earlier is still returned.
    if (super.getContext() == null && !fragmentContextFixed) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();

    return DefaultViewModelFactories.getFragmentFactory(this, Objects.requireNonNull(defaultFactory));
  }

  /**
   * Builds the wrapper only while it is unset, and stores the result of
   * isFragmentGetContextFixDisabled for the base context in fragmentContextFixed.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentContextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      // The generated injector declares no members to inject
      TroikaPromoFragment_GeneratedInjector injector = (TroikaPromoFragment_GeneratedInjector) generatedComponent();
      TroikaPromoFragment fragment = (TroikaPromoFragment) this;
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context wrapped by the component manager instead of
    // the plain inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    Context attachedContext = contextWrapper;
    boolean sameActivity = true;
    // On the first attach contextWrapper is still null, so the check passes; later it is unwrapped
    // down to its activity, which must be the new one.
    if (attachedContext != null) {
      // Unwrap the context down to its activity
      while (attachedContext instanceof ContextWrapper && !(attachedContext instanceof Activity)) {
        attachedContext = ((ContextWrapper) attachedContext).getBaseContext();
      }
      sameActivity = attachedContext == activity;
    }
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    if (!injected) {
      injected = true;
      // The generated injector declares no members to inject
      TroikaPromoFragment_GeneratedInjector injector = (TroikaPromoFragment_GeneratedInjector) generatedComponent();
      TroikaPromoFragment fragment = (TroikaPromoFragment) this;
    }
  }
}
