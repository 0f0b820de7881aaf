/*
 * Implements FeedbackDao with SQL run through performBlocking. Every write takes a writable
 * connection inside one transaction, and every read takes a read-only one. The four reads repeat
 * the same loop that turns each row's ten columns into a FeedbackItem, with the badge column
 * filling the image property. Writes differ in the key they use: DeleteAdapter and deleteFeedback
 * match id, while deleteByFeedbackId, updateStatus and updateFeedbackStatus match feedback_id, the
 * last one also narrowed to a channel. Inserts share one IGNORE adapter, so an insert never
 * overwrites a stored row, and a status changes only through the two UPDATE methods.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem

@Suppress(
    "ktlint:standard:property-naming",
    "ktlint:standard:class-naming",
    "ClassName",
)
internal class FeedbackDao_Impl(
    __db: RoomDatabase,
) : FeedbackDao {
    /**
     * Every method borrows a connection from this database for the length of its call.
     */
    private val __db: RoomDatabase

    /**
     * INSERT OR IGNORE adapter shared by insertFeedback and insertFeedbacks.
     */
    private val __insertAdapter: InsertAdapter

    /**
     * Deletes by id alone; used by deleteFeedbacks.
     */
    private val __deleteAdapter: DeleteAdapter

    init {
        this.__db = __db
        this.__insertAdapter = InsertAdapter()
        this.__deleteAdapter = DeleteAdapter()
    }

    /**
     * Returns the new rowid, or -1 when OR IGNORE skips the row because it collides with a stored
     * one.
     */
    override fun insertFeedback(logs: FeedbackItem): Long =
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insertAndReturnId(`_connection`, logs)
        })

    /**
     * All items go in one transaction. An item that collides is skipped on its own while the
     * others are still stored, and the caller is not told which were skipped.
     */
    override fun insertFeedbacks(feedback: List<FeedbackItem>) {
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insert(`_connection`, feedback)
        })
    }

    override fun deleteFeedback(feedbackId: String) {
        // feedbackId is bound as text to the single placeholder on the id column. step() runs the
        // DELETE once, and finding no matching row is not an error.
        val _sql: String = "DELETE FROM feedback WHERE id = ?"
        return performBlocking(__db, false, true, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, feedbackId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getFeedbacks(): List<FeedbackItem> {
        // No WHERE and no ORDER BY: every row comes back, in the order SQLite returns it.
        val _sql: String = "SELECT * FROM feedback"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                // Ten columns are looked up by name; a renamed or missing column makes the read
                // throw before any row is mapped.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfFeedbackId: Int = getColumnIndexOrThrow(_stmt, "feedback_id")
                val _columnIndexOfFeedbackStatus: Int =
                    getColumnIndexOrThrow(_stmt, "feedback_status")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfBadge: Int = getColumnIndexOrThrow(_stmt, "badge")
                val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
                val _result: MutableList<FeedbackItem> = mutableListOf<FeedbackItem>()
                while (_stmt.step()) {
                    val _item: FeedbackItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpDirection: Int
                    // direction is read as Int and id and created as Long; the remaining seven
                    // columns are read as text.
                    _tmpDirection = _stmt.getInt(_columnIndexOfDirection).toInt()
                    val _tmpChannelId: String
                    _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpFeedbackId: String
                    _tmpFeedbackId = _stmt.getText(_columnIndexOfFeedbackId)
                    val _tmpFeedbackStatus: String
                    _tmpFeedbackStatus = _stmt.getText(_columnIndexOfFeedbackStatus)
                    val _tmpBody: String
                    _tmpBody = _stmt.getText(_columnIndexOfBody)
                    val _tmpBadge: String
                    _tmpBadge = _stmt.getText(_columnIndexOfBadge)
                    val _tmpRead: String
                    // read is kept as text, both here and in InsertAdapter, rather than as a
                    // Boolean.
                    _tmpRead = _stmt.getText(_columnIndexOfRead)
                    // The badge column becomes the image property, and InsertAdapter writes image
                    // back into badge, so a value survives an insert followed by a read.
                    _item =
                        FeedbackItem(
                            id = _tmpId,
                            created = _tmpCreated,
                            direction = _tmpDirection,
                            channelId = _tmpChannelId,
                            title = _tmpTitle,
                            feedbackId = _tmpFeedbackId,
                            feedbackStatus = _tmpFeedbackStatus,
                            body = _tmpBody,
                            image = _tmpBadge,
                            read = _tmpRead,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getFeedbacksSince(timestamp: Long): List<FeedbackItem> {
        // created must be strictly greater than timestamp, and rows come back newest first.
        val _sql: String =
            "SELECT * FROM feedback WHERE created > ? ORDER BY created DESC"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // For example, timestamp 500 with rows created at 400, 500, 700 and 600 returns
                // 700, then 600; the row at 500 is excluded.
                _stmt.bindLong(_argIndex, timestamp)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfFeedbackId: Int = getColumnIndexOrThrow(_stmt, "feedback_id")
                val _columnIndexOfFeedbackStatus: Int =
                    getColumnIndexOrThrow(_stmt, "feedback_status")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfBadge: Int = getColumnIndexOrThrow(_stmt, "badge")
                val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
                val _result: MutableList<FeedbackItem> = mutableListOf<FeedbackItem>()
                while (_stmt.step()) {
                    val _item: FeedbackItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpDirection: Int
                    _tmpDirection = _stmt.getInt(_columnIndexOfDirection).toInt()
                    val _tmpChannelId: String
                    _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpFeedbackId: String
                    _tmpFeedbackId = _stmt.getText(_columnIndexOfFeedbackId)
                    val _tmpFeedbackStatus: String
                    _tmpFeedbackStatus = _stmt.getText(_columnIndexOfFeedbackStatus)
                    val _tmpBody: String
                    _tmpBody = _stmt.getText(_columnIndexOfBody)
                    val _tmpBadge: String
                    _tmpBadge = _stmt.getText(_columnIndexOfBadge)
                    val _tmpRead: String
                    _tmpRead = _stmt.getText(_columnIndexOfRead)
                    _item =
                        FeedbackItem(
                            id = _tmpId,
                            created = _tmpCreated,
                            direction = _tmpDirection,
                            channelId = _tmpChannelId,
                            title = _tmpTitle,
                            feedbackId = _tmpFeedbackId,
                            feedbackStatus = _tmpFeedbackStatus,
                            body = _tmpBody,
                            image = _tmpBadge,
                            read = _tmpRead,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getFeedbackByChannelAndId(channelId: String, feedbackId: String): List<FeedbackItem> {
        // Both conditions must hold. The result is a list because nothing in this query stops
        // several rows from sharing a channel and feedback id.
        val _sql: String = "SELECT * FROM feedback WHERE channel_id = ? AND feedback_id = ?"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Values are bound in placeholder order, channelId first and then feedbackId,
                // matching the WHERE clause.
                _stmt.bindText(_argIndex, channelId)
                _argIndex = 2
                _stmt.bindText(_argIndex, feedbackId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfFeedbackId: Int = getColumnIndexOrThrow(_stmt, "feedback_id")
                val _columnIndexOfFeedbackStatus: Int =
                    getColumnIndexOrThrow(_stmt, "feedback_status")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfBadge: Int = getColumnIndexOrThrow(_stmt, "badge")
                val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
                val _result: MutableList<FeedbackItem> = mutableListOf<FeedbackItem>()
                // No match gives an empty list, not null.
                while (_stmt.step()) {
                    val _item: FeedbackItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpDirection: Int
                    _tmpDirection = _stmt.getInt(_columnIndexOfDirection).toInt()
                    val _tmpChannelId: String
                    _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpFeedbackId: String
                    _tmpFeedbackId = _stmt.getText(_columnIndexOfFeedbackId)
                    val _tmpFeedbackStatus: String
                    _tmpFeedbackStatus = _stmt.getText(_columnIndexOfFeedbackStatus)
                    val _tmpBody: String
                    _tmpBody = _stmt.getText(_columnIndexOfBody)
                    val _tmpBadge: String
                    _tmpBadge = _stmt.getText(_columnIndexOfBadge)
                    val _tmpRead: String
                    _tmpRead = _stmt.getText(_columnIndexOfRead)
                    _item =
                        FeedbackItem(
                            id = _tmpId,
                            created = _tmpCreated,
                            direction = _tmpDirection,
                            channelId = _tmpChannelId,
                            title = _tmpTitle,
                            feedbackId = _tmpFeedbackId,
                            feedbackStatus = _tmpFeedbackStatus,
                            body = _tmpBody,
                            image = _tmpBadge,
                            read = _tmpRead,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getPendingFeedbacks(): List<FeedbackItem> {
        // Only rows whose feedback_status equals the literal in the query are returned, lowest id
        // first.
        val _sql: String =
            "SELECT * FROM feedback WHERE feedback_status = 'wait_ack_user' order by id"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfFeedbackId: Int = getColumnIndexOrThrow(_stmt, "feedback_id")
                val _columnIndexOfFeedbackStatus: Int =
                    getColumnIndexOrThrow(_stmt, "feedback_status")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfBadge: Int = getColumnIndexOrThrow(_stmt, "badge")
                val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
                val _result: MutableList<FeedbackItem> = mutableListOf<FeedbackItem>()
                // For example, pending rows with ids 9, 2 and 5 come back as 2, 5, 9.
                while (_stmt.step()) {
                    val _item: FeedbackItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpDirection: Int
                    _tmpDirection = _stmt.getInt(_columnIndexOfDirection).toInt()
                    val _tmpChannelId: String
                    _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpFeedbackId: String
                    _tmpFeedbackId = _stmt.getText(_columnIndexOfFeedbackId)
                    val _tmpFeedbackStatus: String
                    _tmpFeedbackStatus = _stmt.getText(_columnIndexOfFeedbackStatus)
                    val _tmpBody: String
                    _tmpBody = _stmt.getText(_columnIndexOfBody)
                    val _tmpBadge: String
                    _tmpBadge = _stmt.getText(_columnIndexOfBadge)
                    val _tmpRead: String
                    _tmpRead = _stmt.getText(_columnIndexOfRead)
                    _item =
                        FeedbackItem(
                            id = _tmpId,
                            created = _tmpCreated,
                            direction = _tmpDirection,
                            channelId = _tmpChannelId,
                            title = _tmpTitle,
                            feedbackId = _tmpFeedbackId,
                            feedbackStatus = _tmpFeedbackStatus,
                            body = _tmpBody,
                            image = _tmpBadge,
                            read = _tmpRead,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun updateFeedbackStatus(feedbackId: String, issueId: String, status: String) {
        // The placeholder order is status, feedbackId, issueId, which is not the order of the
        // method's parameters.
        val _sql: String = "UPDATE feedback SET feedback_status = ? WHERE feedback_id = ? AND channel_id = ?"
        return performBlocking(__db, false, true, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // status goes to placeholder 1 even though it is the last parameter; issueId fills
                // placeholder 3 and is compared with channel_id.
                _stmt.bindText(_argIndex, status)
                _argIndex = 2
                _stmt.bindText(_argIndex, feedbackId)
                _argIndex = 3
                _stmt.bindText(_argIndex, issueId)
                // Updates every row that matches both values; with no match the UPDATE changes
                // nothing and raises no error.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Each item's id is bound in turn, and items whose id is not stored are passed over without
     * error.
     */
    override fun deleteFeedbacks(feedbacks: List<FeedbackItem>) {
        // One transaction; rows are matched by their key alone.
        performBlocking(__db, false, true, { `_connection` ->
            __deleteAdapter.handleMultiple(`_connection`, feedbacks)
        })
    }

    override fun deleteByFeedbackId(feedbackId: String) {
        // Removes every row with this feedback_id, whatever its channel.
        val _sql: String = "DELETE FROM feedback WHERE feedback_id = ?"
        return performBlocking(__db, false, true, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, feedbackId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    override fun updateStatus(feedbackId: String, status: String) {
        // status is bound at placeholder 1 and feedbackId at 2. For example, if feedback_id f1 is
        // stored in channels a and b, both rows change.
        val _sql: String = "UPDATE feedback SET feedback_status = ? WHERE feedback_id = ?"
        return performBlocking(__db, false, true, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, status)
                _argIndex = 2
                _stmt.bindText(_argIndex, feedbackId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * nullif(?, 0) writes an id of 0 as NULL so SQLite assigns the key. Any other id is stored as
     * given unless it collides, in which case OR IGNORE drops the row.
     */
    private class InsertAdapter : EntityInsertAdapter<FeedbackItem>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `feedback` (`id`,`created`,`direction`,`channel_id`,`title`,`feedback_id`,`feedback_status`,`body`,`badge`,`read`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: FeedbackItem,
        ) {
            // Indices 1 to 10 follow the createQuery column list; the image property is bound into
            // badge at index 9.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.created)
            statement.bindLong(3, entity.direction.toLong())
            statement.bindText(4, entity.channelId)
            statement.bindText(5, entity.title)
            statement.bindText(6, entity.feedbackId)
            statement.bindText(7, entity.feedbackStatus)
            statement.bindText(8, entity.body)
            statement.bindText(9, entity.image)
            statement.bindText(10, entity.read)
        }
    }

    private class DeleteAdapter : EntityDeleteOrUpdateAdapter<FeedbackItem>() {
        /**
         * Only id is compared; created, status and the rest of the item play no part.
         */
        override fun createQuery(): String = "DELETE FROM `feedback` WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: FeedbackItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    companion object
}
