/*
 * Runs one of five prepared SQLite queries on the connection passed to invoke and returns every
 * matching row as an ArrayList of row objects. The constructor fixes both the query, through
 * queryType, and the single value bound to its placeholder, through queryArgument, so an instance
 * runs the same query each time. Each branch follows the same path: prepare the SQL, bind the
 * value, resolve every column index by name, step through the rows building one object per row,
 * and close the statement in a finally block. Types 0 to 3 read into CrashItem, FeedbackItem,
 * HistoryItem and PurchaseItem; any other value reads the workspec table into WorkSpec objects.
 */
package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters

import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

/**
 * queryArgument means a row id for types 0 and 1, an exclusive upper bound on a creation time for
 * types 2 and 3, and an inclusive lower bound on last_enqueue_time for every other type.
 */
class DatabaseQueryFunction2(
  val queryArgument: Long,
  val queryType: Int
) : (Any?) -> Any {
  /**
   * The argument must be a SQLiteConnection or the cast throws ClassCastException; only the
   * statement is closed here, and the connection is left as the caller gave it. Any queryType
   * outside 0 to 3, including negatives, falls through to the workspec query.
   */
  override fun invoke(argument: Any?): Any {
    when (queryType) {
      0 -> {
        val connection = argument as SQLiteConnection
        // Matches rows whose id equals queryArgument; if none match, the loop never runs and an
        // empty list comes back.
        val stmt = connection.prepare("SELECT * FROM crash_report WHERE id = ? ORDER BY timestamp ASC")
        try {
          // Placeholders are numbered from 1, so this binds the only ? in the SQL.
          stmt.bindLong(1, queryArgument)
          // Indices are looked up once, before the loop, and reused for every row; a missing
          // column makes the lookup throw before any row is read.
          val idIndex = getColumnIndexOrThrow(stmt, "id")
          val timestampIndex = getColumnIndexOrThrow(stmt, "timestamp")
          val appVersionIndex = getColumnIndexOrThrow(stmt, "app_version")
          val deviceIdIndex = getColumnIndexOrThrow(stmt, "device_id")
          val priorityIndex = getColumnIndexOrThrow(stmt, "priority")
          val tagIndex = getColumnIndexOrThrow(stmt, "tag")
          val messageIndex = getColumnIndexOrThrow(stmt, "message")
          val eventTypeIndex = getColumnIndexOrThrow(stmt, "event_type")
          val deviceIndex = getColumnIndexOrThrow(stmt, "device")
          val osIndex = getColumnIndexOrThrow(stmt, "os")
          val keyDataIndex = getColumnIndexOrThrow(stmt, "key_data")
          val stacktraceIndex = getColumnIndexOrThrow(stmt, "stacktrace")
          val items = ArrayList<CrashItem>()
          // step returns true while a row is available and false after the last one, ending the
          // loop.
          while (stmt.step()) {
            // Arguments are positional and must follow CrashItem's constructor order. priority is
            // stored as a 64-bit integer and narrowed with toInt, which keeps only the low 32
            // bits, so 4294967297 would become 1.
            items.add(CrashItem(stmt.getLong(idIndex), stmt.getLong(timestampIndex), stmt.getText(appVersionIndex), stmt.getText(deviceIdIndex), stmt.getLong(priorityIndex).toInt(), stmt.getText(tagIndex), stmt.getText(messageIndex), stmt.getText(eventTypeIndex), stmt.getText(deviceIndex), stmt.getText(osIndex), stmt.getText(keyDataIndex), stmt.getText(stacktraceIndex)))
          }
          return items
        } finally {
          // Runs whether the mapping succeeds or throws, so a failed column lookup or cast does
          // not leave the statement open.
          stmt.close()
        }
      }
      1 -> {
        val connection = argument as SQLiteConnection
        // Matching rows are ordered by channel_id, then feedback_id, and among rows equal on both
        // by created with the newest first.
        val stmt = connection.prepare("SELECT * FROM feedback WHERE id = ? ORDER BY channel_id ASC, feedback_id ASC, created DESC")
        try {
          stmt.bindLong(1, queryArgument)
          val idIndex = getColumnIndexOrThrow(stmt, "id")
          val createdIndex = getColumnIndexOrThrow(stmt, "created")
          val directionIndex = getColumnIndexOrThrow(stmt, "direction")
          val channelIdIndex = getColumnIndexOrThrow(stmt, "channel_id")
          val titleIndex = getColumnIndexOrThrow(stmt, "title")
          val feedbackIdIndex = getColumnIndexOrThrow(stmt, "feedback_id")
          val feedbackStatusIndex = getColumnIndexOrThrow(stmt, "feedback_status")
          val bodyIndex = getColumnIndexOrThrow(stmt, "body")
          val badgeIndex = getColumnIndexOrThrow(stmt, "badge")
          val readIndex = getColumnIndexOrThrow(stmt, "read")
          val items = ArrayList<FeedbackItem>()
          while (stmt.step()) {
            // direction is narrowed from Long to Int; every other column except id and created is
            // read as text, including badge and read.
            items.add(FeedbackItem(stmt.getLong(idIndex), stmt.getLong(createdIndex), stmt.getLong(directionIndex).toInt(), stmt.getText(channelIdIndex), stmt.getText(titleIndex), stmt.getText(feedbackIdIndex), stmt.getText(feedbackStatusIndex), stmt.getText(bodyIndex), stmt.getText(badgeIndex), stmt.getText(readIndex)))
          }
          return items
        } finally {
          stmt.close()
        }
      }
      2 -> {
        val connection = argument as SQLiteConnection
        // The bound is strict: with queryArgument 1000, a row whose created_at is 999 is returned
        // and one at 1000 is not. No ORDER BY is given, so row order is not fixed by this SQL.
        val stmt = connection.prepare("SELECT * FROM history WHERE created_at < ?")
        try {
          stmt.bindLong(1, queryArgument)
          val idIndex = getColumnIndexOrThrow(stmt, "id")
          val cardNumberIndex = getColumnIndexOrThrow(stmt, "card_number")
          val balanceIndex = getColumnIndexOrThrow(stmt, "balance")
          val lastTransitTimeIndex = getColumnIndexOrThrow(stmt, "last_transit_time")
          val operationIndex = getColumnIndexOrThrow(stmt, "operation")
          val dcIdIndex = getColumnIndexOrThrow(stmt, "dc_id")
          val createdAtIndex = getColumnIndexOrThrow(stmt, "created_at")
          val orderIdIndex = getColumnIndexOrThrow(stmt, "order_id")
          val sessionIdIndex = getColumnIndexOrThrow(stmt, "session_id")
          val sectorIndex = getColumnIndexOrThrow(stmt, "sector")
          val transportIndex = getColumnIndexOrThrow(stmt, "transport")
          val validatorIndex = getColumnIndexOrThrow(stmt, "validator")
          val activeTicketsIndex = getColumnIndexOrThrow(stmt, "active_tickets")
          val exceptionDataIndex = getColumnIndexOrThrow(stmt, "exception_data")
          val items = ArrayList<HistoryItem>()
          while (stmt.step()) {
            // Only transport, validator, active_tickets and exception_data are checked with isNull
            // and passed as null when the column holds SQL NULL; the other columns are read
            // directly. operation, dc_id and sector are narrowed to Int.
            items.add(HistoryItem(stmt.getLong(idIndex), stmt.getText(cardNumberIndex), stmt.getLong(balanceIndex), stmt.getLong(lastTransitTimeIndex), stmt.getLong(operationIndex).toInt(), stmt.getLong(dcIdIndex).toInt(), stmt.getLong(createdAtIndex), stmt.getText(orderIdIndex), stmt.getText(sessionIdIndex), stmt.getLong(sectorIndex).toInt(), if (stmt.isNull(transportIndex)) null else stmt.getText(transportIndex), if (stmt.isNull(validatorIndex)) null else stmt.getText(validatorIndex), if (stmt.isNull(activeTicketsIndex)) null else stmt.getText(activeTicketsIndex), if (stmt.isNull(exceptionDataIndex)) null else stmt.getText(exceptionDataIndex)))
          }
          return items
        } finally {
          stmt.close()
        }
      }
      3 -> {
        val connection = argument as SQLiteConnection
        // Same strict bound as the history query, applied to created: rows created exactly at
        // queryArgument are excluded, and no order is imposed.
        val stmt = connection.prepare("SELECT * FROM purchase WHERE created < ?")
        try {
          stmt.bindLong(1, queryArgument)
          val idIndex = getColumnIndexOrThrow(stmt, "id")
          val cardNumberIndex = getColumnIndexOrThrow(stmt, "card_number")
          val createdIndex = getColumnIndexOrThrow(stmt, "created")
          val orderIdIndex = getColumnIndexOrThrow(stmt, "order_id")
          val ticketCodeIndex = getColumnIndexOrThrow(stmt, "ticket_code")
          val serviceIdIndex = getColumnIndexOrThrow(stmt, "service_id")
          val ticketNameIndex = getColumnIndexOrThrow(stmt, "ticket_name")
          val priceIndex = getColumnIndexOrThrow(stmt, "price")
          val descIndex = getColumnIndexOrThrow(stmt, "desc")
          val transactionIdIndex = getColumnIndexOrThrow(stmt, "transaction_id")
          val refundDataIndex = getColumnIndexOrThrow(stmt, "refund_data")
          val items = ArrayList<PurchaseItem>()
          while (stmt.step()) {
            // ticket_code is narrowed to Int while price is read as text, in the positions
            // PurchaseItem's constructor takes them.
            items.add(PurchaseItem(stmt.getLong(idIndex), stmt.getText(cardNumberIndex), stmt.getLong(createdIndex), stmt.getText(orderIdIndex), stmt.getLong(ticketCodeIndex).toInt(), stmt.getText(serviceIdIndex), stmt.getText(ticketNameIndex), stmt.getText(priceIndex), stmt.getText(descIndex), stmt.getText(transactionIdIndex), stmt.getText(refundDataIndex)))
          }
          return items
        } finally {
          stmt.close()
        }
      }
      else -> {
        val connection = argument as SQLiteConnection
        // last_enqueue_time >= ? is inclusive, so a spec enqueued exactly at queryArgument is
        // kept; only rows whose state code is 2, 3 or 5 pass, and the latest enqueue time comes
        // first.
        val stmt = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
        try {
          stmt.bindLong(1, queryArgument)
          val idIndex = getColumnIndexOrThrow(stmt, "id")
          val stateIndex = getColumnIndexOrThrow(stmt, "state")
          val workerClassNameIndex = getColumnIndexOrThrow(stmt, "worker_class_name")
          val inputMergerClassNameIndex = getColumnIndexOrThrow(stmt, "input_merger_class_name")
          val inputIndex = getColumnIndexOrThrow(stmt, "input")
          val outputIndex = getColumnIndexOrThrow(stmt, "output")
          val initialDelayIndex = getColumnIndexOrThrow(stmt, "initial_delay")
          val intervalDurationIndex = getColumnIndexOrThrow(stmt, "interval_duration")
          val flexDurationIndex = getColumnIndexOrThrow(stmt, "flex_duration")
          val runAttemptCountIndex = getColumnIndexOrThrow(stmt, "run_attempt_count")
          val backoffPolicyIndex = getColumnIndexOrThrow(stmt, "backoff_policy")
          val backoffDelayDurationIndex = getColumnIndexOrThrow(stmt, "backoff_delay_duration")
          val lastEnqueueTimeIndex = getColumnIndexOrThrow(stmt, "last_enqueue_time")
          val minimumRetentionDurationIndex = getColumnIndexOrThrow(stmt, "minimum_retention_duration")
          val scheduleRequestedAtIndex = getColumnIndexOrThrow(stmt, "schedule_requested_at")
          val runInForegroundIndex = getColumnIndexOrThrow(stmt, "run_in_foreground")
          val outOfQuotaPolicyIndex = getColumnIndexOrThrow(stmt, "out_of_quota_policy")
          val periodCountIndex = getColumnIndexOrThrow(stmt, "period_count")
          val generationIndex = getColumnIndexOrThrow(stmt, "generation")
          val nextScheduleTimeOverrideIndex = getColumnIndexOrThrow(stmt, "next_schedule_time_override")
          val nextScheduleTimeOverrideGenerationIndex = getColumnIndexOrThrow(stmt, "next_schedule_time_override_generation")
          val stopReasonIndex = getColumnIndexOrThrow(stmt, "stop_reason")
          val traceTagIndex = getColumnIndexOrThrow(stmt, "trace_tag")
          val backoffOnSystemInterruptionsIndex = getColumnIndexOrThrow(stmt, "backoff_on_system_interruptions")
          val requiredNetworkTypeIndex = getColumnIndexOrThrow(stmt, "required_network_type")
          val requiredNetworkRequestIndex = getColumnIndexOrThrow(stmt, "required_network_request")
          val requiresChargingIndex = getColumnIndexOrThrow(stmt, "requires_charging")
          val requiresDeviceIdleIndex = getColumnIndexOrThrow(stmt, "requires_device_idle")
          val requiresBatteryNotLowIndex = getColumnIndexOrThrow(stmt, "requires_battery_not_low")
          val requiresStorageNotLowIndex = getColumnIndexOrThrow(stmt, "requires_storage_not_low")
          val triggerContentUpdateDelayIndex = getColumnIndexOrThrow(stmt, "trigger_content_update_delay")
          val triggerMaxContentDelayIndex = getColumnIndexOrThrow(stmt, "trigger_max_content_delay")
          val contentUriTriggersIndex = getColumnIndexOrThrow(stmt, "content_uri_triggers")
          val workSpecs = ArrayList<WorkSpec>()
          while (stmt.step()) {
            val id: String = stmt.getText(idIndex)
            // The stored integer is mapped back to the state enum through WorkTypeConverters, the
            // same path used below for backoffPolicy, outOfQuotaPolicy and requiredNetworkType.
            val state = WorkTypeConverters.intToState(stmt.getLong(stateIndex).toInt())
            val workerClassName: String = stmt.getText(workerClassNameIndex)
            val inputMergerClassName: String = stmt.getText(inputMergerClassNameIndex)
            // input and output are stored as serialized Data blobs and rebuilt with
            // Data.fromByteArray.
            val input = Data.fromByteArray(stmt.getBlob(inputIndex))
            val output = Data.fromByteArray(stmt.getBlob(outputIndex))
            val initialDelay = stmt.getLong(initialDelayIndex)
            val intervalDuration = stmt.getLong(intervalDurationIndex)
            val flexDuration = stmt.getLong(flexDurationIndex)
            val runAttemptCount = stmt.getLong(runAttemptCountIndex).toInt()
            val backoffPolicy = WorkTypeConverters.intToBackoffPolicy(stmt.getLong(backoffPolicyIndex).toInt())
            val backoffDelayDuration = stmt.getLong(backoffDelayDurationIndex)
            val lastEnqueueTime = stmt.getLong(lastEnqueueTimeIndex)
            val minimumRetentionDuration = stmt.getLong(minimumRetentionDurationIndex)
            val scheduleRequestedAt = stmt.getLong(scheduleRequestedAtIndex)
            // Booleans are stored as integers: 0 gives false and any other value, such as 2, gives
            // true.
            val runInForeground = stmt.getLong(runInForegroundIndex).toInt() != 0
            val outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy(stmt.getLong(outOfQuotaPolicyIndex).toInt())
            val periodCount = stmt.getLong(periodCountIndex).toInt()
            val generation = stmt.getLong(generationIndex).toInt()
            val nextScheduleTimeOverride = stmt.getLong(nextScheduleTimeOverrideIndex)
            val nextScheduleTimeOverrideGeneration = stmt.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
            val stopReason = stmt.getLong(stopReasonIndex).toInt()
            val traceTag = if (stmt.isNull(traceTagIndex)) null else stmt.getText(traceTagIndex)
            // backoff_on_system_interruptions is nullable, so it is kept three-valued: SQL NULL
            // stays null, 0 becomes false, and any nonzero value becomes true.
            val backoffOnSystemInterruptionsValue: Int? =
              if (stmt.isNull(backoffOnSystemInterruptionsIndex)) null else stmt.getLong(backoffOnSystemInterruptionsIndex).toInt()
            val backoffOnSystemInterruptions = if (backoffOnSystemInterruptionsValue != null) backoffOnSystemInterruptionsValue != 0 else null
            val requiredNetworkType = WorkTypeConverters.intToNetworkType(stmt.getLong(requiredNetworkTypeIndex).toInt())
            val requiredNetworkRequest = WorkTypeConverters.j(stmt.getBlob(requiredNetworkRequestIndex))
            val requiresCharging = stmt.getLong(requiresChargingIndex).toInt() != 0
            val requiresDeviceIdle = stmt.getLong(requiresDeviceIdleIndex).toInt() != 0
            val requiresBatteryNotLow = stmt.getLong(requiresBatteryNotLowIndex).toInt() != 0
            val requiresStorageNotLow = stmt.getLong(requiresStorageNotLowIndex).toInt() != 0
            val triggerContentUpdateDelay = stmt.getLong(triggerContentUpdateDelayIndex)
            val triggerMaxContentDelay = stmt.getLong(triggerMaxContentDelayIndex)
            // content_uri_triggers is a blob decoded into a set of triggers.
            val contentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(stmt.getBlob(contentUriTriggersIndex))
            // The nine constraint fields are gathered into one Constraints object because WorkSpec
            // takes them as a single argument; both constructors are called positionally, so their
            // argument order matters.
            val constraints = Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers)
            val workSpec = WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions)
            workSpecs.add(workSpec)
          }
          // As in the other branches, the list is returned from inside try, so the finally block
          // closes the statement after the result is built.
          return workSpecs
        } finally {
          stmt.close()
        }
      }
    }
  }
}
