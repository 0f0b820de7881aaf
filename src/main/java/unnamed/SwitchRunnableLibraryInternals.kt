package unnamed

import android.os.Bundle
import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpecKt
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.common.util.concurrent.ListenableFuture
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException

/**
 * The library-internal parts of [SwitchRunnable] (Facebook in-app purchases and login, AppMetrica,
 * WorkManager Processor), moved aside verbatim. The real libraries never call these; the file
 * stays out of the build (build/outside-build.txt).
 */
class SwitchRunnableLibraryInternals(@JvmField val caseIndex: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable
{
    override fun run()
    {
        when (caseIndex)
        {
            0 ->
            {
                val `this` = first as InAppPurchaseBillingClientWrapperV5V7
                val productType = second as InAppPurchaseUtils.IAPProductType
                val onProductDetailsResponseRunnable = third as Runnable
                // When this check on the wrapper class returns true, the query is skipped
                // entirely.
                if (CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV5V7::class.java))
                {
                    return
                }
                try
                {
                    val listenerClasses = arrayOf<Class<*>>(`this`.o)
                    val args = arrayOf<Any?>(productType, onProductDetailsResponseRunnable)
                    // The response listener is a dynamic proxy of the interface class in `this`.o,
                    // built with that class's loader. The product type and the completion runnable
                    // go to its handler.
                    val productDetailsResponseListener = Proxy.newProxyInstance(`this`.o.classLoader, listenerClasses, `this`.ListenerWrapper(args))
                    val billingClientClass = `this`.b
                    val queryProductDetailsAsyncMethod = `this`.q
                    // Each reflective piece falls back to null instead of aborting, and its
                    // failure is passed to CrashShieldHandler.a.
                    val billingClientWrapper = if (CrashShieldHandler.b(`this`))
                    {
                        null
                    }
                    else
                    {
                        try
                        {
                            `this`.a
                        }
                        catch (th: Throwable)
                        {
                            CrashShieldHandler.a(`this`, th)
                            null
                        }
                    }
                    val queryProductDetailsParamsClass = `this`.k
                    val queryProductDetailsParams = if (CrashShieldHandler.b(`this`))
                    {
                        null
                    }
                    else
                    {
                        try
                        {
                            val purchaseType2 = `this`.i
                            val productListClass = InAppPurchaseUtils.d(`this`.r, purchaseType2, null)
                            val queryProductDetailsParamsObject = InAppPurchaseUtils.d(`this`.t, queryProductDetailsParamsClass, productListClass, productType.a)
                            InAppPurchaseUtils.d(`this`.s, queryProductDetailsParamsClass, queryProductDetailsParamsObject)
                        }
                        catch (th2: Throwable)
                        {
                            CrashShieldHandler.a(`this`, th2)
                            null
                        }
                    }
                    // Anything thrown by the reflective call is caught below, so run never throws
                    // from this case.
                    InAppPurchaseUtils.d(queryProductDetailsAsyncMethod, billingClientClass, billingClientWrapper, queryProductDetailsParams, productDetailsResponseListener)
                    return
                }
                catch (th3: Throwable)
                {
                    CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV5V7::class.java, th3)
                    return
                }
            }
            7 ->
            {
                val `this` = first as NativeAppLoginMethodHandler
                val request = second as LoginClient.Request
                val bundle = third as Bundle
                try
                {
                    // j must succeed before p runs. If j throws, p is skipped.
                    `this`.j(bundle, request)
                    `this`.p(bundle, request)
                }
                catch (error: FacebookServiceException)
                {
                    val requestError = error.b
                    `this`.o(request, requestError.d, requestError.a(), requestError.b.toString())
                }
                catch (error: FacebookException)
                {
                    // A generic failure is reported with only its message.
                    `this`.o(request, null, error.message, null)
                }
                return
            }
            8 ->
            {
                O0.a(first as O0, second as PluginErrorDetails, third as String)
                return
            }
            10 ->
            {
                val `this` = first as Processor
                val worker = second as ListenableFuture<Boolean>
                val workerWrapper = third as WorkerWrapper
                var needsReschedule = true
                try
                {
                    // get() blocks this thread until the worker's future completes.
                    needsReschedule = worker.get()
                }
                catch (exception: InterruptedException)
                {
                    // ignore
                }
                catch (exception2: ExecutionException)
                {
                }
                // Bookkeeping, logging and listener notification all happen while holding the
                // monitor of `this`.k, so listeners are called under that lock.
                synchronized(`this`.k)
                {
                    val generationalId = WorkSpecKt.a(workerWrapper.a)
                    val workSpecId = generationalId.a
                    val wrapper = `this`.d(workSpecId)
                    // The entry for this id is passed to `this`.c only when it is this exact
                    // wrapper instance (identity, not equality), so a different wrapper registered
                    // under the same id is left alone.
                    if (wrapper === workerWrapper)
                    {
                        `this`.c(workSpecId)
                    }
                    Logger.e().a(Processor.l, `this`.javaClass.simpleName + " " + workSpecId + " executed; reschedule = " + needsReschedule)
                    // Every listener is told the outcome, even when the wrapper found for the id
                    // was a different instance.
                    val listener_it = `this`.j.iterator()
                    while (listener_it.hasNext())
                    {
                        (listener_it.next() as ExecutionListener).c(generationalId, needsReschedule)
                    }
                }
                return
            }
        }
    }
}
