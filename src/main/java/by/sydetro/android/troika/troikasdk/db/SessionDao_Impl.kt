/*
 * Implements SessionDao on the session table and routes every call through performBlocking: reads
 * use a read-only connection with no transaction, and writes use a writable one inside a
 * transaction. Bulk insert and delete go through adapters built once in init. insert, update and
 * the two lookups hand their work to SessionDaoConnectionFunction or SessionIdQueryFunction
 * together with an integer selector, then cast the untyped result. getAll and pending share the
 * same column list and ordering and differ only in whether confirm_type is empty.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import unnamed.SessionDaoConnectionFunction
import unnamed.SessionIdQueryFunction

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SessionDao_Impl(
  __db: RoomDatabase,
) : SessionDao {
  public val __db: RoomDatabase

  public val __insertAdapterOfSessionItem: EntityInsertAdapter<SessionItem>

  public val __deleteAdapterOfSessionItem: EntityDeleteOrUpdateAdapter<SessionItem>

  public val __updateAdapterOfSessionItem: EntityDeleteOrUpdateAdapter<SessionItem>
  init {
    this.__db = __db
    // A row that collides with an existing key is dropped without error, so insertAll never
    // overwrites. nullif maps an id of 0 to NULL.
    this.__insertAdapterOfSessionItem = object : EntityInsertAdapter<SessionItem>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `session` (`id`,`session_id`,`order_id`,`confirm_type`,`body`,`comment`,`message`,`uid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SessionItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.sessionId)
        statement.bindText(3, entity.orderId)
        statement.bindText(4, entity.confirmType)
        statement.bindText(5, entity.body)
        statement.bindText(6, entity.comment)
        statement.bindText(7, entity.message)
        statement.bindText(8, entity.uid)
      }
    }
    // Deletes by primary key only; the item's other seven fields play no part in the match.
    this.__deleteAdapterOfSessionItem = object : EntityDeleteOrUpdateAdapter<SessionItem>() {
      protected override fun createQuery(): String = "DELETE FROM `session` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SessionItem) {
        statement.bindLong(1, entity.id)
      }
    }
    // id is bound twice: position 1 writes it and position 9 selects the row, so the row is
    // matched by its current id and keeps it. Because of OR REPLACE, if the new values clash with
    // a unique constraint held by another row, that other row is removed instead of the update
    // failing.
    this.__updateAdapterOfSessionItem = object : EntityDeleteOrUpdateAdapter<SessionItem>() {
      protected override fun createQuery(): String = "UPDATE OR REPLACE `session` SET `id` = ?,`session_id` = ?,`order_id` = ?,`confirm_type` = ?,`body` = ?,`comment` = ?,`message` = ?,`uid` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SessionItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.sessionId)
        statement.bindText(3, entity.orderId)
        statement.bindText(4, entity.confirmType)
        statement.bindText(5, entity.body)
        statement.bindText(6, entity.comment)
        statement.bindText(7, entity.message)
        statement.bindText(8, entity.uid)
        statement.bindLong(9, entity.id)
      }
    }
  }

  public override fun insertAll(sessionItems: List<SessionItem>) {
    // Runs the whole batch in one transaction. With OR IGNORE, skipped items raise no error, so
    // callers cannot tell from this call which items were stored.
    performBlocking(__db, false, true) { _connection -> __insertAdapterOfSessionItem.insert(_connection, sessionItems) }
  }

  /**
   * The DAO itself and the item are passed with selector 0 to SessionDaoConnectionFunction. The
   * result is cast to Long at run time, so any other result type throws ClassCastException.
   */
  public override fun insert(item: SessionItem): Long = performBlocking(__db, false, true, SessionDaoConnectionFunction(this,item,0)) as Long

  /**
   * The cast to List<SessionItem> only checks that the result is a List. Element types go
   * unchecked, which is why UNCHECKED_CAST is suppressed on the class.
   */
  public override fun getBySessionId(sessionId: String): List<SessionItem> = performBlocking(__db, true, false, SessionIdQueryFunction(sessionId, 11)) as List<SessionItem>

  /**
   * Takes the same path as getBySessionId but with selector 12; the argument is passed on
   * unchanged under its parameter name sessionId.
   */
  public override fun getByOrderId(sessionId: String): List<SessionItem> = performBlocking(__db, true, false, SessionIdQueryFunction(sessionId, 12)) as List<SessionItem>

  /**
   * Returns rows whose confirm_type is not the empty string, sorted by session_id and then
   * order_id. A NULL confirm_type fails both this filter and the one in pending, so such rows
   * appear in neither list.
   */
  public override fun getAll(): List<SessionItem> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT `session`.`id` AS `id`, `session`.`session_id` AS `session_id`, `session`.`order_id` AS `order_id`, `session`.`confirm_type` AS `confirm_type`, `session`.`body` AS `body`, `session`.`comment` AS `comment`, `session`.`message` AS `message`, `session`.`uid` AS `uid` FROM session WHERE confirm_type != '' ORDER BY session_id, order_id ASC")
    try {
        // Indexes 0 to 7 mirror the aliased SELECT order and must change with it.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfSessionId: Int = 1
        val _columnIndexOfOrderId: Int = 2
        val _columnIndexOfConfirmType: Int = 3
        val _columnIndexOfBody: Int = 4
        val _columnIndexOfComment: Int = 5
        val _columnIndexOfMessage: Int = 6
        val _columnIndexOfUid: Int = 7
        val _result: MutableList<SessionItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: SessionItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpSessionId: String
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
            val _tmpOrderId: String
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            val _tmpConfirmType: String
            _tmpConfirmType = _stmt.getText(_columnIndexOfConfirmType)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpComment: String
            _tmpComment = _stmt.getText(_columnIndexOfComment)
            val _tmpMessage: String
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
            val _tmpUid: String
            _tmpUid = _stmt.getText(_columnIndexOfUid)
            _item = SessionItem(
                id = _tmpId, sessionId = _tmpSessionId, orderId = _tmpOrderId,
                confirmType = _tmpConfirmType, body = _tmpBody, comment = _tmpComment, message = _tmpMessage, uid = _tmpUid
            )
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  public override fun update(item: SessionItem) {
    // Takes the same selector-driven path as insert, with selector 1, and discards the result.
    performBlocking(__db, false, true, SessionDaoConnectionFunction(this, item, 1))
  }

  /**
   * Each access runs a fresh query and returns the rows with an empty confirm_type, in the same
   * order as getAll.
   */
  public override val pending: List<SessionItem>
    get() = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT `session`.`id` AS `id`, `session`.`session_id` AS `session_id`, `session`.`order_id` AS `order_id`, `session`.`confirm_type` AS `confirm_type`, `session`.`body` AS `body`, `session`.`comment` AS `comment`, `session`.`message` AS `message`, `session`.`uid` AS `uid` FROM session WHERE confirm_type = '' ORDER BY session_id, order_id ASC")
    try {
        val _columnIndexOfId: Int = 0
        val _columnIndexOfSessionId: Int = 1
        val _columnIndexOfOrderId: Int = 2
        val _columnIndexOfConfirmType: Int = 3
        val _columnIndexOfBody: Int = 4
        val _columnIndexOfComment: Int = 5
        val _columnIndexOfMessage: Int = 6
        val _columnIndexOfUid: Int = 7
        val _result: MutableList<SessionItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: SessionItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpSessionId: String
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
            val _tmpOrderId: String
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            val _tmpConfirmType: String
            _tmpConfirmType = _stmt.getText(_columnIndexOfConfirmType)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpComment: String
            _tmpComment = _stmt.getText(_columnIndexOfComment)
            val _tmpMessage: String
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
            val _tmpUid: String
            _tmpUid = _stmt.getText(_columnIndexOfUid)
            _item = SessionItem(
                id = _tmpId, sessionId = _tmpSessionId, orderId = _tmpOrderId,
                confirmType = _tmpConfirmType, body = _tmpBody, comment = _tmpComment, message = _tmpMessage, uid = _tmpUid
            )
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  public override fun deleteSessions(sessionItems: List<SessionItem>) {
    // Issues one DELETE per item, matched by id, within a single transaction; the affected-row
    // count from handleMultiple is not returned.
    performBlocking(__db, false, true) { _connection -> __deleteAdapterOfSessionItem.handleMultiple(_connection, sessionItems) }
  }

  public companion object
}
