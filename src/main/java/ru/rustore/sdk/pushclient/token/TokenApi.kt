/*
 * Declares suspending calls to invalidate a token or to fetch a PushToken for an auth token and an
 * optional ClientId, each giving a Result.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.clientid.ClientId
import ru.rustore.sdk.pushclient.model.PushToken

public interface TokenApi {

    public suspend fun invalidateToken(token: String): Result<Unit>

    public suspend fun fetchToken(
        token: String,
        clientId: ClientId?
    ): Result<PushToken>
}
