/*
 * Finishes a Graph request and caches its result. A non-null error from the response goes to the
 * callback's onFailure. Otherwise the returned value is stored under the access token first and
 * only then passed to onSuccess.
 */
package unnamed

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.ProfileInformationCache
import com.facebook.internal.Utility

class GraphMeCacheCallback(val callback: Utility.GraphMeRequestWithCacheCallback, val accessToken: String) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        val requiredInnerAccessToken = accessToken
        val graphObject = response.d
        val responseError = response.c
        if (responseError != null) {
            callback.onFailure(responseError.i)
        } else {
            // If there is no error and no value either, error() throws IllegalStateException, and
            // neither the cache nor onSuccess is reached.
            val graphObjectNN =
                graphObject ?: error(
                    "Required value was null."
                )
            ProfileInformationCache.a.put(requiredInnerAccessToken, graphObjectNN)
            callback.onSuccess(graphObjectNN)
        }
    }
}
