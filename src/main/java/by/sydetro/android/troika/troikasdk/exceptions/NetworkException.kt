package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * Exception raised on network errors.
 */
class NetworkException : Exception {

    /**
     * Defines types of network errors.
     */
    enum class TypeError {

        /**
         * Not error
         */
        ok,

        /**
         * Internet adapters turned off
         */
        adapters_turned_off,

        /**
         * Server not responding
         */
        top_up_server_unavailable,
        /**
         * These two values share the server-not-responding description given for
         * top_up_server_unavailable.
         */
        top_up_server_temporary_unavailable,
        top_up_server_not_responding,

        /**
         * Service not responding
         */
        top_up_service_not_responding,

        /**
         * Internet not available
         */
        internet_unavailable,

        /**
         * Other io Exception
         */
        others,

        /**
         * Server can't process request
         */
        response,

        /**
         * Internal check request
         */
        check_offer,

        ddos, server_error, app, incorrect_answer
    }

    /**
     * Exception Type Error
     */
    val typeError: TypeError;

    /**
     * Host of network request
     */
    var host: String? = null;

    /**
     * Creates Network Exception with host of network request
     *
     * @param message exception's message
     * @param cause cause of the exception
     * @param typeError type of the network error
     * @param host host of network request
     */
    constructor(message: String?, cause: Throwable?, typeError: TypeError, host: String?) : super(message, cause) {
        // Only this constructor sets host; the other one leaves it null. Every construction writes
        // a Timber debug line, even if the exception is never thrown.
        this.host = host
        Timber.d("NetworkException. %s (%s) - %s", typeError.toString(), host, message)
        // There is no primary constructor, so each secondary constructor must assign this val
        // exactly once.
        this.typeError = typeError
    }

    /**
     * Creates Network Exception
     *
     * @param message exception's message
     * @param cause cause of the exception
     * @param typeError type of the network error
     */
    constructor(message: String?, cause: Throwable?, typeError: TypeError) : super(message, cause) {
        this.typeError = typeError
        Timber.d("NetworkException. %s - %s", typeError.toString(), message)
    }
}
