/*
 * Hilt module for the singleton component; its body holds no bindings.
 */
package by.sydetro.android.troika.troikasdk.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class PreferenceHelperModule
