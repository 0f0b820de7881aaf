/*
 * Holds the global connection settings the SDK reads: the current domain, ip and port, which other
 * code overwrites at run time. It also holds fixed tables, the retry status codes and the
 * host-to-activity mappings, which init fills once.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.data.Tickets
import java.net.MalformedURLException
import java.net.URL
import java.util.Hashtable
import timber.log.Timber

object Constants {
	var portList = "2231, 4415"

	var ip = "203.0.113.1"
	var domain = "dc1-qa.backend.example"
	var port = 443

	var urlTemplate = "https://[domain]/TroikaBackend/"

	var ipAddresses: List<String?> = "203.0.113.2,203.0.113.3,203.0.113.1,203.0.113.4".split((","))

	val initialState: String = State.st.toString()
	val transactionStatusMethod = "getTransactionStatus"
	val availableTicket = Tickets.AvailableTicket()
	var serverCertificatePath: String = ""

	val retryStatusCodes: ArrayList<Int> = arrayListOf()
	val keyBuffer = ByteArray(64)
	val ivBuffer = ByteArray(16)
	val nonceBuffer = ByteArray(8)
	val hostPackageMap = Hashtable<String, String>()
	val base64Value = "AAECAwQF"

	fun buildBaseUrl(): String {
		val host = if (port == 443 || domain.contains((":"))) domain else "$domain:$port"
		return urlTemplate.replace("[domain]", host, ignoreCase = false)
	}

	fun endpointToUrl(endPoint: String): URL? {
		// Only the domain is substituted here, never the port, unlike buildBaseUrl. A result that
		// is not a valid URL is logged and yields null.
		val endPointUrl = endPoint.replace("[domain]", domain, ignoreCase = false)
		return try {
			URL(endPointUrl)
		} catch (e: MalformedURLException) {
			Timber.tag("Constants.getURL").e(e)
			null
		}
	}

	/**
	 * Runs once when the object is first used, so retryStatusCodes and hostPackageMap are filled
	 * before any reader sees them.
	 */
	init {
		hostPackageMap.put("com.kpbs.testlspapp", "com.kpbs.testlspapp.PaymentActivity")
		hostPackageMap.put("ru.raiffeisennews", "ru.raiffeisen.rmobile.activity.AuthActivity")
		hostPackageMap.put("ru.alfabank.mobile.android", "ru.alfabank.mobile.android.splash.presentation.activity.SplashActivity")
		retryStatusCodes.add(408) //Request Timeout
		retryStatusCodes.add(417) //Expectation Failed
		retryStatusCodes.add(423) //Locked
		retryStatusCodes.add(499) //Client Closed Request
		retryStatusCodes.add(502) //Gateway Error
		retryStatusCodes.add(503) //Service Unavailable
		retryStatusCodes.add(504) //Gateway Timeout
		retryStatusCodes.add(509) //Bandwidth Limit Exceeded
		retryStatusCodes.add(521) //Web Server Is Down
		retryStatusCodes.add(522) //Connection Timed Out
		retryStatusCodes.add(523) //Origin Is Unreachable
		retryStatusCodes.add(524) //A Timeout Occurred
		retryStatusCodes.add(525) //SSL Handshake Failed
		retryStatusCodes.add(526) //Invalid SSL Certificate
	}
}
