package unnamed

import androidx.collection.ArrayMap
import androidx.datastore.core.SimpleActor
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTypeConverters

import kotlinx.coroutines.channels.ChannelResult

/**
 * The library-internal parts of [SqlActionFunction] (Navigation FragmentNavigator, DataStore
 * SimpleActor, WorkManager WorkSpec query), moved aside verbatim. The real libraries never call
 * these; the file stays out of the build (build/outside-build.txt).
 */
class SqlActionFunctionLibraryInternals (
    @JvmField val action: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?
) : (Any?) -> Any?{
    override fun invoke(p1: Any?) : Any? {
        when (action) {
            1 -> {
                val navigator = firstArg as FragmentNavigator
                val fragment = secondArg as Fragment
                val entry = thirdArg as NavBackStackEntry

                val source = p1 as LifecycleOwner?
                val backStack = navigator.g
                val entryExists = backStack.any { it.first == fragment.tag }

                // The observer is attached only with a non-null source and no back stack entry
                // whose first equals fragment.tag.
                if (source != null && !entryExists) {
                    val viewLifecycle = fragment.viewLifecycleOwner.lifecycle
                    val currentState = viewLifecycle.b()
                    // compareTo >= 0 accepts CREATED and every later state.
                    if (currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        val lifecycleObserver = navigator.i.invoke(entry)
                        viewLifecycle.a(lifecycleObserver as LifecycleObserver)
                    }
                }
                return Unit
            }

            3 -> {
                val onComplete = firstArg as CompletionCallback
                val actor = secondArg as SimpleActor<*>
                val onUndelivered = thirdArg as UndeliveredElementCallback
                val e = p1 as Throwable?
                onComplete.invoke(e)
                val channel = actor.c
                channel.m(false, e)
                // Each element still returned by o() goes to onUndelivered with that cause. A
                // ChannelResult.Failed or a null ends the loop.
                while (true) {
                    var obj = channel.o()
                    if (obj is ChannelResult.Failed) {
                        obj = null
                    }
                    if (obj == null) {
                        break
                    }
                    onUndelivered.invoke(obj, e)
                }
                return Unit
            }
            else -> {
                val sql = firstArg as String
                val ids = secondArg as List<*>
                val this0 = thirdArg as WorkSpecDao_Impl
                val connection = p1 as SQLiteConnection
                val statement = connection.E0(sql)
                try {
                    var argIndex = 1
                    // The ids fill placeholders 1..n in list order, and each one must be a String.
                    for (id in ids) {
                        statement.w(argIndex, id as String)
                        argIndex++
                    }
                    val map = ArrayMap<String, ArrayList<String>>()
                    val map2 = ArrayMap<String, ArrayList<Data>>()
                    // In the first pass each distinct id from column 0 gets an empty list in both
                    // maps, so repeated rows share one entry.
                    while (statement.A0()) {
                        val key: String = statement.q0(0)
                        if (!map.containsKey(key)) {
                            val value = ArrayList<String>()
                            map.put(key, value)
                        }
                        val key2: String = statement.q0(0)
                        if (!map2.containsKey(key2)) {
                            val value2 = ArrayList<Data>()
                            map2.put(key2, value2)
                        }
                    }
                    // The statement is reset so the same rows can be read again after C and B have
                    // run.
                    statement.reset()
                    this0.C(connection, map)
                    this0.B(connection, map2)
                    val _tmpList = ArrayList<WorkSpec.WorkInfoPojo>()
                    while (statement.A0()) {
                        val _tmpId = statement.q0(0)
                        // These column indexes must match the column order of the SELECT in sql.
                        val _tmpState = WorkTypeConverters.f(statement.getLong(1).toInt())
                        val _tmpOutput = Data.Companion.a(statement.getBlob(2))
                        val _tmpRunAttemptCount = statement.getLong(3).toInt()
                        val _tmpGeneration = statement.getLong(4).toInt()
                        val _tmpNextScheduleTimeOverride = statement.getLong(14)
                        val _tmpNextScheduleTimeOverrideGeneration = statement.getLong(15)
                        val _tmpInitialDelay = statement.getLong(16)
                        val _tmpBackoffPolicy = WorkTypeConverters.c(statement.getLong(17).toInt())
                        val _tmpBackoffDelayDuration = statement.getLong(18)
                        val _tmpPeriodStartTime = statement.getLong(19)
                        val _tmpMinimumRetentionDuration = statement.getLong(20).toInt()
                        val _tmpScheduleRequestedAt = statement.getLong(21)
                        val _tmpRunInForeground = statement.getLong(22).toInt()
                        val _tmpNetworkType = WorkTypeConverters.d(statement.getLong(5).toInt())
                        val _tmpNetworkRequestCompat = WorkTypeConverters.j(statement.getBlob(6))
                        var _tmp: Boolean
                        // A non-zero integer column counts as true.
                        _tmp = statement.getLong(7).toInt() != 0
                        val _tmpRequiresCharging = _tmp
                        _tmp = statement.getLong(8).toInt() != 0
                        val _tmpRequiresDeviceIdle = _tmp
                        _tmp = statement.getLong(9).toInt() != 0
                        val _tmpRequiresBatteryNotLow = _tmp
                        _tmp = statement.getLong(10).toInt() != 0
                        val _tmpRequiresStorageNotLow = _tmp
                        val _tmpTriggerContentUpdateDelay = statement.getLong(11)
                        val _tmpTriggerMaxContentDelay = statement.getLong(12)
                        val _tmpContentUriTriggers = WorkTypeConverters.a(statement.getBlob(13))
                        val _tmpConstraints = Constraints(_tmpNetworkRequestCompat, _tmpNetworkType, _tmpRequiresCharging, _tmpRequiresDeviceIdle, _tmpRequiresBatteryNotLow, _tmpRequiresStorageNotLow, _tmpTriggerContentUpdateDelay, _tmpTriggerMaxContentDelay, _tmpContentUriTriggers)
                        // getValue cannot fail here because the first pass added every column-0 id
                        // to both maps.
                        val _collectionTags = map.getValue(statement.q0(0))
                        val _collectionProgress = map2.getValue(statement.q0(0))
                        val _item: WorkSpec.WorkInfoPojo
                        _item =
                            WorkSpec.WorkInfoPojo(_tmpId, _tmpState, _tmpOutput, _tmpNextScheduleTimeOverride, _tmpNextScheduleTimeOverrideGeneration, _tmpInitialDelay, _tmpConstraints, _tmpRunAttemptCount, _tmpBackoffPolicy, _tmpBackoffDelayDuration, _tmpPeriodStartTime, _tmpMinimumRetentionDuration, _tmpGeneration, _tmpScheduleRequestedAt, _tmpRunInForeground, _collectionTags, _collectionProgress)
                        _tmpList.add(_item)
                    }
                    return _tmpList
                } finally {
                    // The statement is closed on every path, including the normal return of the
                    // list.
                    statement.close()
                }
            }
        }


    }
}
