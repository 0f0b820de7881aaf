/*
 * Builds the SSLSocketFactory for HTTPS connections and decides which certificates a server chain
 * is checked against. createSocketFactory either loads one CA certificate from the URL that
 * Constants maps the endpoint to, or, for an empty endpoint, takes trust managers that CertUtil
 * builds from the TroikaSDKHelper.certServers entry at endpointIndex. The chosen managers are
 * stored in the shared trustManagers field, so they stay in place for later calls and for anything
 * else that reads the field.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.CertUtil

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import timber.log.Timber

internal object SslUtils {

    // Fallback used while no certificate store has been loaded; server chains are checked against the platform's CAs
    var trustManagers = arrayOf<TrustManager>(object : X509TrustManager {
        override fun checkClientTrusted(
            chain: Array<X509Certificate>,
            authType: String,
        ) {
            Timber.tag("DomainHierarchy").d(chain.contentToString())
        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String,
        ) {
            Timber.tag("DomainHierarchy").d(chain.contentToString())
            val defaultFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default CA store, so each
            // server check rebuilds that default trust manager and delegates to it.
            defaultFactory.init(null as KeyStore?)
            defaultFactory.trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()
                .checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    })

    /**
     * Returns a fresh in-memory KeyStore holding the single certificate under alias "ca". It
     * returns null for an empty endpoint or for any failure to open or parse the certificate,
     * which is logged rather than thrown.
     */
    private fun loadKeyStore(endpoint: String): KeyStore? {
        if (endpoint.isEmpty()) {
            return null
        }
        var keyStore: KeyStore? = null
        try {
            Constants.endpointToUrl(endpoint)?.openStream().use { inputStream ->
                val certificateFactory = CertificateFactory.getInstance("X.509")
                val certificate = certificateFactory.generateCertificate(inputStream)
                println("ca=" + (certificate as X509Certificate).subjectDN)
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                keyStore?.apply {
                    load(null, null)
                    setCertificateEntry("ca", certificate)
                }
            }
        } catch (e: Throwable) {
            Timber.tag("SslUtilsAndroid").e(e, "Error during getting keystore")
        }
        return keyStore
    }

    internal fun createSocketFactory(
        endpointIndex: Int,
        endpoint: String,
    ): SSLSocketFactory = try {
        if (endpoint.isNotEmpty()) {
            // If loading the key store yields null, trustManagers keeps its current value, which
            // is the platform-checking fallback until a store has loaded.
            loadKeyStore(endpoint)?.let { keyStore ->
                val trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        .apply { init(keyStore) }
                trustManagers = trustManagerFactory.trustManagers
            }
        } else {
            trustManagers = CertUtil.createTrustManagerFactory(
                TroikaSDKHelper.certServers[endpointIndex],
            ).trustManagers
        }

        SSLContext.getInstance("SSL").apply {
            init(
                null,
                trustManagers,
                SecureRandom(),
            )
        }
    } catch (e: Exception) {
        // Failures are logged with the endpoint, then rethrown as a RuntimeException carrying only
        // the message, without the original cause.
        Timber.tag("SslUtilsAndroid").e(
            e,
            "%s: %s",
            endpoint,
            "Error during creating SslContext for certificate from assets",
        )
        throw RuntimeException("Error during creating SslContext for certificate from assets")
    }.socketFactory
}
