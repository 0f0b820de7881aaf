package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl

/**
 * The library-internal parts of [DaoActionDispatcher] (WorkManager DAO inserts), moved aside
 * verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class DaoActionDispatcherLibraryInternals(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : (Any?) -> Any {
    override fun invoke(param: Any?): Any {
        return when (caseIndex) {
            4 -> {
                val s = target as SystemIdInfoDao_Impl
                val params = payload as SystemIdInfo
                val db = param as SQLiteConnection
                s.b.d(db, params)
                Unit
            }

            9 -> {
                val s = target as WorkNameDao_Impl
                val params = payload as WorkName
                val db = param as SQLiteConnection
                s.b.d(db, params)
                Unit
            }

            12 -> {
                val s = target as WorkSpecDao_Impl
                val params = payload as WorkSpec
                val db = param as SQLiteConnection
                s.b.d(db, params)
                Unit
            }

            else -> {
                val s = target as WorkTagDao_Impl
                val params = payload as WorkTag
                val db = param as SQLiteConnection
                s.b.d(db, params)
                Unit
            }
        }
    }
}
