package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One schema step of TroikaDb's migrations, chosen by selector: 2 to 10 are the steps 1→2 to 9→10,
 * 11 to 15 the steps 10→11 to 14→15, 0 is 15→16 and 1 is 16→17. The SQL of the steps 1→2 to 9→10
 * and 15→16 is not in the code, so those steps change nothing.
 */
class SchemaStepFunction(val selector: Int) : Function1<SupportSQLiteDatabase, Unit> {

    override fun invoke(db: SupportSQLiteDatabase) {
        when (selector) {
            1 -> {
                // history gains dc_id, the one column of the version 17 schema that no earlier
                // step adds.
                db.execSQL("ALTER TABLE `history` ADD COLUMN `dc_id` INTEGER NOT NULL DEFAULT 0")
            }

            11 -> {
                // Any backup table left by an interrupted earlier run is dropped first, so the
                // CREATE that follows cannot fail on an existing name.
                db.execSQL("DROP TABLE IF EXISTS `ticket_backup`")
                db.execSQL("DROP TABLE IF EXISTS `purchase_backup`")
                // SQLite cannot add a column at a chosen position, so purchase is rebuilt through
                // a copy. This places refund_data before transaction_id in the new table. The
                // backup is temporary, so it lasts only for this connection.
                db.execSQL("CREATE TEMPORARY TABLE `purchase_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `created` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `ticket_code` INTEGER NOT NULL DEFAULT '0', `service_id` TEXT NOT NULL, `ticket_name` TEXT NOT NULL, `price` TEXT NOT NULL, `desc` TEXT NOT NULL DEFAULT '', `transaction_id` TEXT NOT NULL);")
                db.execSQL("INSERT INTO `purchase_backup` (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`) SELECT `id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id` FROM `purchase`")
                // The drop must come after the copy into purchase_backup succeeds, or the purchase
                // rows would be lost.
                db.execSQL("DROP TABLE `purchase`")
                db.execSQL("CREATE TABLE `purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `created` INTEGER NOT NULL, `order_id` TEXT NOT NULL, `ticket_code` INTEGER NOT NULL DEFAULT '0', `service_id` TEXT NOT NULL, `ticket_name` TEXT NOT NULL, `price` TEXT NOT NULL, `desc` TEXT NOT NULL DEFAULT '', `refund_data` TEXT NOT NULL DEFAULT '', `transaction_id` TEXT NOT NULL);")
                // refund_data is left out of the column list, so every copied row gets its default
                // of ''.
                db.execSQL("INSERT INTO purchase (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`) SELECT `id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id` FROM `purchase_backup`")
                db.execSQL("DROP TABLE `purchase_backup`")
                return Unit
            }

            12 -> {
                // The table is dropped rather than altered, so all stored config rows are
                // discarded and the table starts empty.
                db.execSQL("DROP TABLE IF EXISTS `remote_config`")
                db.execSQL("CREATE TABLE `remote_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config_id` TEXT NOT NULL, `config_value` TEXT NOT NULL);")
                // The index on config_id supports lookups by config_id.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_remote_config_config_id` ON `remote_config` (`config_id`);")
                return Unit
            }

            13 -> {
                // Any existing crash reports are discarded along with the old table.
                db.execSQL("DROP TABLE IF EXISTS `crash_report`")
                db.execSQL("CREATE TABLE `crash_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `app_version` TEXT NOT NULL, " +
                        "`device_id` TEXT NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `event_type` TEXT NOT NULL, `device` TEXT NOT NULL, `os` TEXT NOT NULL, " +
                        "`key_data` TEXT NOT NULL," +
                        "`stacktrace` TEXT NOT NULL);")
                return Unit
            }

            14 -> {
                // history is rebuilt the same way to add active_tickets. That column has no
                // default, so every copied row holds NULL there.
                db.execSQL("CREATE TEMPORARY TABLE `history_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `balance` INTEGER NOT NULL, `last_transit_time` INTEGER NOT NULL, `operation` INTEGER NOT NULL DEFAULT '0', `created_at` INTEGER NOT NULL, `order_id` TEXT NOT NULL DEFAULT '', `session_id` TEXT NOT NULL DEFAULT '', `sector` INTEGER NOT NULL DEFAULT '0', `transport` TEXT, `validator` TEXT );")
                db.execSQL("INSERT INTO `history_backup` (`id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` ) SELECT `id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` FROM `history`")
                // Dropping history is only safe after the INSERT into history_backup has copied
                // every row.
                db.execSQL("DROP TABLE `history`")
                db.execSQL("CREATE TABLE `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `card_number` TEXT NOT NULL, `balance` INTEGER NOT NULL, `last_transit_time` INTEGER NOT NULL, `operation` INTEGER NOT NULL DEFAULT '0', `created_at` INTEGER NOT NULL, `order_id` TEXT NOT NULL DEFAULT '', `session_id` TEXT NOT NULL DEFAULT '', `sector` INTEGER NOT NULL DEFAULT '0', `transport` TEXT, `validator` TEXT, `active_tickets` TEXT);")
                db.execSQL("INSERT INTO `history` (`id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator`) SELECT `id`,`card_number`,`balance`,`last_transit_time`,`operation`,`created_at`,`order_id`,`session_id`, `sector`, `transport`, `validator` FROM `history_backup`")
                db.execSQL("DROP TABLE `history_backup`")
                return Unit
            }

            15 -> {
                // ADD COLUMN appends at the end of the table, and existing rows read the default
                // '' rather than NULL.
                db.execSQL("ALTER TABLE `history` ADD COLUMN `exception_data` TEXT DEFAULT ''")
                return Unit
            }
        }
    }
}
