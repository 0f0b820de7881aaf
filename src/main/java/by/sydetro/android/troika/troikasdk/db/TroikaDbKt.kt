package by.sydetro.android.troika.troikasdk.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * block runs after beginTransaction(); setTransactionSuccessful() runs only if block returns, and
 * endTransaction() runs even when it throws.
 */
public fun SupportSQLiteDatabase.withTransaction(block: (SupportSQLiteDatabase) -> Unit) {
    beginTransaction()
    try {
        block(this)
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}
