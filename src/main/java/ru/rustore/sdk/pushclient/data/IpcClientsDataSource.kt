/*
 * Connects through IpcConnector to the host chosen by HostFetcher. Whenever the connector fires
 * its callback, the client is reloaded under a mutex and the held deferred is cleared.
 */
package ru.rustore.sdk.pushclient.data

import com.vk.push.common.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.rustore.sdk.pushclient.domain.ClientLoader
import ru.rustore.sdk.pushclient.domain.HostFetcher
import ru.rustore.sdk.pushclient.ipc.IpcConnector

internal class IpcClientsDataSource(
    private val connector: IpcConnector,
    private val hostFetcher: HostFetcher,
    private val clientLoader: ClientLoader,
    logger: Logger,
) {

    /**
     * Volatile so that writes made under the mutex are visible to readers that do not hold it.
     */
    @Volatile
    private var deferred: Deferred<*>? = null
    /**
     * Serialises resetClient, so overlapping callbacks never run clientLoader concurrently or
     * interleave with clearing deferred.
     */
    private val mutex = Mutex()

    private val logger = logger.d("IPCClientsDataSource")

    suspend fun connectWithHost() = run {
        val hostAppInfo = hostFetcher()
        logger.info("Client works with host: ${hostAppInfo.a}")
        connector.connect(hostAppInfo) { resetClient() }
    }

    suspend fun resetClient() {
        mutex.withLock {
            clientLoader()
            deferred = null
        }
    }
}
