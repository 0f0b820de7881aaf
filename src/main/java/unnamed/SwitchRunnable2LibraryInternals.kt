package unnamed

import android.os.ConditionVariable
import android.util.Log
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import io.appmetrica.analytics.impl.I0
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.lang.reflect.Proxy
import ru.ok.tracer.Tracer
import ru.ok.tracer.base.http.HttpClient
import ru.ok.tracer.base.http.HttpRequest
import ru.ok.tracer.crash.report.FEATURE_CRASH_FREE
import ru.ok.tracer.crash.report.SessionStateUploader
import ru.ok.tracer.upload.NetworkResponseHandler
import ru.ok.tracer.utils.Logger

/**
 * The library-internal parts of [SwitchRunnable2] (datatransport, AppMetrica, Facebook in-app
 * purchases, Tracer, Crashlytics), moved aside verbatim. The real libraries never call these; the
 * file stays out of the build (build/outside-build.txt).
 */
class SwitchRunnable2LibraryInternals(val caseId: Int, val arg1 : Any?, val arg2 : Any?, val arg3 : Any?, val arg4 : Any?) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> DefaultScheduler.b(arg1 as DefaultScheduler, arg2 as TransportContext, arg3 as TransportScheduleCallback, arg4 as EventInternal)
            10 -> I0.a(arg1 as I0, arg2 as String,
                arg3 as String, arg4 as String)
            11 -> {
                val mBillingClientWrapper = arg1 as InAppPurchaseBillingClientWrapperV2V4
                val mPurchaseHistoryRunnable = arg2 as Runnable
                val mType = arg3 as InAppPurchaseUtils.IAPProductType

                val mSkuList = arg4 as ArrayList<*>
                val mSkuDetailsResponseListener: Any?
                if (CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV2V4::class.java)) {
                } else {
                    try {
                        // The proxy implements the listener interface held in e, and the wrapper
                        // forwards responses to mPurchaseHistoryRunnable.
                        val listenerClass : Array<out Class<*>> = arrayOf(mBillingClientWrapper.e)
                        mSkuDetailsResponseListener = Proxy.newProxyInstance(
                            listenerClass[0].classLoader,
                            listenerClass,
                            mBillingClientWrapper.SkuDetailsResponseListenerWrapper(mPurchaseHistoryRunnable)
                        )
                        val params = mBillingClientWrapper.k.a(mType, mSkuList)
                        val clientClass = mBillingClientWrapper.b
                        val method = mBillingClientWrapper.i
                        // the billing client is read under the crash shield
                        var billingClient: Any? = null
                        // If the shield has disabled this instance, or reading a throws,
                        // billingClient stays null and is still passed to InAppPurchaseUtils.d.
                        if (!CrashShieldHandler.b(mBillingClientWrapper)) {
                            try {
                                billingClient = mBillingClientWrapper.a
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(mBillingClientWrapper, e)
                            }
                        }
                        InAppPurchaseUtils.d(
                            method,
                            clientClass,
                            billingClient,
                            params,
                            mSkuDetailsResponseListener
                        )
                    } catch (e: Throwable) {
                        // Any throwable goes to the crash shield and is not rethrown.
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV2V4::class.java, e)
                    }
                }
            }
            12 -> {
                val billingClientWrapper : InAppPurchaseBillingClientWrapperV5V7 = arg1 as InAppPurchaseBillingClientWrapperV5V7
                val skuDetailsRunnable= arg2 as Runnable
                val type= arg3 as InAppPurchaseUtils.IAPProductType
                val skuList= arg4 as ArrayList<*>
                // Same shield check as case 11, for the V5V7 wrapper.
                if (CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV5V7::class.java)) {
                    return
                }
                try {
                    val listenerClass = arrayOf<Class<*>>(billingClientWrapper.n)
                    val classLoader = listenerClass[0].classLoader
                    val arguments = arrayOf<Any>(skuDetailsRunnable)
                    val skuDetailsResponseListener: Any = Proxy.newProxyInstance(classLoader,
                        listenerClass, billingClientWrapper.ListenerWrapper(*arguments)
                    )

                    val params: Any? = billingClientWrapper.e(type, skuList)
                    // No request is made when e returns null params.
                    if (params != null) {
                        val clientClass = billingClientWrapper.b
                        val method = billingClientWrapper.v
                        // the billing client is read under the crash shield
                        var billingClient: Any? = null
                        if (!CrashShieldHandler.b(billingClientWrapper)) {
                            try {
                                billingClient = billingClientWrapper.a
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(billingClientWrapper, e)
                            }
                        }
                        InAppPurchaseUtils.d(
                            method,
                            clientClass,
                            billingClient,
                            params,
                            skuDetailsResponseListener
                        )
                    }
                } catch (e: Throwable) {
                    // Failures go to the crash shield and are not rethrown.
                    CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV5V7::class.java, e)
                }
                return
            }
            13 -> {
                O0.a(arg1 as O0, arg2 as String,
                    arg3 as String, arg4 as PluginErrorDetails)
            }
            20 -> {
                val request = arg1 as HttpRequest
                val sessionStateUploader = arg2 as SessionStateUploader
                val sessionList = arg3 as Collection<*>
                val waitUploadMonitor = arg4 as ConditionVariable

                try {
                    try {
                        val client: HttpClient = Tracer.h.value as HttpClient
                        client.a(request).use {
                            val code: Int = it.a
                            // The body is decoded as UTF-8 and passed to NetworkResponseHandler
                            // before the status check, so error bodies go through it too.
                            val body = String(it.c.b, Charsets.UTF_8)
                            NetworkResponseHandler.a(body, FEATURE_CRASH_FREE.a)
                            // Only HTTP 200 reaches sessionStateUploader.a.a(). Other codes are
                            // logged with their body and the block is left.
                            if (code != 200) {
                                Log.e("Tracer", "HTTP $code, $body" )
                                return@use
                            }
                            Logger
                            sessionStateUploader.a.a()
                        }
                    } catch (ex: Exception) {
                        // Only an exception hands sessionList to Tracer.d().a. A non-200 reply
                        // does not take this path.
                        Tracer.d().a(sessionList)
                    }
                } finally {
                    // The monitor is opened in finally, so a thread waiting on it wakes on
                    // success, on a non-200 reply and on an exception.
                    waitUploadMonitor.open()
                }
            }
            else -> UserMetadata.c(arg1 as UserMetadata, arg2 as String, arg3 as Map<*, *>, arg4 as List<*>)

        }
    }
}
