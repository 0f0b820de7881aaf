package unnamed

import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeHelp
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import timber.log.Timber

/**
 * Hostname verifier with three modes: 0 checks the server certificate and the known server IPs,
 * 1 and any other value delegate to the platform default verifier.
 */
class TroikaHostnameVerifier(val mode: Int) : HostnameVerifier {

    // The core argument is not used; this always selects mode 0.
    constructor(core: HTTPCore) : this(0)

    override fun verify(hostname: String, session: SSLSession): Boolean {
        return when (mode) {
            0 -> {
                val sslCertificates = try {
                    session.peerCertificates
                } catch (e: SSLException) {
                    // If the peer certificates cannot be read, the peer is unverified, so the host
                    // is rejected.
                    return false
                }
                // Only the first certificate, the server's own, is inspected.
                val sslCertificateObject = sslCertificates?.get(0) as X509Certificate
                // Trim characters <= ' ' from both ends of the hostname
                var start = 0
                var end: Int = hostname.length - 1
                var flag = false
                // Advances start past leading blanks, then steps end back over trailing ones, e.g.
                // "  Api.Host \n" becomes "api.host".
                while (start <= end) {
                    val index = if (!flag) start else end
                    val match = hostname[index] <= ' '
                    if (!flag) {
                        if (!match) {
                            flag = true
                        } else {
                            start++
                        }
                    } else {
                        if (!match) {
                            break
                        }
                        end--
                    }
                }
                val trimmedHostname = hostname.subSequence(start, end + 1).toString().lowercase()
                val principal = sslCertificateObject.subjectX500Principal
                // Splits the subject into its components, e.g. "CN=api.host, O=Org" gives
                // "CN=api.host" and " O=Org".
                val dnames = principal.toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Common name of the certificate subject
                var commonName: String? = null
                for (dname in dnames) {
                    val cnIndex = dname.indexOf("CN=")
                    if (cnIndex >= 0) {
                        // Takes the text after the first "CN=", e.g. "api.host".
                        commonName = dname.substring(cnIndex + 3)
                        break
                    }
                }
                // Rejects an empty name, a leading dot or a trailing ".." in either the host or
                // the common name.
                if (trimmedHostname.isEmpty() || trimmedHostname.startsWith(".") || trimmedHostname.endsWith("..") || commonName == null || commonName.isEmpty() || commonName.startsWith(".") || commonName.endsWith("..")) return false
                val isIP = ipPattern.matches(trimmedHostname)
                // A host name must match the certificate as the platform checks it
                if (!isIP) return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                // With no known server IPs, an IP host falls back to the platform check.
                if (Constants.ipAddresses.isEmpty()) {
                    Timber.d("serverIPs is EMPTY!!! isIP = $isIP")
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                }
                // An IP address host must be one of the known server IPs
                Constants.ipAddresses.contains(trimmedHostname)
            }
            1 -> {
                SalePointBridgeHelp.Companion
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
            else -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    companion object {
        /**
         * Each octet alternative allows only 0 to 255: 250-255, 200-249, or one to three digits up
         * to 199.
         */
        private val ipPattern = Regex(
            "\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b"
        )
    }
}
