/*
 * Turns a kind code and an integer key into a list of row objects read from an SQLite connection,
 * acting as a function that takes the connection. Kinds 0, 1 and 2 fetch code, gate and line rows
 * whose id column equals key, and every other kind reads workspec rows, with key setting how many
 * may come back. Each branch prepares one statement, binds key to its single parameter, gets
 * column indexes once, builds one object per row in a loop that runs while A0 returns true, and
 * closes the statement in a finally block. Nothing is kept between calls, so one instance can be
 * invoked again on another connection.
 */
package unnamed

import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import by.sydetro.android.troika.troikasdk.db.data.CodeItem
import by.sydetro.android.troika.troikasdk.db.data.GateItem
import by.sydetro.android.troika.troikasdk.db.data.LineItem

/**
 * Runs one parameterized query chosen by kind, binding key as its only argument. It returns one
 * mapped object per row, or an empty list when nothing matches. The station query it once held
 * (kind 3) stands in StationDao_Impl.getByLineId.
 */
class DatabaseQueryFunction(
    val key: Int,
    val kind: Int
) : Function1<SQLiteConnection, List<Any?>> {

    /**
     * The list is built fresh on each call, and a query that matches no rows yields an empty list,
     * not null.
     */
    override fun invoke(connection: SQLiteConnection): List<Any?> {
        return when (kind) {
            0 -> {
                // Every row returned has code_id equal to key, so the first sort term always ties
                // and rows come out by ascending priority; rows with priority 3 and 1 come back as
                // 1, then 3.
                val statement = connection.prepare("SELECT * FROM code WHERE code_id = ? ORDER BY code_id ASC, priority  ASC")
                try {
                    // SQLite numbers its parameters from 1; key is widened to Long for binding, so
                    // a negative key binds as it is.
                    statement.bindLong(1, key.toLong())
                    // Each index comes from SQLiteStatementUtil.c called with a column name, once
                    // before the loop, and is reused for every row.
                    val idIndex = SQLiteStatementUtil.c(statement, "id")
                    val codeIdIndex = SQLiteStatementUtil.c(statement, "code_id")
                    val stationIdIndex = SQLiteStatementUtil.c(statement, "station_id")
                    val priorityIndex = SQLiteStatementUtil.c(statement, "priority")
                    val items = ArrayList<Any>()
                    // Each pass while A0 returns true adds one CodeItem; if the first call returns
                    // false, the empty list is returned.
                    while (statement.A0()) {
                        items.add(
                            CodeItem(
                                statement.getLong(idIndex),
                                statement.getLong(codeIdIndex).toInt(),
                                statement.getLong(stationIdIndex).toInt(),
                                statement.getLong(priorityIndex).toInt()
                            )
                        )
                    }
                    // The list is the value of the try block, so it is returned after finally has
                    // closed the statement.
                    items
                } finally {
                    // Closing in finally runs both on success and when a read or a constructor
                    // throws, so the prepared statement is released either way.
                    statement.close()
                }
            }
            1 -> {
                // Gate rows follow the same plan as code rows: filter on gate_id, order by
                // ascending priority, and read the same four-column layout.
                val statement = connection.prepare("SELECT * FROM gate WHERE gate_id = ? ORDER BY gate_id ASC, priority  ASC")
                try {
                    statement.bindLong(1, key.toLong())
                    val idIndex = SQLiteStatementUtil.c(statement, "id")
                    val gateIdIndex = SQLiteStatementUtil.c(statement, "gate_id")
                    val stationIdIndex = SQLiteStatementUtil.c(statement, "station_id")
                    val priorityIndex = SQLiteStatementUtil.c(statement, "priority")
                    val items = ArrayList<Any>()
                    while (statement.A0()) {
                        items.add(
                            GateItem(
                                statement.getLong(idIndex),
                                statement.getLong(gateIdIndex).toInt(),
                                statement.getLong(stationIdIndex).toInt(),
                                statement.getLong(priorityIndex).toInt()
                            )
                        )
                    }
                    items
                } finally {
                    statement.close()
                }
            }
            2 -> {
                // Only line_id orders these rows, and all of them match key, so rows sharing one
                // line_id come back in an order the query does not fix.
                val statement = connection.prepare("SELECT * FROM line WHERE line_id = ? ORDER BY line_id")
                try {
                    statement.bindLong(1, key.toLong())
                    val idIndex = SQLiteStatementUtil.c(statement, "id")
                    val lineIdIndex = SQLiteStatementUtil.c(statement, "line_id")
                    val lineNameIndex = SQLiteStatementUtil.c(statement, "line_name")
                    val lineColorIndex = SQLiteStatementUtil.c(statement, "line_color")
                    val items = ArrayList<Any>()
                    while (statement.A0()) {
                        // LineItem takes its arguments in a different order from the index
                        // lookups: name, color, line_id narrowed to Int, then id as Long.
                        items.add(
                            LineItem(
                                statement.q0(lineNameIndex),
                                statement.q0(lineColorIndex),
                                statement.getLong(lineIdIndex).toInt(),
                                statement.getLong(idIndex)
                            )
                        )
                    }
                    items
                } finally {
                    statement.close()
                }
            }
            else -> {
                // The LIMIT is key minus the count of rows whose schedule_requested_at is not -1,
                // whose content_uri_triggers has length 0 and whose state is not 2, 3 or 5,
                // floored at 0. With key 20 and 5 such rows, at most 15 rows come back, lowest
                // last_enqueue_time first; with key 3 and 5 such rows, the limit is 0 and the list
                // is empty.
                val query = "SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 ORDER BY last_enqueue_time LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))"
                val statement = connection.prepare(query)
                try {
                    // The only parameter is the ? inside the LIMIT subquery, so key sets the row
                    // budget rather than filtering by id.
                    statement.bindLong(1, key.toLong())
                    // The 33 indexes are fetched once, before the loop, and each names a column of
                    // workspec.
                    val idIndex = SQLiteStatementUtil.c(statement, "id")
                    val stateIndex = SQLiteStatementUtil.c(statement, "state")
                    val workerClassNameIndex = SQLiteStatementUtil.c(statement, "worker_class_name")
                    val inputMergerClassNameIndex = SQLiteStatementUtil.c(statement, "input_merger_class_name")
                    val inputIndex = SQLiteStatementUtil.c(statement, "input")
                    val outputIndex = SQLiteStatementUtil.c(statement, "output")
                    val initialDelayIndex = SQLiteStatementUtil.c(statement, "initial_delay")
                    val intervalDurationIndex = SQLiteStatementUtil.c(statement, "interval_duration")
                    val flexDurationIndex = SQLiteStatementUtil.c(statement, "flex_duration")
                    val runAttemptCountIndex = SQLiteStatementUtil.c(statement, "run_attempt_count")
                    val backoffPolicyIndex = SQLiteStatementUtil.c(statement, "backoff_policy")
                    val backoffDelayDurationIndex = SQLiteStatementUtil.c(statement, "backoff_delay_duration")
                    val lastEnqueueTimeIndex = SQLiteStatementUtil.c(statement, "last_enqueue_time")
                    val minimumRetentionDurationIndex = SQLiteStatementUtil.c(statement, "minimum_retention_duration")
                    val scheduleRequestedAtIndex = SQLiteStatementUtil.c(statement, "schedule_requested_at")
                    val runInForegroundIndex = SQLiteStatementUtil.c(statement, "run_in_foreground")
                    val outOfQuotaPolicyIndex = SQLiteStatementUtil.c(statement, "out_of_quota_policy")
                    val periodCountIndex = SQLiteStatementUtil.c(statement, "period_count")
                    val generationIndex = SQLiteStatementUtil.c(statement, "generation")
                    val nextScheduleTimeOverrideIndex = SQLiteStatementUtil.c(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationIndex = SQLiteStatementUtil.c(statement, "next_schedule_time_override_generation")
                    val stopReasonIndex = SQLiteStatementUtil.c(statement, "stop_reason")
                    val traceTagIndex = SQLiteStatementUtil.c(statement, "trace_tag")
                    val backoffOnSystemInterruptionsIndex = SQLiteStatementUtil.c(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeIndex = SQLiteStatementUtil.c(statement, "required_network_type")
                    val requiredNetworkRequestIndex = SQLiteStatementUtil.c(statement, "required_network_request")
                    val requiresChargingIndex = SQLiteStatementUtil.c(statement, "requires_charging")
                    val requiresDeviceIdleIndex = SQLiteStatementUtil.c(statement, "requires_device_idle")
                    val requiresBatteryNotLowIndex = SQLiteStatementUtil.c(statement, "requires_battery_not_low")
                    val requiresStorageNotLowIndex = SQLiteStatementUtil.c(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayIndex = SQLiteStatementUtil.c(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayIndex = SQLiteStatementUtil.c(statement, "trigger_max_content_delay")
                    val contentUriTriggersIndex = SQLiteStatementUtil.c(statement, "content_uri_triggers")
                    val items = ArrayList<Any>()
                    while (statement.A0()) {
                        // Most columns are read with no null check; only trace_tag and
                        // backoff_on_system_interruptions test isNull first.
                        val id = statement.q0(idIndex)
                        val stateInt = statement.getLong(stateIndex).toInt()
                        // The raw state number is handed to WorkTypeConverters.f, and its result,
                        // not the number, goes into the WorkSpec.
                        val state = WorkTypeConverters.f(stateInt)
                        val workerClassName = statement.q0(workerClassNameIndex)
                        val inputMergerClassName = statement.q0(inputMergerClassNameIndex)
                        val input = statement.getBlob(inputIndex)
                        // The input and output blobs each go through Data.Companion.a, and those
                        // results, not the raw bytes, are stored.
                        val inputData = Data.Companion.a(input)
                        val output = statement.getBlob(outputIndex)
                        val outputData = Data.Companion.a(output)
                        val initialDelay = statement.getLong(initialDelayIndex)
                        val intervalDuration = statement.getLong(intervalDurationIndex)
                        val flexDuration = statement.getLong(flexDurationIndex)
                        val runAttemptCount = statement.getLong(runAttemptCountIndex).toInt()
                        val backoffPolicyInt = statement.getLong(backoffPolicyIndex).toInt()
                        val backoffPolicy = WorkTypeConverters.c(backoffPolicyInt)
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationIndex)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeIndex)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationIndex)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtIndex)
                        val runInForegroundInt = statement.getLong(runInForegroundIndex).toInt()
                        // Flag columns count as true for any nonzero value, so 1 and 2 both give
                        // true and only 0 gives false.
                        val runInForeground = runInForegroundInt != 0
                        val outOfQuotaPolicyInt = statement.getLong(outOfQuotaPolicyIndex).toInt()
                        val outOfQuotaPolicy = WorkTypeConverters.e(outOfQuotaPolicyInt)
                        val periodCount = statement.getLong(periodCountIndex).toInt()
                        val generation = statement.getLong(generationIndex).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideIndex)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
                        val stopReason = statement.getLong(stopReasonIndex).toInt()
                        val traceTag = if (statement.isNull(traceTagIndex)) null else statement.q0(traceTagIndex)
                        val backoffOnSystemInterruptionsInt = if (statement.isNull(backoffOnSystemInterruptionsIndex)) null else statement.getLong(backoffOnSystemInterruptionsIndex).toInt()
                        // A null column stays null here, while 0 maps to false and any other
                        // number to true, so this field has three possible values.
                        val backoffOnSystemInterruptions = backoffOnSystemInterruptionsInt?.let { it != 0 }
                        val requiredNetworkTypeInt = statement.getLong(requiredNetworkTypeIndex).toInt()
                        val requiredNetworkType = WorkTypeConverters.d(requiredNetworkTypeInt)
                        val requiredNetworkRequestBlob = statement.getBlob(requiredNetworkRequestIndex)
                        val requiredNetworkRequest = WorkTypeConverters.j(requiredNetworkRequestBlob)
                        val requiresChargingInt = statement.getLong(requiresChargingIndex).toInt()
                        val requiresCharging = requiresChargingInt != 0
                        val requiresDeviceIdleInt = statement.getLong(requiresDeviceIdleIndex).toInt()
                        val requiresDeviceIdle = requiresDeviceIdleInt != 0
                        val requiresBatteryNotLowInt = statement.getLong(requiresBatteryNotLowIndex).toInt()
                        val requiresBatteryNotLow = requiresBatteryNotLowInt != 0
                        val requiresStorageNotLowInt = statement.getLong(requiresStorageNotLowIndex).toInt()
                        val requiresStorageNotLow = requiresStorageNotLowInt != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayIndex)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayIndex)
                        val contentUriTriggersBlob = statement.getBlob(contentUriTriggersIndex)
                        val contentUriTriggers = WorkTypeConverters.a(contentUriTriggersBlob)
                        // Constraints gets the network request first and the network type second,
                        // the reverse of the order they were read in, followed by the four flags,
                        // the two delays and the trigger set.
                        items.add(
                            WorkSpec(
                                id,
                                state,
                                workerClassName,
                                inputMergerClassName,
                                inputData,
                                outputData,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                Constraints(
                                    requiredNetworkRequest,
                                    requiredNetworkType,
                                    requiresCharging,
                                    requiresDeviceIdle,
                                    requiresBatteryNotLow,
                                    requiresStorageNotLow,
                                    triggerContentUpdateDelay,
                                    triggerMaxContentDelay,
                                    contentUriTriggers
                                ),
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                minimumRetentionDuration,
                                scheduleRequestedAt,
                                runInForeground,
                                outOfQuotaPolicy,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration,
                                stopReason,
                                traceTag,
                                backoffOnSystemInterruptions
                            )
                        )
                    }
                    items
                } finally {
                    // As in the other branches, closing in finally also covers a failure in any of
                    // the converter calls above.
                    statement.close()
                }
            }
        }
    }
}
