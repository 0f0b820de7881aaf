/*
 * Rebuilds each outgoing request from a builder of the original, passes b three name-value pairs
 * (a fresh random UUID per call, a fixed User-Agent string and the package name given at
 * construction), then proceeds with the built request.
 */
package unnamed

import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class PushRequestHeadersInterceptor(val packageName: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder: Request.Builder = chain.request().newBuilder()
        val requestId = UUID.randomUUID().toString()
        newRequestBuilder.b("x-vkpns-request-id", requestId)
        newRequestBuilder.b("User-Agent", "host_sdk/6.1.0")
        newRequestBuilder.b("X-Vkpns-Package-Name", packageName)
        return chain.proceed(newRequestBuilder.build())
    }
}
