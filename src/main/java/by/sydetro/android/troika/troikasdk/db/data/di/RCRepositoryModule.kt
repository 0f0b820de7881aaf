/*
 * An empty Hilt module installed in SingletonComponent, so it adds no bindings.
 */
package by.sydetro.android.troika.troikasdk.db.data.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class RCRepositoryModule
