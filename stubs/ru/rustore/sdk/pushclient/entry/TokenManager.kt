// Stand-in for RuStore push's client parts in the entry package (not served): the init params and the token manager of PushClient, and the host-side pieces it names.
package ru.rustore.sdk.pushclient.entry

import android.app.Application
import android.content.SharedPreferences
import com.vk.push.common.Logger
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pushclient.di.DefaultParams
import ru.rustore.sdk.pushclient.di.TokenStorage
import ru.rustore.sdk.pushclient.provider.AbstractRuStorePushClientParams
import ru.rustore.sdk.pushclient.token.TokenApi

data class InitParams(
    val application: Application,
    val projectId: String,
    val logger: Logger?,
    val params: AbstractRuStorePushClientParams?,
)

/** Hands out this installation's token: the stored one, or a new one from the token API that is then stored. */
class TokenManager internal constructor(
    private val storage: TokenStorage,
    private val api: TokenApi,
    private val params: AbstractRuStorePushClientParams?,
) {
    fun getCachedToken(): String? = storage.token

    suspend fun fetchToken(resultProvider: Task.ResultProvider<String>) {
        val clientId = params?.getClientIdCallback()?.getClientId()
        api.fetchToken(storage.token ?: "", clientId).fold(
            onSuccess = { token ->
                storage.token = token.value
                resultProvider.setResult(token.value)
            },
            onFailure = { resultProvider.setException(it) },
        )
    }
}

/** Client settings of the push host; the stand-in host keeps none. */
class ClientSettings(val preferences: SharedPreferences, val defaults: DefaultParams, val logger: Logger)

/** Told when the token of [client] was deleted; nothing here deletes tokens. */
class TokenDeletionCallback(val client: PushClient, val listener: Any?)
