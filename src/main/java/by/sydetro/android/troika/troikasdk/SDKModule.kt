/*
 * Dagger module that supplies the app Context, one Room database file "troika.db" and its DAOs.
 * With @Singleton the database is built once per component. Each DAO provider takes that shared
 * instance as its parameter, so all DAOs work against the same database.
 */
package by.sydetro.android.troika.troikasdk

import android.content.Context
import androidx.room.Room
import by.sydetro.android.troika.troikasdk.db.CodeDao
import by.sydetro.android.troika.troikasdk.db.CrashDao
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import by.sydetro.android.troika.troikasdk.db.GateDao
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import by.sydetro.android.troika.troikasdk.db.LineDao
import by.sydetro.android.troika.troikasdk.db.LogDao
import by.sydetro.android.troika.troikasdk.db.PurchaseDao
import by.sydetro.android.troika.troikasdk.db.RCDao
import by.sydetro.android.troika.troikasdk.db.SessionDao
import by.sydetro.android.troika.troikasdk.db.StationDao
import by.sydetro.android.troika.troikasdk.db.TicketDao
import by.sydetro.android.troika.troikasdk.db.TroikaDb
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Holds the Context handed out by provideContext and used to open the database.
 */
@Module
class SDKModule (private val mContext: Context) {

    /**
     * Not scoped, but it returns the same constructor Context every time.
     */
    @Provides
    fun provideContext(): Context {
        return mContext
    }

    @Provides
    @Singleton
    fun provideTroikaDb(): TroikaDb {
        // Room chains the listed migrations from the stored schema version to the current one. If
        // no chain covers an upgrade, opening the database fails, so each new schema version needs
        // a migration added here.
        return Room.databaseBuilder(
            mContext,
            TroikaDb::class.java,
            "troika.db"
        ).addMigrations(TroikaDb.MIGRATION_1,
        TroikaDb.MIGRATION_2,
        TroikaDb.MIGRATION_3,
        TroikaDb.MIGRATION_4,
        TroikaDb.MIGRATION_5,
        TroikaDb.MIGRATION_6,
        TroikaDb.MIGRATION_7,
        TroikaDb.MIGRATION_8,
        TroikaDb.MIGRATION_9,
        TroikaDb.MIGRATION_10,
        TroikaDb.MIGRATION_11,
        TroikaDb.MIGRATION_12,
        TroikaDb.MIGRATION_13,
        TroikaDb.MIGRATION_14)
         .build()
    }

    @Provides
    @Singleton
    fun provideRCDao(troikaDb: TroikaDb) : RCDao {
        return troikaDb.rcDao()
    }

    @Provides
    @Singleton
    fun provideHistoryDao(troikaDb: TroikaDb) : HistoryDao {
        return troikaDb.historyDao()
    }

    @Provides
    @Singleton
    fun provideSessionDao(troikaDb: TroikaDb) : SessionDao {
        return troikaDb.sessionDao()
    }

    @Provides
    @Singleton
    fun provideFeedbackDao(troikaDb: TroikaDb) : FeedbackDao {
        return troikaDb.feedbackDao()
    }

    @Provides
    @Singleton
    fun provideLineDao(troikaDb: TroikaDb) : LineDao {
        return troikaDb.lineDao()
    }

    @Provides
    @Singleton
    fun provideStationDao(troikaDb: TroikaDb) : StationDao {
        return troikaDb.stationDao()
    }

    @Provides
    @Singleton
    fun provideGateDao(troikaDb: TroikaDb) : GateDao {
        return troikaDb.gateDao()
    }

    @Provides
    @Singleton
    fun providePurchaseDao(troikaDb: TroikaDb) : PurchaseDao {
        return troikaDb.purchaseDao()
    }

    @Provides
    @Singleton
    fun provideTicketDao(troikaDb: TroikaDb) : TicketDao {
        return troikaDb.ticketDao()
    }

    @Provides
    @Singleton
    fun provideLogDao(troikaDb: TroikaDb) : LogDao {
        return troikaDb.logDao()
    }

    @Provides
    @Singleton
    fun provideCodeDao(troikaDb: TroikaDb) : CodeDao {
        return troikaDb.codeDao()
    }

    @Provides
    @Singleton
    fun provideCrashDao(troikaDb: TroikaDb) : CrashDao {
        // Like the others, this only asks the shared database for its crash DAO.
        return troikaDb.crashDao()
    }

}
