/*
 * Hilt module in the singleton component; it provides and binds nothing.
 */
package by.sydetro.android.troika.troikasdk.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SalePointBridgeModule
