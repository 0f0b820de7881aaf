/*
 * Extends RequestRetryComponent for token requests, deciding from each Throwable whether it
 * qualifies and exposing a logger obtained from the given one through d.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.Logger
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.retry.RequestRetryComponent
import java.io.IOException

public class TokenRequestRetryComponent(
    logger: Logger,
) : RequestRetryComponent(RequestRetryComponent.a()) {

    private val logger: Logger = logger.d("PushTokenRequestRetryComponent")

    override fun a(): Logger = logger

    // Retries on network failures, rate limiting and server errors.
    override fun c(e: Throwable): Boolean = when (e) {
        is IOException -> true
        is VkpnsRequestException -> when (e.b) {
            // For example, e.b of 429 or 503 gives true, while 404 or 600 gives false.
            429 -> true
            in 500 until 600 -> true
            else -> false
        }

        else -> false
    }
}
