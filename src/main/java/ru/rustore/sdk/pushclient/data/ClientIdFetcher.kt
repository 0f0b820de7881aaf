/*
 * Gets a client id from the repository's provider inside a suspendCancellableCoroutine. An
 * Exception from the provider is logged through the repository's logger, and null is handed on in
 * its place.
 */
package ru.rustore.sdk.pushclient.data

import com.vk.push.common.clientid.ClientId
import com.vk.push.core.utils.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ClientIdFetcher(
    private val owner: ClientIdRepository
) : suspend (CoroutineScope) -> ClientId? {

    override suspend fun invoke(scope: CoroutineScope): ClientId? {
        return suspendCancellableCoroutine { continuation ->
            try {
                continuation.a(owner.clientIdProvider.getClientId())
            } catch (e: Exception) {
                owner.logger.c("Client id obtaining is failed with error: $e", null)
                continuation.a(null)
            }
        }
    }
}
