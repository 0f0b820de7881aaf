/*
 * Implements TokenApi without any request: invalidation always succeeds, and every fetch ignores
 * its arguments and returns a fresh random UUID as the token.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.clientid.ClientId
import java.util.UUID
import ru.rustore.sdk.pushclient.model.PushToken

class LocalTokenApi : TokenApi {

    override suspend fun invalidateToken(token: String): Result<Unit> {
        return Result.success(Unit)
    }

    override suspend fun fetchToken(token: String, clientId: ClientId?): Result<PushToken> {
        return Result.success(
            PushToken(
                UUID.randomUUID().toString()
            )
        )
    }
}
