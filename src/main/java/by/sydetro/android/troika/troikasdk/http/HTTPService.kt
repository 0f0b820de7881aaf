package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException

interface HTTPService {
    /**
     * Callback interface
     */
    interface Callback<T> {
        /**
         * result is typed Any?, so callers cast it. T is used by neither method.
         */
        fun onSuccess(result: Any?)
        fun onError(error: Exception)
    }

    /**
     * Callback interface checking if we have net.
     */
    interface CheckNetCallback {
        fun onSuccess2(result: String?)
        fun onNetworkError(error: NetworkException)
    }
}
