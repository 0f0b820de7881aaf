/*
 * Maps an integer kind to one of many small single-argument functions and runs that function on
 * the argument. Most kinds take a SQLiteConnection, prepare a fixed SELECT, step through every row
 * and build a list of row items, closing the statement in a finally block. The other kinds cast
 * the argument and return a derived value, such as a Context's base context, a NavDestination's
 * parent or id, a formatted map entry or a new view model. The kind is fixed at construction, so
 * one instance always runs the same branch, and the argument must have the type that branch casts
 * to.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.SingleProcessCoordinator
import androidx.datastore.preferences.core.Preferences
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import androidx.sqlite.SQLiteConnection

import by.sydetro.android.troika.troikasdk.db.data.CodeItem
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GateItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem

import com.google.firebase.sessions.FirebaseSessionsComponent

import java.io.File
import java.util.Arrays

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.a_2
import kotlinx.serialization.json.defer
import kotlinx.serialization.json.internal.printQuoted

/**
 * kind selects the branch in invoke on every call; a value matched by no numbered branch falls to
 * the else branch, which treats the argument as a NavDestination and returns its parent.
 */
class SwitchedFunction1(val kind: Int) : (Any?) -> Any? {
    /**
     * Most branches use a checked cast, so an argument of the wrong type throws ClassCastException
     * before any work is done; kinds 2 and 5 use only safe casts and return null instead.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Reads every history row; try is an expression here, so the list built inside it becomes
        // the branch's result.
        15 -> {
        // Rows come grouped by card number, newest created_at first within each card, with
        // session_id and balance breaking ties; the column positions in this SELECT fix the
        // indices read below.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `history`.`id` AS `id`, `history`.`card_number` AS `card_number`, `history`.`balance` AS `balance`, `history`.`last_transit_time` AS `last_transit_time`, `history`.`operation` AS `operation`, `history`.`dc_id` AS `dc_id`, `history`.`created_at` AS `created_at`, `history`.`order_id` AS `order_id`, `history`.`session_id` AS `session_id`, `history`.`sector` AS `sector`, `history`.`transport` AS `transport`, `history`.`validator` AS `validator`, `history`.`active_tickets` AS `active_tickets`, `history`.`exception_data` AS `exception_data` FROM history ORDER BY card_number, created_at DESC, session_id, balance")
        try {
            // Rows are appended in the order step returns them, so the list keeps the ORDER BY
            // order; an empty table gives an empty list.
            buildList {
                // step returns false once the last row has been read, which ends the loop.
                while (statement.step()) {
                    // getLong(...).toInt() keeps only the low 32 bits, so stored values outside
                    // the Int range wrap; nullable columns are checked with isNull first, and the
                    // rest are read directly.
                    add(HistoryItem(id = statement.getLong(0),
                                    cardNumber = statement.getText(1),
                                    balance = statement.getLong(2),
                                    lastTransitTime = statement.getLong(3),
                                    operation = statement.getLong(4).toInt(),
                                    dcId = statement.getLong(5).toInt(),
                                    createdAt = statement.getLong(6),
                                    orderId = statement.getText(7),
                                    sessionId = statement.getText(8),
                                    sector = statement.getLong(9).toInt(),
                                    transport = if (statement.isNull(10)) null else statement.getText(10),
                                    validator = if (statement.isNull(11)) null else statement.getText(11),
                                    activeTickets = if (statement.isNull(12)) null else statement.getText(12),
                                    exceptionData = if (statement.isNull(13)) null else statement.getText(13)))
                    }

                }
        } finally {
            // Closing in finally releases the prepared statement even when step or a getter
            // throws; in that case the partial list is dropped and the exception propagates to the
            // caller.
            statement.close()
            }
        }
        // Same columns, mapping and order as kind 15, but only rows that have a card number.
        14 -> {
        // card_number <> '' drops empty card numbers. Under SQL comparison rules it also drops
        // rows whose card_number is NULL, because the comparison is not true for NULL.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `history`.`id` AS `id`, `history`.`card_number` AS `card_number`, `history`.`balance` AS `balance`, `history`.`last_transit_time` AS `last_transit_time`, `history`.`operation` AS `operation`, `history`.`dc_id` AS `dc_id`, `history`.`created_at` AS `created_at`, `history`.`order_id` AS `order_id`, `history`.`session_id` AS `session_id`, `history`.`sector` AS `sector`, `history`.`transport` AS `transport`, `history`.`validator` AS `validator`, `history`.`active_tickets` AS `active_tickets`, `history`.`exception_data` AS `exception_data` FROM history WHERE card_number <> '' ORDER BY card_number, created_at DESC, session_id, balance")
        try {
            buildList {
                while (statement.step()) {
                    add(HistoryItem(id = statement.getLong(0),
                                    cardNumber = statement.getText(1),
                                    balance = statement.getLong(2),
                                    lastTransitTime = statement.getLong(3),
                                    operation = statement.getLong(4).toInt(),
                                    dcId = statement.getLong(5).toInt(),
                                    createdAt = statement.getLong(6),
                                    orderId = statement.getText(7),
                                    sessionId = statement.getText(8),
                                    sector = statement.getLong(9).toInt(),
                                    transport = if (statement.isNull(10)) null else statement.getText(10),
                                    validator = if (statement.isNull(11)) null else statement.getText(11),
                                    activeTickets = if (statement.isNull(12)) null else statement.getText(12),
                                    exceptionData = if (statement.isNull(13)) null else statement.getText(13)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        // Returns distinct transit records rather than whole history rows.
        16 -> {
        // The empty-string constants fill the columns HistoryItem needs but this query does not
        // fetch. DISTINCT compares all selected columns, and the constants are equal in every row,
        // so duplicates are judged on card_number, last_transit_time, sector, transport and
        // validator. Only rows with a positive transit time and a non-empty, non-NULL validator
        // pass, newest transit first.
        val statement = (p1 as SQLiteConnection).prepare("SELECT DISTINCT card_number, last_transit_time, sector, transport, validator, '' as id, '' as balance, '' as operation, '' as dc_id, '' as created_at, '' as order_id, '' as session_id, '' as active_tickets, '' as exception_data FROM history WHERE last_transit_time > 0 and validator <> '' ORDER BY last_transit_time DESC, card_number")
        try {
            buildList {
                while (statement.step()) {
                    // The indices follow this query's column order, not the field order of kinds
                    // 14 and 15. SQLite converts the '' constants to 0 for getLong and returns ""
                    // for getText, so id, balance, operation, dcId and createdAt come back as 0,
                    // and orderId and sessionId as empty strings.
                    add(HistoryItem(cardNumber = statement.getText(0),
                                    lastTransitTime = statement.getLong(1),
                                    sector = statement.getLong(2).toInt(),
                                    transport = if (statement.isNull(3)) null else statement.getText(3),
                                    validator = if (statement.isNull(4)) null else statement.getText(4),
                                    id = statement.getLong(5),
                                    balance = statement.getLong(6),
                                    operation = statement.getLong(7).toInt(),
                                    dcId = statement.getLong(8).toInt(),
                                    createdAt = statement.getLong(9),
                                    orderId = statement.getText(10),
                                    sessionId = statement.getText(11),
                                    activeTickets = if (statement.isNull(12)) null else statement.getText(12),
                                    exceptionData = if (statement.isNull(13)) null else statement.getText(13)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        13 -> {
        // Gate rows are sorted by gate_id and, within one gate_id, by ascending priority, so the
        // smallest priority value comes first for each gate.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `gate`.`id` AS `id`, `gate`.`gate_id` AS `gate_id`, `gate`.`station_id` AS `station_id`, `gate`.`priority` AS `priority` FROM gate ORDER BY gate_id ASC, priority  ASC")
        try {
            buildList {
                while (statement.step()) {
                    add(GateItem(id = statement.getLong(0),
                                 gateId = statement.getLong(1).toInt(),
                                 stationId = statement.getLong(2).toInt(),
                                 priority = statement.getLong(3).toInt()))
                    }

                }
        } finally {
            statement.close()
            }
        }
        12 -> {
        // Expects a Pair whose first element is a String and returns that element; the second
        // element is ignored.
        val pair = p1 as Pair<*, *>
        pair.first as String
        }
        11 -> {
        // Ignores the argument and builds a new view model on every call.
        FragmentNavigator.ClearEntryStateViewModel()
        }
        10 -> {
        val throwable = p1 as CorruptionException
        // The argument must be a CorruptionException; the branch returns whatever c returns for
        // it.
        FirebaseSessionsComponent.MainModule.c(throwable)
        }
        9 -> {
        val file = p1 as File

        // canonicalFile resolves relative segments and symbolic links first, so two File objects
        // that name the same file by different paths give coordinators built on the same path
        // string; resolving can throw IOException.
        val absolutePath = file.canonicalFile.absolutePath

        SingleProcessCoordinator(absolutePath)
        }
        8 -> {
        // Returns only unread feedback, where read is stored as the text 'N'; rows sort by
        // channel, then feedback id, then newest created first.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `feedback`.`id` AS `id`, `feedback`.`created` AS `created`, `feedback`.`direction` AS `direction`, `feedback`.`channel_id` AS `channel_id`, `feedback`.`title` AS `title`, `feedback`.`feedback_id` AS `feedback_id`, `feedback`.`feedback_status` AS `feedback_status`, `feedback`.`body` AS `body`, `feedback`.`badge` AS `badge`, `feedback`.`read` AS `read` FROM feedback WHERE read = 'N' ORDER BY channel_id ASC, feedback_id ASC, created DESC")
        try {
            buildList {
                while (statement.step()) {
                    add(FeedbackItem(id = statement.getLong(0),
                                     created = statement.getLong(1),
                                     direction = statement.getLong(2).toInt(),
                                     channelId = statement.getText(3),
                                     title = statement.getText(4),
                                     feedbackId = statement.getText(5),
                                     feedbackStatus = statement.getText(6),
                                     body = statement.getText(7),
                                     badge = statement.getText(8),
                                     read = statement.getText(9)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        7 -> {
        // Uses the same mapping as kind 8 but without the read filter, so read and unread rows
        // both come back in the same order.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `feedback`.`id` AS `id`, `feedback`.`created` AS `created`, `feedback`.`direction` AS `direction`, `feedback`.`channel_id` AS `channel_id`, `feedback`.`title` AS `title`, `feedback`.`feedback_id` AS `feedback_id`, `feedback`.`feedback_status` AS `feedback_status`, `feedback`.`body` AS `body`, `feedback`.`badge` AS `badge`, `feedback`.`read` AS `read` FROM feedback ORDER BY channel_id ASC, feedback_id ASC, created DESC")
        try {
            buildList {
                while (statement.step()) {
                    add(FeedbackItem(id = statement.getLong(0),
                                     created = statement.getLong(1),
                                     direction = statement.getLong(2).toInt(),
                                     channelId = statement.getText(3),
                                     title = statement.getText(4),
                                     feedbackId = statement.getText(5),
                                     feedbackStatus = statement.getText(6),
                                     body = statement.getText(7),
                                     badge = statement.getText(8),
                                     read = statement.getText(9)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        6 -> {
        // There is no ORDER BY, so the list follows whatever order SQLite returns the fps rows in.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `fps`.`bankSchema` AS `bankSchema`, `fps`.`bankName` AS `bankName`, `fps`.`logoURL` AS `logoURL`, `fps`.`package_name` AS `package_name`, `fps`.`recurrentOrderId` AS `recurrentOrderId`, `fps`.`intent` AS `intent` FROM fps")
        try {
            buildList {
                while (statement.step()) {
                    add(FPSItem(bankSchema = statement.getText(0),
                                bankName = statement.getText(1),
                                logoURL = statement.getText(2),
                                packageName = statement.getText(3),
                                recurrentOrderId = statement.getText(4),
                                // the stored intent column is read, but an empty Intent is used
                                intent = statement.getText(5).let { Intent() }))
                    }

                }
        } finally {
            statement.close()
            }
        }
        // Returns the argument when it is an ExecutorCoroutineDispatcher and null for anything
        // else, including null.
        5 -> {
        (p1 as? ExecutorCoroutineDispatcher)
        }
        4 -> {
        // Formats an entry as "key : value". An object array value is expanded with
        // Arrays.toString, so key "ids" with arrayOf("a", "b") gives "ids : [a, b]". Other values
        // are joined through their string form, and a null value gives "null".
        val entry = p1 as Map.Entry<*, *>
        (entry.key as String) + " : " + entry.value.let { if (it is Array<*>) Arrays.toString(it) else it }
        }
        3 -> {
        // Returns crash reports oldest first by timestamp; every column is read as non-null, and
        // every text column goes through getText.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `crash_report`.`id` AS `id`, `crash_report`.`timestamp` AS `timestamp`, `crash_report`.`app_version` AS `app_version`, `crash_report`.`device_id` AS `device_id`, `crash_report`.`priority` AS `priority`, `crash_report`.`tag` AS `tag`, `crash_report`.`message` AS `message`, `crash_report`.`event_type` AS `event_type`, `crash_report`.`device` AS `device`, `crash_report`.`os` AS `os`, `crash_report`.`key_data` AS `key_data`, `crash_report`.`stacktrace` AS `stacktrace` FROM crash_report ORDER BY timestamp ASC")
        try {
            buildList {
                while (statement.step()) {
                    add(CrashItem(id = statement.getLong(0),
                                  timestamp = statement.getLong(1),
                                  appVersion = statement.getText(2),
                                  deviceId = statement.getText(3),
                                  priority = statement.getLong(4).toInt(),
                                  tag = statement.getText(5),
                                  message = statement.getText(6),
                                  eventType = statement.getText(7),
                                  device = statement.getText(8),
                                  os = statement.getText(9),
                                  keyData = statement.getText(10),
                                  stacktrace = statement.getText(11)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        // Same safe-cast pattern as kind 5, but accepts any CoroutineDispatcher.
        2 -> {
        (p1 as? CoroutineDispatcher)
        }
        1 -> {
        // Code rows have the same shape and ordering as the gate query of kind 13, sorted by
        // code_id, then priority.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `code`.`id` AS `id`, `code`.`code_id` AS `code_id`, `code`.`station_id` AS `station_id`, `code`.`priority` AS `priority` FROM code ORDER BY code_id ASC, priority  ASC")
        try {
            buildList {
                while (statement.step()) {
                    add(CodeItem(id = statement.getLong(0),
                                 codeId = statement.getLong(1).toInt(),
                                 stationId = statement.getLong(2).toInt(),
                                 priority = statement.getLong(3).toInt()))
                    }

                }
        } finally {
            statement.close()
            }
        }
        22 -> {
        // Returns the wrapped base context of a ContextWrapper and null for any other Context;
        // kinds 0 and 27 compute the same result.
        val context = p1 as Context
        (if (context is ContextWrapper) context.baseContext else null)
        }
        21 -> {
        val entry = p1 as Map.Entry<*, *>
        val value = entry.value
        // Byte arrays are printed as signed decimal values, so bytes 1 and -1 give "1, -1"; other
        // values use toString, and a null value gives "null".
        val valueText = if (value is ByteArray) value.joinToString(separator = ", ") else entry.value.toString()
        // Each line is indented by two spaces and uses the preference key's name, for example "
        // count = 3"; the key must be a Preferences.Key, or the cast throws.
        buildString {
            append("  ")
            append((entry.key as Preferences.Key<*>).name)
            append(" = ")
            append(valueText)
        }
        }
        20 -> {
        // Returns log rows oldest first, with session_id and order_id breaking ties among equal
        // created times.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `writing_log`.`id` AS `id`, `writing_log`.`session_id` AS `session_id`, `writing_log`.`order_id` AS `order_id`, `writing_log`.`type` AS `type`, `writing_log`.`text` AS `text`, `writing_log`.`created` AS `created`, `writing_log`.`data` AS `data` FROM writing_log ORDER BY created ASC, session_id, order_id")
        try {
            buildList {
                while (statement.step()) {
                    add(LogItem(id = statement.getLong(0),
                                sessionId = statement.getText(1),
                                orderId = statement.getText(2),
                                type = statement.getText(3),
                                text = statement.getText(4),
                                created = statement.getLong(5),
                                data = statement.getText(6)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        19 -> {
        // Lines are sorted by line_id only; name and color are read as text.
        val statement = (p1 as SQLiteConnection).prepare("SELECT `line`.`id` AS `id`, `line`.`line_id` AS `line_id`, `line`.`line_name` AS `line_name`, `line`.`line_color` AS `line_color` FROM line ORDER BY line_id")
        try {
            buildList {
                while (statement.step()) {
                    add(LineItem(id = statement.getLong(0),
                                 lineId = statement.getLong(1).toInt(),
                                 lineName = statement.getText(2),
                                 lineColor = statement.getText(3)))
                    }

                }
        } finally {
            statement.close()
            }
        }
        18 -> {
        val entry = p1 as Map.Entry<*, *>
        val k = entry.key as String
        val v = entry.value as JsonElement
        val builder = StringBuilder()
        // printQuoted writes the key as a quoted, escaped JSON string. Then come ':' and the
        // value's toString, so key a with the primitive 1 gives "a":1, with no space.
        builder.printQuoted(k)
        builder.append(':').append(v).toString()
        }
        17 -> {
        // Receives the descriptor builder and registers one element for each JSON element kind;
        // each element is wrapped in defer, so its descriptor is produced only when first needed.
        val builder = p1 as ClassSerialDescriptorBuilder

        val elementSerializer = JsonElementSerializer

        // The order of these calls sets element indices 0 to 4 of the built descriptor, so
        // reordering them changes the indices.
        builder.element("JsonPrimitive", defer(DefaultValueSupplier(7)))

        builder.element("JsonNull", defer(DefaultValueSupplier(8)))

        builder.element("JsonLiteral", defer(a_2()))

        builder.element("JsonObject", defer(DefaultValueSupplier(9)))

        builder.element("JsonArray", defer(DefaultValueSupplier(10)))

        // The branch is used for its effect on the builder and returns Unit.
        Unit
        }
        0 -> {
        // Computes the same result as kind 22.
        val context = p1 as Context
        (if (context is ContextWrapper) context.baseContext else null)
        }
        23 -> {
        val destination = p1 as NavDestination
        val parent = destination.parent
        // Returns the parent graph only when this destination is that graph's start destination;
        // otherwise it returns null, including for a destination with no parent.
        if (parent != null && parent.startDestinationId == destination.id) parent else null
        }
        // Identical to kind 23.
        24 -> {
        val destination = p1 as NavDestination
        val parent = destination.parent
        if (parent != null && parent.startDestinationId == destination.id) parent else null
        }
        // Returns the destination's id, boxed as Any?.
        25 -> {
        (p1 as NavDestination).id
        }
        26 -> {
        // Ignores the argument and creates a new view model on every call.
        NavControllerViewModel()
        }
        27 -> {
        // The safe-call form of kind 0 gives the same base context, or null for a Context that is
        // not a ContextWrapper.
        val context = p1 as Context
        (context as? ContextWrapper)?.baseContext
        }
        // Requires a Context; returns it when it is an Activity and null otherwise, without
        // unwrapping any ContextWrapper layers.
        28 -> {
        ((p1 as Context) as? Activity)
        }
        else -> {
        (p1 as NavDestination).parent
        }
    }
}
