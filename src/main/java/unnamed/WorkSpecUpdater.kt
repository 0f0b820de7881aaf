/*
 * Runs one UPDATE on the workspec table over a connection passed in as Any, writing
 * timestampMillis into the row whose id matches. The argument must be a SQLiteConnection, or the
 * cast throws.
 */
package unnamed

import androidx.room.util.SQLiteConnectionUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.Unit

// Type 0 sets last_enqueue_time, any other type sets schedule_requested_at and returns the changed row count.
class WorkSpecUpdater: Function1<Any?, Any?> {
    val type: Int;
    val timestampMillis: Long;
    val id: String;

    public constructor(type: Int, schedulerAttemptId: String, _timestampMillis: Long){
        this.type = type;
        timestampMillis = _timestampMillis;
        id = schedulerAttemptId;
    }

    override fun invoke(connection: Any?): Any?{
        if(type == 0){
            val _connection: SQLiteConnection = connection as SQLiteConnection;
            val _stmt: SQLiteStatement = _connection.prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?");
            try{
                // Placeholders are 1-based: index 1 takes the timestamp and index 2 takes the id.
                _stmt.bindLong(1, timestampMillis);
                _stmt.bindText(2, id);
                // A single step runs the UPDATE; it returns no rows, so the result of step is not
                // read.
                _stmt.step();
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                _stmt.close();
            }
            // Returning Unit lets this path fit the Function1 result type.
            return Unit;
        }
        else {
            val _connection: SQLiteConnection = connection as SQLiteConnection;
            val _sql: String = "UPDATE workspec SET schedule_requested_at=? WHERE id=?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestampMillis)
                _argIndex = 2
                _stmt.bindText(_argIndex, id)
                _stmt.step();
                // The count is read right after step; an id with no matching row changes nothing.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close()
            }
        }
    }
}
