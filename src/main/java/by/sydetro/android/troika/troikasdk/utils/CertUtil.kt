/*
 * Supports pinning one certificate for WebView HTTPS. createTrustManagerFactory turns PEM or
 * base64 certificate text into a TrustManagerFactory whose key store holds only that certificate.
 * verifyCertificate takes such a factory and checks the page certificate against it, but only for
 * a host-name mismatch on a host listed in Constants.ipAddresses. The factory must be built first
 * and passed in, and verifyCertificate reports its decision as a Boolean.
 */
package by.sydetro.android.troika.troikasdk.utils

import android.net.Uri
import android.net.http.SslError
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebView
import java.io.ByteArrayInputStream
import java.lang.reflect.Field
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import by.sydetro.android.troika.troikasdk.Constants
import timber.log.Timber

class CertUtil {

    companion object {

        fun createTrustManagerFactory(cert: String): TrustManagerFactory {
            // Strips the PEM header and footer and newlines so only base64 of the DER certificate
            // remains. Invalid base64 or a payload that is not a certificate throws from decode or
            // generateCertificate.
            val certificateBytes = cert
                .trim()
                .replace("\\s+", "")
                .replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "")

            val decoded = Base64.decode(certificateBytes, Base64.NO_WRAP)
            val inputStream = ByteArrayInputStream(decoded)
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val ca = inputStream.use {
                certificateFactory.generateCertificate(it)
            }
            val keyStoreType = KeyStore.getDefaultType()
            // load(null, null) creates an empty key store, so the single entry under alias "ca" is
            // the only anchor the factory trusts.
            val keyStore = KeyStore.getInstance(keyStoreType).apply {
                load(null, null)
                setCertificateEntry("ca", ca)
            }
            val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
            return TrustManagerFactory.getInstance(tmfAlgorithm).apply {
                init(keyStore)
            }
        }

        /**
         * On a host name mismatch for one of the server's own IP addresses, checks the page
         * certificate against the given trust managers.
         */
        fun verifyCertificate(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError,
            trustManagerFactory: TrustManagerFactory
        ): Boolean {
            Timber.tag("onReceivedSslError")
                .d("onReceivedSslError")
            // Any other SSL error, or a mismatch on a host not in the list, returns false without
            // checking the certificate.
            if (error.primaryError == SslError.SSL_IDMISMATCH && Constants.ipAddresses.contains(Uri.parse(error.url).host)) {
                val x509Certificate = arrayOfNulls<X509Certificate>(1)
                val cert = error.certificate
                Timber.tag("onReceivedSslError")
                    .d("subjectDN: %s", cert.issuedTo.dName)
                return try {
                    // SslCertificate keeps the X509 certificate in a private field
                    val x509CertificateField: Field =
                        cert.javaClass.getDeclaredField("mX509Certificate")
                    // Needed because the field is private. A missing field or refused access lands
                    // in the outer catch and yields false.
                    x509CertificateField.isAccessible = true
                    x509Certificate[0] =
                        x509CertificateField.get(cert) as X509Certificate
                    var passVerify = false
                    // Stops at the first X509TrustManager that accepts the certificate. Each
                    // rejection is logged and the loop moves on, so passVerify stays false if none
                    // accepts.
                    for (trustManager in trustManagerFactory.trustManagers) {
                        if (trustManager is X509TrustManager) {
                            try {
                                // The chain is only the page certificate, validated against the
                                // factory's single-entry key store.
                                trustManager.checkServerTrusted(
                                    x509Certificate,
                                    "generic"
                                )
                                passVerify = true
                                break
                            } catch (e: Exception) {
                                Timber.tag("onReceivedSslError")
                                    .e(e, "verify trustManager failed")
                            }
                        }
                    }
                    Timber.tag("onReceivedSslError")
                        .d("passVerify: %s", passVerify)
                    if (passVerify) {
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    Timber.tag("onReceivedSslError")
                        .e(e, "verify cert fail")
                    false
                }
            }
            return false
        }
    }
}
