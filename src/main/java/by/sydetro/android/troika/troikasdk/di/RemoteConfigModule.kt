/*
 * Empty Hilt module scoped to the activity-retained component, which survives configuration
 * changes.
 */
package by.sydetro.android.troika.troikasdk.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
class RemoteConfigModule
