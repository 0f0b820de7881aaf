/*
 * A lifecycle observer that ties one MenuProvider to a MenuHostHelper for a chosen lifecycle
 * state. On the event equal to companion.b(state), it adds the provider to the helper's list b and
 * runs the helper's runnable a. On ON_DESTROY, it passes the provider to menuHostHelper.c. On the
 * event equal to companion.a(state), it removes the provider from b and runs a again.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuProviderObserver implements LifecycleEventObserver {
    public final MenuHostHelper menuHostHelper;
    public final Lifecycle.State state;
    public final MenuProvider menuProvider;

    public MenuProviderObserver(MenuHostHelper menuHostHelper, Lifecycle.State state, MenuProvider menuProvider) {
        this.menuHostHelper = menuHostHelper;
        this.state = state;
        this.menuProvider = menuProvider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper menuHostHelper = this.menuHostHelper;
        Runnable runnable = menuHostHelper.a;
        // As a CopyOnWriteArrayList, the list can be changed here while another thread iterates
        // it, without a ConcurrentModificationException.
        CopyOnWriteArrayList<MenuProvider> copyOnWriteArrayList = menuHostHelper.b;
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        Lifecycle.State state = this.state;
        companion.getClass();
        MenuProvider menuProvider = this.menuProvider;
        // The branches are tested in order and at most one runs per event. Because ON_DESTROY is
        // tested before companion.a(state), an event matching both only reaches menuHostHelper.c.
        if (event == companion.b(state)) {
            copyOnWriteArrayList.add(menuProvider);
            runnable.run();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.c(menuProvider);
        } else if (event == companion.a(state)) {
            copyOnWriteArrayList.remove(menuProvider);
            runnable.run();
        }
    }
}
