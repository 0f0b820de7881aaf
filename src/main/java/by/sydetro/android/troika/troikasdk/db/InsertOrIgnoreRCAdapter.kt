/*
 * Inserts RCItem rows into remote_config and silently skips any row that conflicts with a
 * uniqueness constraint. nullif turns an id of 0 into NULL, so SQLite can assign a rowid key.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.RCItem

internal class InsertOrIgnoreRCAdapter : EntityInsertAdapter<RCItem>() {
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `remote_config` (`id`,`config_id`,`config_value`) VALUES " +
            "(nullif(?, 0),?,?)"

    override fun bind(statement: SQLiteStatement, entity: RCItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.configId)
        statement.bindText(3, entity.configValue)
    }
}
