/*
 * Steps one observer-map entry toward the registry's current state, one lifecycle event at a time,
 * as a per-entry callback. Each loop ends once the states match, once a new event has reached the
 * registry, or once the observer has been removed during a dispatch. A parent state is pushed
 * before each dispatch and popped after it.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

// Direction 0 moves the observer down to the registry state, any other value moves it up.
class ObserverStateSync(val registry: LifecycleRegistry, val owner: LifecycleOwner, val direction: Int) : (MutableMap.MutableEntry<LifecycleObserver, LifecycleRegistry.ObserverWithState>) -> Unit {
    override fun invoke(entry: MutableMap.MutableEntry<LifecycleObserver, LifecycleRegistry.ObserverWithState>) {
        val observer = entry.key
        val observerWithState = entry.value
        if (direction == 0) {
            while (observerWithState.state > registry.currentState && !registry.newEventOccurred && registry.observerMap.contains(observer)) {
                // From RESUMED this yields ON_PAUSE, and its target STARTED is pushed as the
                // parent state.
                val event = Lifecycle.Event.downFrom(observerWithState.state)
                    ?: throw IllegalStateException("no event down from ${observerWithState.state}")
                registry.pushParentState(event.targetState)
                observerWithState.dispatchEvent(owner, event)
                registry.popParentState()
            }
        } else {
            while (
                observerWithState.state < registry.currentState && !registry.newEventOccurred && registry.observerMap.contains(observer)
            ) {
                // Here the observer's current state is pushed, not the target: from CREATED,
                // CREATED is pushed and ON_START is dispatched.
                registry.pushParentState(observerWithState.state)
                val event = Lifecycle.Event.upFrom(observerWithState.state)
                    ?: throw IllegalStateException("no event up from ${observerWithState.state}")
                observerWithState.dispatchEvent(owner, event)
                registry.popParentState()
            }
        }
    }
}
