/*
 * Handles the outcome of a server availability check made through a SalePoint request. On failure
 * it records the NetworkException's type as an operation. For connection-type errors it then fails
 * over to the first usable domain in the given hierarchy, saving that domain to preferences and
 * Constants and rerunning checkServerAndRun. When no domain is left, it marks the hierarchy dnd
 * and either retries the hierarchy or schedules a backoff timestamp. Errors that end in neither a
 * failover nor a successful retry reach the caller through callback.onError or an offer request.
 * On success it resets the backoff preferences and clears sdk.serverCheckInProgress.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.DomainHierarchy
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.google.gson.Gson
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber
import unnamed.CommonUtils2
import unnamed.DaoActionDispatcher

/**
 * isRetry chooses between retryDomainHierarchy and the backoff schedule once no domain is left;
 * isFinal goes to retryDomainHierarchy and, with the other arguments, to any rerun or offer
 * callback.
 */
class CheckServerAvailableCallback constructor(private val sdk: TroikaSDK,
                                               private val logEnabled: Boolean,
                                               private val domainHierarchy: DomainHierarchy,
                                               private val serverUrl: String,
                                               private val isRetry: Boolean,
                                               private val isFinal: Boolean,
                                               private val retryAction: Runnable,
                                               private val callback: SDKService.Callback
) : SalePoint.SalePointCallback<Any?> {

    override fun onError(error: Exception) {

        // The SDK's live hierarchy is used only for its currentDc in log entries; the failover
        // below walks the domains of the constructor's domainHierarchy, which need not be the same
        // object.
        val hierarchy = sdk.domainsHierarchy

        // Precondition: the error must be a NetworkException; any other type makes this cast throw
        // ClassCastException.
        val networkException = error as NetworkException
        val url = networkException.host
        val typeError = networkException.typeError
        if (logEnabled) {
            val message = networkException.message
            val stackTrace: String
            // Falls back to the exception itself when it has no cause, so the logged text always
            // includes a stack trace.
            val cause = networkException.cause ?: networkException
            val sw = StringWriter()
            cause.printStackTrace(PrintWriter(sw))
            stackTrace = sw.toString()
            val logMessage = "type: " + typeError + ", message: " + message + ", stack trace: \n " + stackTrace
            // Each error type is logged under its own operation code, though some share one: ddos
            // and server_error both use 16, and top_up_server_unavailable and incorrect_answer
            // both use 15; other types are not logged here.
            when (typeError) {
                NetworkException.TypeError.response -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 19, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.top_up_service_not_responding -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 14, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.top_up_server_unavailable -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 15, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.top_up_server_not_responding -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 18, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.ddos -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 16, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.server_error -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 16, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.app -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 17, hierarchy.currentDc, description = logMessage)
                NetworkException.TypeError.incorrect_answer -> sdk.insertOperation(sdk.getExtendedTicketNumber(), 15, hierarchy.currentDc, description = logMessage)
                else -> Unit
            }
        }

        val domains = domainHierarchy.domains
        // Failover runs only with a non-null, non-empty domain list; otherwise control goes
        // straight to the final dispatch at the end of the method.
        if (domains != null && domains.isNotEmpty()) {
            when(typeError){
                // A ddos error triggers no domain change; after this call it still falls through
                // to the final dispatch.
                NetworkException.TypeError.ddos -> sdk.getRCItemById(DaoActionDispatcher(8, sdk, networkException))
                NetworkException.TypeError.response, NetworkException.TypeError.top_up_service_not_responding, NetworkException.TypeError.top_up_server_unavailable, NetworkException.TypeError.top_up_server_not_responding ->{
                    if (url == null) {
                        // With no host on the exception the operation is recorded under an empty
                        // tag; the description always holds the current domain and port.
                        sdk.insertOperation("", 400, hierarchy.currentDc, description = "${Constants.domain}(:${Constants.port})")
                    } else {
                        sdk.insertOperation(url, 400, hierarchy.currentDc, description = "${Constants.domain}(:${Constants.port})")
                    }

                    // Each pass first marks the failing host dnd, then tests the domain as a
                    // candidate. The first domain in the current state that is available and
                    // differs from Constants in domain, ip or port wins; a candidate equal to the
                    // current settings is passed over and the loop goes on.
                    for (domain in domainHierarchy.domains) {
                        if (domain.url == url) {
                            domain.currentState = State.dnd
                            val message = "Set domain " + url + " to dnd"
                            Timber.tag("DomainHierarchy").d(message)
                            sdk.writeLog("DomainHierarchy", message)
                        }
                        val hierarchyState = domain.state
                        if (hierarchyState == DomainsHierarchy.currentDomainState && domain.isAvailable) {
                            if (Constants.domain != domain.url) {
                                val message = "Change domain " + Constants.domain + "(:" + Constants.port + ")" + " to first available: " + domain.url + "(:" + domain.port + ")"
                                Timber.tag("DomainHierarchy").d(message)
                                sdk.writeLog("DomainHierarchy", message)
                                sdk.insertOperation(operationTag = Constants.domain + "(:" + Constants.port + ") -> " + domain.url + "(:" + domain.port + ")", operation = 401, dc = hierarchy.currentDc)
                            }
                            val domainName = domain.url
                            val ip = domain.ip
                            val port = domain.port
                            var serverCertificatePath = domain.serverCertificatePath
                            if (serverCertificatePath == null) {
                                serverCertificatePath = ""
                            }
                            // Preferences are written for every qualifying candidate before the
                            // comparison below, so they are rewritten even when the candidate
                            // equals the current settings.
                            sdk.savePreference(PreferenceHelper.PreferencesKeys.domainKey, domainName, null)
                            sdk.savePreference(PreferenceHelper.PreferencesKeys.ipKey, ip, null)
                            sdk.savePreference(PreferenceHelper.PreferencesKeys.portKey, port, null)
                            sdk.savePreference(PreferenceHelper.PreferencesKeys.serverCertificatePathKey, serverCertificatePath, null)
                            if (domainName != Constants.domain || ip != Constants.ip || port != Constants.port) {
                                Constants.domain = domainName
                                // An empty ip keeps the old Constants.ip, although the empty value
                                // was already saved to preferences and still counted as a change
                                // in the check above.
                                Constants.ip = if (ip.isEmpty()) Constants.ip else ip
                                Constants.port = port
                                Constants.serverCertificatePath = serverCertificatePath
                                val domainChangeMessage = "changed domain to " + Constants.domain + " (:" + Constants.port + ") dc: " + sdk.domainsHierarchy.currentDc + " domainState: " + DomainsHierarchy.currentDomainState + " (baseDomainHierarchy: " + Gson().toJson(domainHierarchy) + ")"
                                sdk.writeLog("NOTICE", domainChangeMessage)
                                // Reruns the check against the new domain with the same arguments;
                                // the return keeps this failure from reaching callback.onError.
                                // Example: current A(:443) and first available B(:443) give
                                // operation 401 "A(:443) -> B(:443)" and a rerun on B.
                                sdk.checkServerAndRun(serverUrl, isRetry, isFinal, logEnabled, retryAction, callback, true)
                                return
                            }
                        }
                    }

                    // Reached when no domain qualifies: the whole hierarchy is marked dnd and
                    // operation 404 is logged under the current dc.
                    domainHierarchy.state = State.dnd
                    sdk.insertOperation(sdk.domainsHierarchy.currentDc.toString(), 404, hierarchy.currentDc)

                    if (isRetry) {
                        // A true result ends handling here; false falls through to the final
                        // dispatch.
                        if (sdk.retryDomainHierarchy(serverUrl, isFinal)) {
                            return
                        }
                    } else {
                        val baseRetryCount = DBHelper.libPreferences.incrementKey
                        val basePeriod = sdk.getParam("server_unavailable_timeout").toInt()
                        val incrementStep = sdk.getParam("server_unavailable_increment_step").toInt()
                        val incrementMax = sdk.getParam("server_unavailable_increment_max").toInt()
                        // The backoff grows by incrementStep per failure and is capped at
                        // incrementMax; the next check time is now plus basePeriod times that
                        // increment. Example: stored 2, step 1 and max 5 give 3, so a timeout of
                        // 60000 gives now + 180000; a stored 5 stays at 5.
                        var serverUnavailableIncrement = baseRetryCount + incrementStep
                        serverUnavailableIncrement = if (serverUnavailableIncrement > incrementMax) incrementMax else serverUnavailableIncrement
                        sdk.savePreference(PreferenceHelper.PreferencesKeys.serverUnavailableIncrementKey, serverUnavailableIncrement, null)
                        sdk.savePreference(PreferenceHelper.PreferencesKeys.checkTimestampKeyKey, basePeriod.toLong() * serverUnavailableIncrement + CommonUtils2.currentTimeMillis(), null)
                    }
                }
                else -> Unit
            }
        }

        val message = networkException.message
        // the error message is matched by its hash code
        if ((message ?: "").hashCode() == 1107197029) {
            // A null message is hashed as an empty string. On a match the check continues through
            // an offer request with the same arguments instead of reporting the error.
            sdk.requestOffer(CheckServerAvailableOfferCallback(sdk, serverUrl, isRetry, isFinal, logEnabled, retryAction, callback))
        } else {
            callback.onError(networkException)
        }

    }

    override fun onResult(result: Any?) {
        // Success resets the backoff: the increment goes back to
        // TroikaSDKHelper.serverUnavailableIncrement and the check timestamp to 0, so no delay is
        // pending.
        sdk.savePreference(PreferenceHelper.PreferencesKeys.serverUnavailableIncrementKey, TroikaSDKHelper.serverUnavailableIncrement, null)
        sdk.savePreference(PreferenceHelper.PreferencesKeys.checkTimestampKeyKey, 0L, null)
        sdk.serverCheckInProgress = false
    }

}
