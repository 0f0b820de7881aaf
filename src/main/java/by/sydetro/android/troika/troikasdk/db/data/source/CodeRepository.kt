package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CodeDao

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; neither executors nor DAO are created here.
 */
@Singleton
class CodeRepository(val appExecutors: AppExecutors,
                     val codeDao: CodeDao) : CodeDataSource {



    companion object
}
