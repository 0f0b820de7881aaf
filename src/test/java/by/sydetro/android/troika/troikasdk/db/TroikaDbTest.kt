package by.sydetro.android.troika.troikasdk.db

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.room.Room
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
class TroikaDbTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The database as the Hilt component's branch 9 builds it. */
    private fun open(name: String): TroikaDb = Room.databaseBuilder(context, TroikaDb::class.java, name)
        .addMigrations(TroikaDb.MIGRATION_1_2, TroikaDb.MIGRATION_2_3, TroikaDb.MIGRATION_3_4, TroikaDb.MIGRATION_4_5,
            TroikaDb.MIGRATION_5_6, TroikaDb.MIGRATION_6_7, TroikaDb.MIGRATION_7_8, TroikaDb.MIGRATION_8_9,
            TroikaDb.MIGRATION_9_10, TroikaDb.MIGRATION_10_11, TroikaDb.MIGRATION_11_12, TroikaDb.MIGRATION_12_13,
            TroikaDb.MIGRATION_13_14, TroikaDb.MIGRATION_14_15, TroikaDb.MIGRATION_15_16, TroikaDb.MIGRATION_16_17)
        .enableMultiInstanceInvalidation()
        .build()

    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get(10, TimeUnit.SECONDS)

    private fun item(card: String, createdAt: Long = 1_700_000_100_000L) = HistoryItem(0L, card, 150, 1_700_000_000_000L, 0, 3, createdAt,
        "order-1", "session-1", 2, "metro", "gate-7", null, null)

    @Test
    fun historyRepositoryStoresAndReadsBackAnItem() {
        val repository = HistoryRepository(AppExecutors(), context, open("troika.db").historyDao())
        repository.appExecutors.diskIO.submit { repository.historyDao.insertItem(item("1234567890")) }.get()
        val loaded = CountDownLatch(1)
        var groups: List<GroupedHistoryItem> = emptyList()
        repository.loadHistory(object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onNoHistory() = loaded.countDown()
            override fun onHistoryLoaded(items: List<GroupedHistoryItem>) { groups = items; loaded.countDown() }
        }) {}
        assertTrue(loaded.await(10, TimeUnit.SECONDS))
        val stored = groups.single().item
        assertEquals(listOf("1234567890", "order-1", "gate-7"), listOf(stored.cardNumber, stored.orderId, stored.validator))
        assertEquals(listOf(150, 3, 2), listOf(stored.balance, stored.dcId, stored.sector))
        assertTrue(stored.id > 0)
    }

    /** The history screen's card filter; a save first purges the rows older than 180 days. */
    @Test
    fun historyOfOneCardIsFilteredAndOldRowsArePurged() {
        // Without multi-instance invalidation: its service binding cannot run when the main looper is idled here.
        val db = Room.databaseBuilder(context, TroikaDb::class.java, "filter.db").build()
        val repository = HistoryRepository(AppExecutors(), context, db.historyDao())
        repository.saveHistoryItem(item("1111"))
        repository.saveHistoryItem(item("1111", Date().time))
        repository.saveHistoryItem(item("2222", Date().time))
        var groups: List<GroupedHistoryItem>? = null
        repository.loadHistoryItemsByCard("2222", object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onNoHistory() { groups = emptyList() }
            override fun onHistoryLoaded(items: List<GroupedHistoryItem>) { groups = items }
        })
        repository.appExecutors.diskIO.submit {}.get(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2222"), groups!!.map { it.item.cardNumber })
        assertEquals(1, offMain { repository.historyDao.getHistoriesByNumber("1111") }.size)
    }

    @Test
    fun aVersion10DatabaseMigratesTo17() {
        val db = open("old.db")
        offMain { db.historyDao().insertItem(item("555")) }
        db.close()
        // Takes the file back to version 10: the columns that the steps 10→11 to 16→17 add are dropped.
        SQLiteDatabase.openDatabase(context.getDatabasePath("old.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            for (column in listOf("dc_id", "exception_data", "active_tickets")) it.execSQL("ALTER TABLE history DROP COLUMN $column")
            it.execSQL("ALTER TABLE purchase DROP COLUMN refund_data")
            it.version = 10
        }
        val migrated = open("old.db")
        val rows = offMain { migrated.historyDao().getAllHistories() }
        assertEquals(17, offMain { migrated.openHelper.readableDatabase.version })
        assertEquals(listOf("555" to 0), rows.map { it.cardNumber to it.dcId })
        migrated.close()
    }
}
