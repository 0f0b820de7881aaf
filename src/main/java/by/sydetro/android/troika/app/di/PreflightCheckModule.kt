/*
 * Binds the preflight check interface in the singleton graph, building the implementation from the
 * application context and the remote configuration.
 */
package by.sydetro.android.troika.app.di

import android.content.Context
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class PreflightCheckModule {

    @Provides
    @Reusable
    fun providePreflightCheckStrategy(@ApplicationContext context: Context, remoteConfig: RemoteConfig): PreflightCheckStrategy =
        PreflightCheckStrategyImpl(
            context,
            remoteConfig
        )
}
