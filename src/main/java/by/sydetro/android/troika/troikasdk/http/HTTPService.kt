package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException

interface HTTPService {
    /**
     * Callback interface
     */
    interface Callback<T> {
        /**
         * result is the parsed reply body, typed T.
         */
        fun onSuccess(result: T)
        fun onError(error: Exception)
    }

    /**
     * Callback interface checking if we have net.
     */
    interface CheckNetCallback {
        fun onCheckStep(message: String?)
        fun onNetworkError(error: NetworkException)
    }
}
