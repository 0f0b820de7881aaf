/*
 * Dagger module whose provider builds a new CodeRepository from the injected AppExecutors and
 * CodeDao on each call.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CodeDao
import dagger.Module
import dagger.Provides

@Module
class CodeRepositoryModule {

    @Provides
    fun provideCodeRepository(appExecutors: AppExecutors, codeDao: CodeDao): CodeRepository {
        return CodeRepository(appExecutors, codeDao)
    }

}
