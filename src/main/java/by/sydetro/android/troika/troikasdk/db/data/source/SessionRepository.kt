package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.SessionDao

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO
 * itself.
 */
@Singleton
class SessionRepository(val appExecutors: AppExecutors,
                        val sessionDao: SessionDao) : SessionDataSource {

    companion object
}
