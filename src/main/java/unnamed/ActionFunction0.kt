/*
 * Runs one of several unrelated zero-argument actions behind one Function0, picked by kind, and
 * casts the two stored values to the types that action needs. Kinds 0, 1 and 3 run for their side
 * effects and return Unit. Kind 2 returns an enum descriptor, kind 4 a name-to-index map, kind 5 a
 * file, and any other kind a SharedPreferences instance. If the values don't match the kind,
 * invoke fails at the cast, not at construction.
 */
package unnamed

import android.content.Context
import android.util.Log

import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.controllers.BaseConstraintController

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.e

import java.util.UUID

class ActionFunction0(private val kind: Int,
        private val forwardingInstance: Any?,
        private val forwardedCall: Any?) : Function0<Any> {

    /**
     * Builds a kind 3 action from the navigator state and the fragment.
     */
    constructor(entry: NavBackStackEntry, navigatorState: NavController.NavControllerNavigatorState,
            navigator: FragmentNavigator, fragment: Fragment) : this(3, navigatorState, fragment)

    override operator fun invoke(): Any {
        return when(kind) {
            0 -> {
                val controller = forwardingInstance as BaseConstraintController<Any?>
                val listener = forwardedCall as ConstraintListener<Any?>
                // Removes the listener from the controller's tracker, so it stops getting
                // constraint changes.
                controller.tracker.removeListener(listener)
                Unit
            }
            1 -> {
                val workManager = forwardingInstance as WorkManagerImpl
                val id = forwardedCall as UUID
                val workDatabase = workManager.workDatabase
                val cancelAction = TypedTaskRunnable(7, workManager, id)
                // The task built from the manager and the work id runs inside one Room
                // transaction, so its writes commit together. Scheduling runs only after that,
                // with the manager's configuration, database and schedulers.
                workDatabase.runInTransaction(TransactionRunnable(cancelAction, 18))
                Schedulers.schedule(workManager.configuration, workManager.workDatabase, workManager.schedulers)
                Unit
            }
            2 -> {
                val serializer = forwardingInstance as EnumSerializer<*>
                val serialName = forwardedCall as String
                val values = serializer.values
                // Adds one element per entry of serializer.values, named by the constant's name
                // and marked not optional. For example, an enum with three constants gives a
                // descriptor with three elements.
                EnumDescriptor(serialName, values.size).apply {
                    for (value in values)
                    this.addElement(value.name, false)
                }
            }
            3 -> {
                val navigatorState = forwardingInstance as NavController.NavControllerNavigatorState
                val fragment = forwardedCall as Fragment

                navigatorState.f.value.forEach {
                    if (FragmentNavigator.n()) {
                        Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry $it due to fragment $fragment viewmodel being cleared"
                        )
                    }
                    navigatorState.b(it)
                }
                Unit
            }
            4 -> {
                val jsonDescriptor = forwardingInstance as SerialDescriptor
                val json = forwardedCall as Json
                // Maps each name from an element's first JsonNames annotation to that element's
                // index. For example, element 2 with names "a" and "b" gives {a=2, b=2}. If two
                // elements share a name, put keeps the later index.
                val map = LinkedHashMap<String, Int>()
                jsonDescriptor.e(json)
                for (index in 0 until jsonDescriptor.elementsCount) {
                    val names = jsonDescriptor.getElementAnnotations(index).filterIsInstance<JsonNames>().firstOrNull()
                    names?.names?.forEach { map[it] = index }
                }
                // When no element has alternative names, emptyMap is returned in place of the
                // empty LinkedHashMap.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            5 -> {
                val context = forwardingInstance as Context?
                val delegate = forwardedCall as PreferenceDataStoreSingletonDelegate
                val name = delegate.name
                // dataStoreFile puts the file in the datastore folder under the context's files
                // directory. A delegate named settings gives settings.preferences_pb there.
                context!!.dataStoreFile(name + ".preferences_pb")
            }
            else -> {
                (forwardingInstance as Context).getSharedPreferences(forwardedCall as String,
                        Context.MODE_PRIVATE)
            }
        }
    }
}
