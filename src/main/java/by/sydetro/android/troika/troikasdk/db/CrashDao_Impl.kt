/*
 * Implements CrashDao on a RoomDatabase with SQL run through performBlocking. Writes take a
 * writable connection inside a transaction; reads take a read-only one without a transaction. Each
 * read walks a prepared statement and turns every row into a CrashItem with twelve fields, finding
 * columns by name. The two reads differ only in their WHERE and ORDER BY clauses. Both inserts
 * share one IGNORE adapter, so a crash that collides with a stored row is dropped rather than
 * overwriting it. Deletion by id runs its own single-placeholder statement.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.CrashItem

@Suppress("ktlint:standard:property-naming", "ktlint:standard:class-naming", "ClassName")
internal class CrashDao_Impl(
    __db: RoomDatabase,
) : CrashDao {
    /**
     * Every method borrows a connection from this database for the duration of its call, so no
     * connection is held between calls.
     */
    private val __db: RoomDatabase

    /**
     * One INSERT OR IGNORE adapter serves both insertCrash and insertCrashes.
     */
    private val __insertAdapter: InsertAdapter

    /**
     * Matches crash_report rows by id alone; no other field of the item takes part.
     */
    private val __deleteAdapter: DeleteAdapter

    init {
        this.__db = __db
        this.__insertAdapter = InsertAdapter()
        this.__deleteAdapter = DeleteAdapter()
    }

    /**
     * insertAndReturnId binds and steps one row, then reads the rowid. With IGNORE, a skipped row
     * is reported as -1, so a caller can tell a stored crash from a dropped one.
     */
    override fun insertCrash(logs: CrashItem): Long =
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insertAndReturnId(`_connection`, logs)
        })

    /**
     * All items are written in one transaction. A conflicting item is skipped on its own while the
     * rest are still inserted, and the caller is not told which ones were skipped.
     */
    override fun insertCrashes(log: List<CrashItem>) {
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insert(`_connection`, log)
        })
    }

    override fun getCrashes(): List<CrashItem> {
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them;
        // callers cannot rely on insertion or id order.
        val _sql: String = "SELECT * FROM crash_report"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                // Twelve columns are looked up by name; if any one is missing, the call throws
                // before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "app_version")
                val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
                val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "device")
                val _columnIndexOfOs: Int = getColumnIndexOrThrow(_stmt, "os")
                val _columnIndexOfKeyData: Int = getColumnIndexOrThrow(_stmt, "key_data")
                val _columnIndexOfStacktrace: Int = getColumnIndexOrThrow(_stmt, "stacktrace")
                val _result: MutableList<CrashItem> = mutableListOf<CrashItem>()
                // step() returns false once the rows run out, so an empty table gives an empty
                // list rather than null.
                while (_stmt.step()) {
                    val _item: CrashItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpTimestamp: Long
                    // id and timestamp are read as Long and priority as Int; the other nine
                    // columns are read as text.
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpAppVersion: String
                    _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
                    val _tmpDeviceId: String
                    _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    val _tmpTag: String
                    _tmpTag = _stmt.getText(_columnIndexOfTag)
                    val _tmpMessage: String
                    _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    val _tmpEventType: String
                    _tmpEventType = _stmt.getText(_columnIndexOfEventType)
                    val _tmpDevice: String
                    _tmpDevice = _stmt.getText(_columnIndexOfDevice)
                    val _tmpOs: String
                    _tmpOs = _stmt.getText(_columnIndexOfOs)
                    val _tmpKeyData: String
                    _tmpKeyData = _stmt.getText(_columnIndexOfKeyData)
                    val _tmpStacktrace: String
                    _tmpStacktrace = _stmt.getText(_columnIndexOfStacktrace)
                    _item =
                        CrashItem(
                            id = _tmpId,
                            timestamp = _tmpTimestamp,
                            appVersion = _tmpAppVersion,
                            deviceId = _tmpDeviceId,
                            priority = _tmpPriority,
                            tag = _tmpTag,
                            message = _tmpMessage,
                            eventType = _tmpEventType,
                            device = _tmpDevice,
                            os = _tmpOs,
                            keyData = _tmpKeyData,
                            stacktrace = _tmpStacktrace,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getCrashesSince(timestamp: Long): List<CrashItem> {
        // Differs from the interface's @Query only by the trailing semicolon; this text is what
        // actually runs.
        val _sql: String =
            "SELECT * FROM crash_report WHERE timestamp > ? ORDER BY timestamp DESC"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The comparison is strict: with timestamp 1000, a crash at 1000 is left out and
                // one at 1001 is returned.
                _stmt.bindLong(_argIndex, timestamp)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "app_version")
                val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
                val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "device")
                val _columnIndexOfOs: Int = getColumnIndexOrThrow(_stmt, "os")
                val _columnIndexOfKeyData: Int = getColumnIndexOrThrow(_stmt, "key_data")
                val _columnIndexOfStacktrace: Int = getColumnIndexOrThrow(_stmt, "stacktrace")
                val _result: MutableList<CrashItem> = mutableListOf<CrashItem>()
                // Rows arrive newest first: timestamps 1001, 1500, 1200 come back as 1500, 1200,
                // 1001.
                while (_stmt.step()) {
                    val _item: CrashItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpAppVersion: String
                    _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
                    val _tmpDeviceId: String
                    _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    val _tmpTag: String
                    _tmpTag = _stmt.getText(_columnIndexOfTag)
                    val _tmpMessage: String
                    _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    val _tmpEventType: String
                    _tmpEventType = _stmt.getText(_columnIndexOfEventType)
                    val _tmpDevice: String
                    _tmpDevice = _stmt.getText(_columnIndexOfDevice)
                    val _tmpOs: String
                    _tmpOs = _stmt.getText(_columnIndexOfOs)
                    val _tmpKeyData: String
                    _tmpKeyData = _stmt.getText(_columnIndexOfKeyData)
                    val _tmpStacktrace: String
                    _tmpStacktrace = _stmt.getText(_columnIndexOfStacktrace)
                    _item =
                        CrashItem(
                            id = _tmpId,
                            timestamp = _tmpTimestamp,
                            appVersion = _tmpAppVersion,
                            deviceId = _tmpDeviceId,
                            priority = _tmpPriority,
                            tag = _tmpTag,
                            message = _tmpMessage,
                            eventType = _tmpEventType,
                            device = _tmpDevice,
                            os = _tmpOs,
                            keyData = _tmpKeyData,
                            stacktrace = _tmpStacktrace,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun deleteCrashById(id: Long) {
        // Runs its own statement with the id as the only argument; an id with no stored row
        // deletes nothing and raises no error.
        val _sql: String = "DELETE FROM crash_report WHERE id = ?"
        return performBlocking(__db, false, true, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // step() executes the DELETE, and its Boolean result is discarded. The write
                // commits when performBlocking ends the transaction.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * nullif(?, 0) stores an id of 0 as NULL so SQLite picks the key. An item built with id 0 gets
     * a new id. One with id 42 keeps 42, unless 42 already exists, in which case OR IGNORE skips
     * the whole item.
     */
    private class InsertAdapter : EntityInsertAdapter<CrashItem>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `crash_report` (`id`,`timestamp`,`app_version`,`device_id`,`priority`,`tag`,`message`,`event_type`,`device`,`os`,`key_data`,`stacktrace`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CrashItem,
        ) {
            // Bind positions 1 to 12 follow the createQuery column list exactly. A new column has
            // to be added to both, in the same position.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.timestamp)
            statement.bindText(3, entity.appVersion)
            statement.bindText(4, entity.deviceId)
            // priority is widened to a 64-bit value here and read back with getInt in both read
            // methods.
            statement.bindLong(5, entity.priority.toLong())
            statement.bindText(6, entity.tag)
            statement.bindText(7, entity.message)
            statement.bindText(8, entity.eventType)
            statement.bindText(9, entity.device)
            statement.bindText(10, entity.os)
            statement.bindText(11, entity.keyData)
            statement.bindText(12, entity.stacktrace)
        }
    }

    /**
     * Only the id is bound, so two items that share an id remove the same row.
     */
    private class DeleteAdapter : EntityDeleteOrUpdateAdapter<CrashItem>() {
        override fun createQuery(): String = "DELETE FROM `crash_report` WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: CrashItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    companion object
}
