/*
 * Replaces the body of every non-GET response with text passed through CryptoUtils.decryptAes
 * using HTTPCore's secret key, relabelled as UTF-8 JSON. GET responses pass through untouched.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.utils.CryptoUtils

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import timber.log.Timber

internal class DecryptingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method == "GET") {
            return response
        }
        val mediaType = CONTENT_TYPE.toMediaType()
        // Calling string() consumes the body, so a new body must be built below even when
        // decryption is skipped or fails. A missing body becomes an empty string.
        var content: String = response.body?.string() ?: ""
        if (content.isNotEmpty()) {
            try {
                content = CryptoUtils.decryptAes(content, HTTPCore.secretKey) ?: content
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        val body: ResponseBody = content.toResponseBody(mediaType)
        return response
            .newBuilder()
            .body(body)
            .build()
    }

    internal companion object {
        private const val CONTENT_TYPE = "application/json; charset=UTF-8"
    }
}
