/*
 * Adapts TokenHttpClient to TokenApi, passing invalidation straight through and wrapping each
 * fetch in a TokenRequestRetryComponent.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.Logger
import com.vk.push.common.clientid.ClientId
import ru.rustore.sdk.pushclient.model.PushToken

internal class TokenRepository(
    private val api: TokenHttpClient,
    private val logger: Logger,
) : TokenApi {

    override suspend fun invalidateToken(
        token: String,
    ): Result<Unit> = api.invalidateToken(
        token = token,
    )

    /**
     * A new TokenRequestRetryComponent is built for every fetch, so nothing is shared between
     * fetches; invalidation gets no such wrapper.
     */
    override suspend fun fetchToken(
        token: String,
        clientId: ClientId?,
    ): Result<PushToken> = TokenRequestRetryComponent(
        logger = logger
    ).b(
        {
            api.fetchToken(
                token = token,
                clientId = clientId,
            )
        }
    )
}
