/*
 * Builds a cursor for a SupportSQLiteQuery. The query's arguments are bound onto the framework
 * SQLiteQuery through a FrameworkSQLiteProgram wrapper, and a plain SQLiteCursor is returned over
 * the same driver, edit table and query.
 */
package unnamed

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

class SQLiteCursorFactory(val query: SupportSQLiteQuery) :
    Function4<SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?, SQLiteCursor> {
        override fun invoke(
            db: SQLiteDatabase?,
            masterQuery: SQLiteCursorDriver?,
            editTable: String?,
            bindings: SQLiteQuery?
        ): SQLiteCursor {
            FrameworkSQLiteDatabase.b.let {
                // A null SQLiteQuery throws NullPointerException here. Binding comes before the
                // cursor is built, so the cursor starts with its arguments in place.
                FrameworkSQLiteProgram(bindings!!).let { prog ->
                    query.bindTo(prog)
                    return SQLiteCursor(masterQuery, editTable, bindings)
                }
            }
        }

}
