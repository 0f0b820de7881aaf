/*
 * Connects to one given host by building a fresh HostConnection from the stored config's context
 * and select strategy, then returning the result of its connect call.
 */
package ru.rustore.sdk.pushclient.data

import com.vk.push.common.AppInfo
import ru.rustore.sdk.pushclient.host.HostConnection
import ru.rustore.sdk.pushclient.host.HostConnectionConfig

internal class HostConnector(
    private val hostConfig: HostConnectionConfig
) {

    suspend operator fun invoke(host: AppInfo) = HostConnection(
        hostConfig.context,
        listOf(host),
        hostConfig.selectStrategy
    ).connect()
}
