/*
 * A DataStore edit transform that stores the given AppInfo's a and b values under the host name
 * and host details keys from HostInfoStorage. Any earlier values are overwritten.
 */
package ru.rustore.sdk.pushclient.data

import androidx.datastore.preferences.core.MutablePreferences
import com.vk.push.common.AppInfo

internal class SaveAppInfoAction(
    private val keys: HostInfoStorage,
    private val appInfo: AppInfo
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[keys.hostNameKey] = appInfo.a
        preferences[keys.hostDetailsKey] = appInfo.b
    }
}
