package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import unnamed.DaoActionDispatcher
import unnamed.SessionDaoConnectionFunction
import unnamed.SessionIdQueryFunction
import unnamed.SwitchedFunction12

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
    this.__insertAdapterOfSessionItem = object : EntityInsertAdapter<SessionItem>() {
      // OR IGNORE: a session whose key already exists is dropped and the stored row stays as it
      // was. An id of 0 is bound as NULL so the database assigns the key.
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
    this.__deleteAdapterOfSessionItem = object : EntityDeleteOrUpdateAdapter<SessionItem>() {
      protected override fun createQuery(): String = "DELETE FROM `session` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SessionItem) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfSessionItem = object : EntityDeleteOrUpdateAdapter<SessionItem>() {
      // id is bound twice: position 1 sets it and position 9 selects the row, both from the same
      // entity, so the key itself never changes. OR REPLACE deletes any other row the new values
      // would clash with on a unique column.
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
    // All items are inserted in one write transaction.
    performBlocking(__db, false, true, DaoActionDispatcher(1,
      this,sessionItems))
  }

  /**
   * Write connection in a transaction; the Long comes from the insert step.
   */
  public override fun insert(item: SessionItem): Long = performBlocking(__db, false, true, SessionDaoConnectionFunction(this,item,0)) as Long

  public override fun getBySessionId(sessionId: String): List<SessionItem> = performBlocking(__db, true, false, SessionIdQueryFunction(sessionId, 11)) as List<SessionItem>

  public override fun getByOrderId(sessionId: String): List<SessionItem> = performBlocking(__db, true, false, SessionIdQueryFunction(sessionId, 12)) as List<SessionItem>

  public override fun getAll(): List<SessionItem> = performBlocking(__db, true, false, SwitchedFunction12(19)) as List<SessionItem>

  public override fun update(item: SessionItem) {
    // Same write path as insert, but no result is returned.
    performBlocking(__db, false, true, SessionDaoConnectionFunction(this, item, 1))
  }

  /**
   * Runs a new read-only query on every access.
   */
  public override val pending: List<SessionItem>
    get() =
      performBlocking(__db, true, false, SwitchedFunction12(18)) as List<SessionItem>

  public companion object
}
