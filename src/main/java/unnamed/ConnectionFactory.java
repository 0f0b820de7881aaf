package unnamed;

import androidx.room.BaseRoomConnectionManager;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function0;

public final class ConnectionFactory implements Function0 {
    public final int kind;

    public final BaseRoomConnectionManager.DriverWrapper wrapper;
    public final String name;

    public ConnectionFactory(BaseRoomConnectionManager.DriverWrapper driverWrapper, String str, int i) {
        this.kind = i;
        this.wrapper = driverWrapper;
        this.name = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SQLiteConnection connection = this.wrapper.a(this.name);
                // In SQLite, query_only = 1 makes a connection refuse changes to the database, so
                // kind 0 connections serve reads only.
                SQLite.a(connection, "PRAGMA query_only = 1");
                return connection;
            default:
                return this.wrapper.a(this.name);
        }
    }
}
