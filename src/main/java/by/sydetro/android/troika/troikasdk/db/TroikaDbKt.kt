package by.sydetro.android.troika.troikasdk.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * block runs after p(); z() runs only if block returns, and E() runs even when it throws.
 */
public fun SupportSQLiteDatabase.withTransaction(block: (SupportSQLiteDatabase) -> Unit) {
    p()
    try {
        block(this)
        z()
    } finally {
        E()
    }
}
