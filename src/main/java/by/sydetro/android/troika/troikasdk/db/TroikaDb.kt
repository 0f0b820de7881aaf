/*
 * Defines the Room database at schema version 17. It exposes one abstract accessor per DAO, which
 * Room implements, and a companion holding one Migration for each version step from 1 up to 17.
 * Every migration runs its step through withTransaction, so a step that throws is rolled back
 * rather than committed. When these migrations are registered with the database builder, Room
 * applies them in sequence from the installed version upward. For example, a database at version
 * 14 runs MIGRATION_14_15, then MIGRATION_15_16, then MIGRATION_16_17.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.SchemaStepFunction

/**
 * Raising version requires a matching Migration from 17 to the new value to be registered.
 * Otherwise Room cannot open a database created at 17 unless destructive fallback is enabled.
 */
@TypeConverters()
@Database(
    version = 17
)
public abstract class TroikaDb : RoomDatabase() {
    /**
     * Each accessor is abstract; Room generates the class that supplies the DAO instances, all
     * bound to this database.
     */
    public abstract fun sessionDao(): SessionDao

    public abstract fun stationDao(): StationDao

    public abstract fun codeDao(): CodeDao

    public abstract fun purchaseDao(): PurchaseDao

    public abstract fun ticketDao(): TicketDao

    public abstract fun gateDao(): GateDao

    public abstract fun logDao(): LogDao

    public abstract fun rcDao(): RCDao

    public abstract fun feedbackDao(): FeedbackDao

    public abstract fun historyDao(): HistoryDao

    public abstract fun fpsDao(): FPSDao

    public abstract fun crashDao(): CrashDao

    public abstract fun lineDao(): LineDao

    public companion object {
        /**
         * Each migration differs only in its version pair and in the integer given to
         * SchemaStepFunction, which runs as the withTransaction block on the database being
         * migrated.
         */
        public val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(2))
            }
        }

        public val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(3))
            }
        }

        public val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(4))
            }
        }

        public val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(5))
            }
        }

        public val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(6))
            }
        }

        public val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(7))
            }
        }

        public val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(8))
            }
        }

        public val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(9))
            }
        }

        public val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(10))
            }
        }

        public val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(11))
            }
        }

        public val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(12))
            }
        }

        public val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(13))
            }
        }

        public val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(14))
            }
        }

        public val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(15))
            }
        }

        public val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(0))
            }
        }

        /**
         * The last step: for a database at version 15, Room runs MIGRATION_15_16 before this one.
         */
        public val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.withTransaction(SchemaStepFunction(1))
            }
        }
    }
}
