/*
 * Defines the concrete Room database with thirteen tables (card history, sessions, write logs,
 * crash reports, purchases, feedback, bank entries, codes, gates, lines, stations, tickets and
 * remote config), and hands out one lazily built DAO per table group. When Room opens the file, it
 * asks createOpenDelegate for a delegate. On a new file the delegate runs createAllTables. On
 * every open it runs onValidateSchema, which compares each live table against the expected column
 * and index layout, and it then attaches the invalidation tracker so observed queries learn about
 * writes. The table list recurs in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, and all five must change together.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Every DAO below receives this instance, so all of them share the database's connection pool,
 * transactions and invalidation tracker. Room reaches the class only through the abstract
 * accessors it overrides.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TroikaDb_Impl : TroikaDb() {
  /**
   * Kotlin's default lazy is synchronized. The DAO is built on the first historyDao() call, and
   * every later or concurrent call returns that same instance, so building the database never
   * constructs DAOs it does not use.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy({
    HistoryDao_Impl(this)
  })

  private val _sessionDao: Lazy<SessionDao> = lazy({
    SessionDao_Impl(this)
  })

  private val _logDao: Lazy<LogDao> = lazy({
    LogDao_Impl(this)
  })

  private val _crashDao: Lazy<CrashDao> = lazy({
    CrashDao_Impl(this)
  })

  private val _purchaseDao: Lazy<PurchaseDao> = lazy({
    PurchaseDao_Impl(this)
  })

  private val _feedbackDao: Lazy<FeedbackDao> = lazy({
    FeedbackDao_Impl(this)
  })

  private val _codeDao: Lazy<CodeDao> = lazy({
    CodeDao_Impl(this)
  })

  /**
   * Backs fpsDao(). The field name keeps the capitalisation of FPSDao, so it does not match the
   * accessor's spelling.
   */
  private val _fPSDao: Lazy<FPSDao> = lazy({
    FPSDao_Impl(this)
  })

  private val _gateDao: Lazy<GateDao> = lazy({
    GateDao_Impl(this)
  })

  private val _lineDao: Lazy<LineDao> = lazy({
    LineDao_Impl(this)
  })

  private val _stationDao: Lazy<StationDao> = lazy({
    StationDao_Impl(this)
  })

  private val _ticketDao: Lazy<TicketDao> = lazy({
    TicketDao_Impl(this)
  })

  /**
   * Backs rcDao(), which works on the remote_config table.
   */
  private val _rCDao: Lazy<RCDao> = lazy({
    RCDao_Impl(this)
  })

  /**
   * Room calls this while opening the database. The returned delegate decides whether the file
   * must be created, migrated or only checked, and it runs the callbacks below on the open
   * connection.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    // The first argument, 17, is the schema version that Room compares with the version stored in
    // the file to decide whether migrations must run. The first hash string must equal the value
    // written into room_master_table by createAllTables. The second string is accepted as an
    // alternative stored hash. If the stored hash matches neither, Room refuses to open the file,
    // so a schema change that keeps version 17 is caught here.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(17, "e5f896d56e5dda73409a05a65ed7ddaa", "8b5ab7779bd300cb2c53a904d15e1ec9") {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // rebuild. IF NOT EXISTS makes a repeated run harmless for tables and indices that already
      // exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Only the last four
        // columns accept NULL, and onValidateSchema repeats exactly that nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `balance` INTEGER NOT NULL, `last_transit_time` INTEGER NOT NULL, `operation` INTEGER NOT NULL, `dc_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `sector` INTEGER NOT NULL, `transport` TEXT, `validator` TEXT, `active_tickets` TEXT, `exception_data` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `order_id` TEXT NOT NULL, `confirm_type` TEXT NOT NULL, `body` TEXT NOT NULL, `comment` TEXT NOT NULL, `message` TEXT NOT NULL, `uid` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `writing_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `order_id` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `created` INTEGER NOT NULL, `data` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `crash_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `app_version` TEXT NOT NULL, `device_id` TEXT NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `event_type` TEXT NOT NULL, `device` TEXT NOT NULL, `os` TEXT NOT NULL, `key_data` TEXT NOT NULL, `stacktrace` TEXT NOT NULL)")
        // The price column is TEXT while ticket_code is INTEGER. Values keep these affinities, so
        // a price comes back as a string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `created` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `ticket_code` INTEGER NOT NULL, `service_id` TEXT NOT NULL, `ticket_name` TEXT NOT NULL, `price` TEXT NOT NULL, `desc` TEXT NOT NULL, `transaction_id` TEXT NOT NULL, `refund_data` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `channel_id` TEXT NOT NULL, `title` TEXT NOT NULL, `feedback_id` TEXT NOT NULL, `feedback_status` TEXT NOT NULL, `body` TEXT NOT NULL, `badge` TEXT NOT NULL, `read` TEXT NOT NULL)")
        // This index is not unique, so several feedback rows may share a feedback_id. Its name,
        // column and order must match the Index declared for feedback in onValidateSchema, or
        // validation fails.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_feedback_feedback_id` ON `feedback` (`feedback_id`)")
        // Unlike the other tables, fps has no numeric id. Its primary key is the text column
        // bankSchema, so a second insert with the same bankSchema conflicts with the first row
        // rather than adding a new one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fps` (`bankSchema` TEXT NOT NULL, `bankName` TEXT NOT NULL, `logoURL` TEXT NOT NULL, `package_name` TEXT NOT NULL, `recurrentOrderId` TEXT NOT NULL, `intent` TEXT NOT NULL, PRIMARY KEY(`bankSchema`))")
        // The code and gate tables have the same layout: a surrogate id, a non-unique indexed
        // lookup id, a station_id and a priority. Several rows may therefore map one code_id or
        // gate_id to different stations.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code_id` INTEGER NOT NULL, `station_id` INTEGER NOT NULL, `priority` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_code_code_id` ON `code` (`code_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gate_id` INTEGER NOT NULL, `station_id` INTEGER NOT NULL, `priority` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_gate_gate_id` ON `gate` (`gate_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `line_id` INTEGER NOT NULL, `line_name` TEXT NOT NULL, `line_color` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_line_line_id` ON `line` (`line_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `station` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `station_id` INTEGER NOT NULL, `station_name` TEXT NOT NULL, `line_id` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_station_station_id` ON `station` (`station_id`)")
        // The name limit is a SQL keyword, so it only works here because every identifier is
        // quoted in backticks. Any hand-written query on this column needs the same quoting.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ticket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `name_ru` TEXT NOT NULL, `name_en` TEXT NOT NULL, `limit` INTEGER NOT NULL, `expire` INTEGER NOT NULL, `timed` INTEGER NOT NULL, `days_valid` INTEGER NOT NULL, `image` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_type_id` ON `ticket` (`type_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `remote_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config_id` TEXT NOT NULL, `config_value` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_remote_config_config_id` ON `remote_config` (`config_id`)")
        // Room's bookkeeping table. It is not in the entity list, so dropAllTables, clearAllTables
        // and the invalidation tracker all leave it alone.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row. A rebuild overwrites that
        // row instead of adding a second hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5f896d56e5dda73409a05a65ed7ddaa')")
      }

      // Used when Room rebuilds the database destructively, followed by createAllTables. No table
      // declares a foreign key, so the drop order does not matter. SQLite removes each table's
      // indices along with the table.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `history`")
        connection.execSQL("DROP TABLE IF EXISTS `session`")
        connection.execSQL("DROP TABLE IF EXISTS `writing_log`")
        connection.execSQL("DROP TABLE IF EXISTS `crash_report`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase`")
        connection.execSQL("DROP TABLE IF EXISTS `feedback`")
        connection.execSQL("DROP TABLE IF EXISTS `fps`")
        connection.execSQL("DROP TABLE IF EXISTS `code`")
        connection.execSQL("DROP TABLE IF EXISTS `gate`")
        connection.execSQL("DROP TABLE IF EXISTS `line`")
        connection.execSQL("DROP TABLE IF EXISTS `station`")
        connection.execSQL("DROP TABLE IF EXISTS `ticket`")
        connection.execSQL("DROP TABLE IF EXISTS `remote_config`")
      }

      // No extra setup runs after createAllTables on a fresh file.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Binds the invalidation tracker to this connection on every open. Without this step,
      // queries observed through the DAOs would not be re-run after writes to the tracked tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // No extra step runs after migrations; validation happens separately in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs before any migration. It removes Room's FTS content-sync triggers so that a migration
      // does not trip over them. None of the tables here is an FTS table, so it finds nothing to
      // drop in this schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // For each of the thirteen tables, in the same order as createAllTables, this builds the
      // expected TableInfo, reads the live layout with TableInfo.read and compares the two. It
      // returns on the first mismatch, so a report names only one table even when several differ.
      // Room refuses to use a database whose result is invalid, which is how a migration that
      // leaves a wrong column or index is caught when the file opens.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, notNull, primary-key position, default
        // value and origin. For id this means INTEGER, NOT NULL and first key column (position 1);
        // a 0, as on the other columns, means the column is not part of the key.
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("card_number", TableInfo.Column("card_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("balance", TableInfo.Column("balance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("last_transit_time", TableInfo.Column("last_transit_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("operation", TableInfo.Column("operation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("dc_id", TableInfo.Column("dc_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("order_id", TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("sector", TableInfo.Column("sector", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here because transport is declared without NOT NULL. If a migration
        // added it with NOT NULL, equals would fail even though the column exists.
        _columnsHistory.put("transport", TableInfo.Column("transport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("validator", TableInfo.Column("validator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("active_tickets", TableInfo.Column("active_tickets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("exception_data", TableInfo.Column("exception_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty sets say that history has no foreign keys and no indices. An index added to
        // this table by a migration would therefore make the layouts differ.
        val _foreignKeysHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistory: TableInfo = TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory)
        val _existingHistory: TableInfo = TableInfo.read(connection, "history")
        // Equality covers the table name, each column's nullability, key position and type
        // affinity, and the foreign-key and index sets. A renamed, dropped, retyped or
        // re-nullabled column therefore fails this check.
        if (!_infoHistory.equals(_existingHistory)) {
          // trimMargin strips everything up to and including each leading bar. The message reads
          // as the table name with its entity class, then the expected layout, then the layout
          // found in the file.
          return RoomOpenDelegate.ValidationResult(false, """
              |history(by.sydetro.android.troika.troikasdk.db.data.HistoryItem).
              | Expected:
              |""".trimMargin() + _infoHistory + """
              |
              | Found:
              |""".trimMargin() + _existingHistory)
        }
        val _columnsSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("order_id", TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("confirm_type", TableInfo.Column("confirm_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("comment", TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("uid", TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession)
        val _existingSession: TableInfo = TableInfo.read(connection, "session")
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |session(by.sydetro.android.troika.troikasdk.db.data.SessionItem).
              | Expected:
              |""".trimMargin() + _infoSession + """
              |
              | Found:
              |""".trimMargin() + _existingSession)
        }
        val _columnsWritingLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWritingLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("order_id", TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("created", TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWritingLog.put("data", TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWritingLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWritingLog: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWritingLog: TableInfo = TableInfo("writing_log", _columnsWritingLog, _foreignKeysWritingLog, _indicesWritingLog)
        val _existingWritingLog: TableInfo = TableInfo.read(connection, "writing_log")
        if (!_infoWritingLog.equals(_existingWritingLog)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |writing_log(by.sydetro.android.troika.troikasdk.db.data.LogItem).
              | Expected:
              |""".trimMargin() + _infoWritingLog + """
              |
              | Found:
              |""".trimMargin() + _existingWritingLog)
        }
        val _columnsCrashReport: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCrashReport.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("app_version", TableInfo.Column("app_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("event_type", TableInfo.Column("event_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("device", TableInfo.Column("device", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("os", TableInfo.Column("os", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("key_data", TableInfo.Column("key_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCrashReport.put("stacktrace", TableInfo.Column("stacktrace", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCrashReport: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCrashReport: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCrashReport: TableInfo = TableInfo("crash_report", _columnsCrashReport, _foreignKeysCrashReport, _indicesCrashReport)
        val _existingCrashReport: TableInfo = TableInfo.read(connection, "crash_report")
        if (!_infoCrashReport.equals(_existingCrashReport)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |crash_report(by.sydetro.android.troika.troikasdk.db.data.CrashItem).
              | Expected:
              |""".trimMargin() + _infoCrashReport + """
              |
              | Found:
              |""".trimMargin() + _existingCrashReport)
        }
        val _columnsPurchase: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchase.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("card_number", TableInfo.Column("card_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("created", TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("order_id", TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("ticket_code", TableInfo.Column("ticket_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("service_id", TableInfo.Column("service_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("ticket_name", TableInfo.Column("ticket_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("price", TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("desc", TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("transaction_id", TableInfo.Column("transaction_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("refund_data", TableInfo.Column("refund_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchase: TableInfo = TableInfo("purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase)
        val _existingPurchase: TableInfo = TableInfo.read(connection, "purchase")
        if (!_infoPurchase.equals(_existingPurchase)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase(by.sydetro.android.troika.troikasdk.db.data.PurchaseItem).
              | Expected:
              |""".trimMargin() + _infoPurchase + """
              |
              | Found:
              |""".trimMargin() + _existingPurchase)
        }
        val _columnsFeedback: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFeedback.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("created", TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("direction", TableInfo.Column("direction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("channel_id", TableInfo.Column("channel_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("feedback_id", TableInfo.Column("feedback_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("feedback_status", TableInfo.Column("feedback_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("badge", TableInfo.Column("badge", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeedback.put("read", TableInfo.Column("read", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFeedback: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFeedback: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders. Here that means
        // index_feedback_feedback_id, not unique, on feedback_id ascending, which is exactly the
        // index created in createAllTables.
        _indicesFeedback.add(TableInfo.Index("index_feedback_feedback_id", false, listOf("feedback_id"), listOf("ASC")))
        val _infoFeedback: TableInfo = TableInfo("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback)
        val _existingFeedback: TableInfo = TableInfo.read(connection, "feedback")
        if (!_infoFeedback.equals(_existingFeedback)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |feedback(by.sydetro.android.troika.troikasdk.db.data.FeedbackItem).
              | Expected:
              |""".trimMargin() + _infoFeedback + """
              |
              | Found:
              |""".trimMargin() + _existingFeedback)
        }
        val _columnsFps: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // bankSchema has primary-key position 1, the same as the id columns of the other tables.
        // Because it is TEXT rather than INTEGER, it is not an alias for the row id.
        _columnsFps.put("bankSchema", TableInfo.Column("bankSchema", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFps.put("bankName", TableInfo.Column("bankName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFps.put("logoURL", TableInfo.Column("logoURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFps.put("package_name", TableInfo.Column("package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFps.put("recurrentOrderId", TableInfo.Column("recurrentOrderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFps.put("intent", TableInfo.Column("intent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFps: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFps: TableInfo = TableInfo("fps", _columnsFps, _foreignKeysFps, _indicesFps)
        val _existingFps: TableInfo = TableInfo.read(connection, "fps")
        if (!_infoFps.equals(_existingFps)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fps(by.sydetro.android.troika.troikasdk.db.data.FPSItem).
              | Expected:
              |""".trimMargin() + _infoFps + """
              |
              | Found:
              |""".trimMargin() + _existingFps)
        }
        val _columnsCode: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCode.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCode.put("code_id", TableInfo.Column("code_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCode.put("station_id", TableInfo.Column("station_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCode.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCode: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCode: MutableSet<TableInfo.Index> = mutableSetOf()
        // A table with an index puts it into the expected set, so an index dropped by a migration
        // is reported here just like a missing column.
        _indicesCode.add(TableInfo.Index("index_code_code_id", false, listOf("code_id"), listOf("ASC")))
        val _infoCode: TableInfo = TableInfo("code", _columnsCode, _foreignKeysCode, _indicesCode)
        val _existingCode: TableInfo = TableInfo.read(connection, "code")
        if (!_infoCode.equals(_existingCode)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |code(by.sydetro.android.troika.troikasdk.db.data.CodeItem).
              | Expected:
              |""".trimMargin() + _infoCode + """
              |
              | Found:
              |""".trimMargin() + _existingCode)
        }
        val _columnsGate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGate.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGate.put("gate_id", TableInfo.Column("gate_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGate.put("station_id", TableInfo.Column("station_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGate.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGate: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGate.add(TableInfo.Index("index_gate_gate_id", false, listOf("gate_id"), listOf("ASC")))
        val _infoGate: TableInfo = TableInfo("gate", _columnsGate, _foreignKeysGate, _indicesGate)
        val _existingGate: TableInfo = TableInfo.read(connection, "gate")
        if (!_infoGate.equals(_existingGate)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |gate(by.sydetro.android.troika.troikasdk.db.data.GateItem).
              | Expected:
              |""".trimMargin() + _infoGate + """
              |
              | Found:
              |""".trimMargin() + _existingGate)
        }
        val _columnsLine: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLine.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("line_id", TableInfo.Column("line_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("line_name", TableInfo.Column("line_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLine.put("line_color", TableInfo.Column("line_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLine: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLine: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLine.add(TableInfo.Index("index_line_line_id", false, listOf("line_id"), listOf("ASC")))
        val _infoLine: TableInfo = TableInfo("line", _columnsLine, _foreignKeysLine, _indicesLine)
        val _existingLine: TableInfo = TableInfo.read(connection, "line")
        if (!_infoLine.equals(_existingLine)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |line(by.sydetro.android.troika.troikasdk.db.data.LineItem).
              | Expected:
              |""".trimMargin() + _infoLine + """
              |
              | Found:
              |""".trimMargin() + _existingLine)
        }
        val _columnsStation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStation.put("station_id", TableInfo.Column("station_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStation.put("station_name", TableInfo.Column("station_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStation.put("line_id", TableInfo.Column("line_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStation: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStation.add(TableInfo.Index("index_station_station_id", false, listOf("station_id"), listOf("ASC")))
        val _infoStation: TableInfo = TableInfo("station", _columnsStation, _foreignKeysStation, _indicesStation)
        val _existingStation: TableInfo = TableInfo.read(connection, "station")
        if (!_infoStation.equals(_existingStation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |station(by.sydetro.android.troika.troikasdk.db.data.StationItem).
              | Expected:
              |""".trimMargin() + _infoStation + """
              |
              | Found:
              |""".trimMargin() + _existingStation)
        }
        val _columnsTicket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTicket.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("type_id", TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("name_ru", TableInfo.Column("name_ru", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("name_en", TableInfo.Column("name_en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Column names in this map are the raw SQL names without backticks, so the keyword limit
        // appears unquoted here.
        _columnsTicket.put("limit", TableInfo.Column("limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("expire", TableInfo.Column("expire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("timed", TableInfo.Column("timed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicket.put("days_valid", TableInfo.Column("days_valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // image is the only nullable column in ticket, matching the CREATE statement, which
        // declares it without NOT NULL.
        _columnsTicket.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTicket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTicket: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTicket.add(TableInfo.Index("index_ticket_type_id", false, listOf("type_id"), listOf("ASC")))
        val _infoTicket: TableInfo = TableInfo("ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket)
        val _existingTicket: TableInfo = TableInfo.read(connection, "ticket")
        if (!_infoTicket.equals(_existingTicket)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ticket(by.sydetro.android.troika.troikasdk.db.data.TicketItem).
              | Expected:
              |""".trimMargin() + _infoTicket + """
              |
              | Found:
              |""".trimMargin() + _existingTicket)
        }
        val _columnsRemoteConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRemoteConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteConfig.put("config_id", TableInfo.Column("config_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteConfig.put("config_value", TableInfo.Column("config_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRemoteConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRemoteConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        // remote_config's config_id index is not unique. The table itself does not prevent two
        // rows with the same config_id.
        _indicesRemoteConfig.add(TableInfo.Index("index_remote_config_config_id", false, listOf("config_id"), listOf("ASC")))
        val _infoRemoteConfig: TableInfo = TableInfo("remote_config", _columnsRemoteConfig, _foreignKeysRemoteConfig, _indicesRemoteConfig)
        val _existingRemoteConfig: TableInfo = TableInfo.read(connection, "remote_config")
        if (!_infoRemoteConfig.equals(_existingRemoteConfig)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |remote_config(by.sydetro.android.troika.troikasdk.db.data.RCItem).
              | Expected:
              |""".trimMargin() + _infoRemoteConfig + """
              |
              | Found:
              |""".trimMargin() + _existingRemoteConfig)
        }
        // Reached only when all thirteen tables matched their expected layout. The null message is
        // used only on this success path.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes every row from the thirteen listed tables and keeps the tables, indices and
   * room_master_table. The false flag tells performClear that no foreign-key constraints need
   * handling, which holds because no table declares any.
   */
  public override fun clearAllTables() {
    super.performClear(false, "history", "session", "writing_log", "crash_report", "purchase", "feedback", "fps", "code", "gate", "line", "station", "ticket", "remote_config")
  }

  /**
   * Observers register by table name, so a table left out of this list would never notify them.
   * The empty shadow-table map means no table has FTS content, and the empty view map means there
   * are no views whose underlying tables need tracking.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history","session","writing_log","crash_report","purchase","feedback","fps","code","gate","line","station","ticket","remote_config")
  }

  /**
   * Maps each DAO class to the type converters it requires. Every list is empty because all
   * columns hold plain INTEGER or TEXT values. Room checks this map against the converters
   * supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(HistoryDao::class, emptyList())
    _typeConvertersMap.put(SessionDao::class, emptyList())
    _typeConvertersMap.put(LogDao::class, emptyList())
    _typeConvertersMap.put(CrashDao::class, emptyList())
    _typeConvertersMap.put(PurchaseDao::class, emptyList())
    _typeConvertersMap.put(FeedbackDao::class, emptyList())
    _typeConvertersMap.put(CodeDao::class, emptyList())
    _typeConvertersMap.put(FPSDao::class, emptyList())
    _typeConvertersMap.put(GateDao::class, emptyList())
    _typeConvertersMap.put(LineDao::class, emptyList())
    _typeConvertersMap.put(StationDao::class, emptyList())
    _typeConvertersMap.put(TicketDao::class, emptyList())
    _typeConvertersMap.put(RCDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no automatic migration in this schema needs a spec object.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations. Upgrading a file from a version below 17 therefore depends on
   * migrations supplied when the database is built, or on a destructive rebuild through
   * dropAllTables and createAllTables.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy field's value, so the first call builds the DAO and every later
   * call on this database instance returns the same object.
   */
  public override fun historyDao(): HistoryDao = _historyDao.value

  public override fun rcDao(): RCDao = _rCDao.value

  public override fun sessionDao(): SessionDao = _sessionDao.value

  public override fun stationDao(): StationDao = _stationDao.value

  public override fun ticketDao(): TicketDao = _ticketDao.value

  public override fun logDao(): LogDao = _logDao.value

  public override fun crashDao(): CrashDao = _crashDao.value

  public override fun purchaseDao(): PurchaseDao = _purchaseDao.value

  public override fun feedbackDao(): FeedbackDao = _feedbackDao.value

  public override fun codeDao(): CodeDao = _codeDao.value

  /**
   * Reads the differently spelled _fPSDao field, which is the lazy FPSDao holder declared above.
   */
  public override fun fpsDao(): FPSDao = _fPSDao.value

  public override fun gateDao(): GateDao = _gateDao.value

  public override fun lineDao(): LineDao = _lineDao.value
}
