/*
 * Singleton-component entry point for injecting a DBHelper.
 */
package by.sydetro.android.troika.troikasdk.di

import by.sydetro.android.troika.troikasdk.DBHelper
import dagger.Subcomponent
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@EntryPoint
@Subcomponent
interface TroikaSDKComponent {
    fun inject(dbHelper: DBHelper)
}
