/*
 * Dagger module supplying one shared LineRepository, built from the injected AppExecutors and
 * LineDao under @Singleton scope.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.LineDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LineRepositoryModule {
    @Singleton
    @Provides
    fun createLineRepository(
        appExecutors: AppExecutors,
        lineDao: LineDao
    ): LineRepository {
        return LineRepository(appExecutors, lineDao)
    }
}
