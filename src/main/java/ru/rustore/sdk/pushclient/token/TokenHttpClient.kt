/*
 * Sends token requests for one project through OkHttp. fetchToken targets the token:new path and
 * parses the returned token, while invalidateToken targets token:invalidate. Both build a JSON
 * body and a URL from hostInfoProvider and projectId, then run the call. They read the body on the
 * IO dispatcher and map the outcome to a Result.
 */
package ru.rustore.sdk.pushclient.token

import com.vk.push.common.HostInfoProvider
import com.vk.push.common.clientid.ClientId
import com.vk.push.common.clientid.ClientIdType
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import com.vk.push.core.network.utils.a
import com.vk.push.core.network.utils.b
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.rustore.sdk.pushclient.model.PushToken

internal class TokenHttpClient(
    private val okHttpClient: OkHttpClient,
    private val projectId: String,
    private val hostInfoProvider: HostInfoProvider,
) {

    suspend fun fetchToken(
        token: String,
        clientId: ClientId?
    ): Result<PushToken> {
        // putOpt skips null values, so client_id and client_id_type appear only when a ClientId is
        // given; with one, the type is always GAID.
        val body = JSONObject()
            .put("auth_token", token)
            .putOpt("client_id", clientId?.a)
            .putOpt("client_id_type", if (clientId != null) ClientIdType.GAID else null)
            .toString()
            .a()

        val url = HttpUrl.Builder()
            .g(hostInfoProvider.a())
            .d(hostInfoProvider.b())
            .b("v1/projects")
            .a(projectId)
            .a("token:new")
            .build()
        val request = Request.Builder()
            .url(url)
            .d(body)
            .build()

        val call = okHttpClient.newCall(request)
        try {
            val response = call.a()

            // A missing body reads as an empty string, so the checks below never see null.
            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string() ?: ""
            }
            // This check comes before response.c(), so whenever responseBodyText.a() holds, the
            // result is the error-body failure whatever response.c() returns.
            if (responseBodyText.a()) {
                return Result.failure(VkpnsRequestWithErrorBodyException(responseBodyText.b().toString()))
            }

            if (response.c()) {
                // getString throws JSONException when the body is not JSON or lacks a token field;
                // the catch below turns that into a failure.
                val pushToken = JSONObject(responseBodyText).getString("token")
                return Result.success(PushToken(pushToken))
            } else {
                return Result.failure(VkpnsRequestException(response.code, response.message))
            }
        } catch (e: Exception) {
            // Every exception, whether from the call, the body read or parsing, is returned as a
            // failure instead of being thrown.
            return Result.failure(e)
        }
    }

    suspend fun invalidateToken(
        token: String
    ): Result<Unit> {
        val body = JSONObject()
            .put("token", token)
            .toString()
            .a()

        val url = HttpUrl.Builder()
            .g(hostInfoProvider.a())
            .d(hostInfoProvider.b())
            .b("v1/projects")
            .a(projectId)
            .a("token:invalidate")
            .build()
        val request = Request.Builder()
            .url(url)
            .d(body)
            .build()

        val call = okHttpClient.newCall(request)
        try {
            val response = call.a()

            val responseBodyText = withContext(Dispatchers.IO) {
                response.body?.string() ?: ""
            }
            if (responseBodyText.a()) {
                return Result.failure(VkpnsRequestWithErrorBodyException(responseBodyText.b().toString()))
            }

            // Unlike fetchToken, a successful response body is not parsed here; only the checks
            // above decide the outcome.
            if (response.c()) {
                return Result.success(Unit)
            } else {
                return Result.failure(VkpnsRequestException(response.code, response.message))
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
