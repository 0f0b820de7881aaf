/*
 * Suspends until a work spec's constraint flow reports ConstraintsNotMet, logging every state it
 * sees, and returns the Int carried by that first not-met state.
 */
package androidx.work.impl.workers

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

private val logTag = Logger.tagWithPrefix("ConstraintTrkngWrkr")
internal suspend fun awaitConstraintsNotMet(tracker: WorkConstraintsTracker, spec: WorkSpec): Int {
    // first() stops collecting at the first matching state; states before it are only logged.
    return tracker.a(spec).onEach { constraintState ->
        Logger.get().debug(logTag, "Constraints changed for $spec: $constraintState")
    }.filterIsInstance<ConstraintsState.ConstraintsNotMet>().first().a
}
