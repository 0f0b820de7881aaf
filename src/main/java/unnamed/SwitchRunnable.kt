package unnamed

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpecKt
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.history.HistoryLoadPurchaseCallback
import by.sydetro.android.troika.app.payment.PaymentRecoveryTicketCallback
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.troikasdk.ConfirmType
import by.sydetro.android.troika.troikasdk.DeleteLogCallback
import by.sydetro.android.troika.troikasdk.GetRCItemByIdCallback
import by.sydetro.android.troika.troikasdk.StationLineCallback
import by.sydetro.android.troika.troikasdk.TicketsCallback
import by.sydetro.android.troika.troikasdk.InsertLineListCallback
import by.sydetro.android.troika.troikasdk.InsertPurchaseListCallback
import by.sydetro.android.troika.troikasdk.InsertRCListCallback
import by.sydetro.android.troika.troikasdk.InsertStationListCallback
import by.sydetro.android.troika.troikasdk.InsertTicketListCallback
import by.sydetro.android.troika.troikasdk.UpdateDefaultsFromRCCallback
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.BuyTicketCallback
import by.sydetro.android.troika.troikasdk.DelayCallback
import by.sydetro.android.troika.troikasdk.FeedbackDeleteCallback
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.RecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.LoadLogItemsCallback
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentUnknownException
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClReadResponse
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.FacebookServiceException
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.common.util.concurrent.ListenableFuture
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

/**
 * Runs one of several queued tasks, chosen by [caseIndex], on its three captured arguments.
 */
class SwitchRunnable(@JvmField val caseIndex: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable
{
    override fun run()
    {
        // Each branch casts the three captured values to the types that case expects. A value of
        // the wrong type throws ClassCastException.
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
            1 ->
            {
                val `this` = first as LineRepository
                val appExecutors = `this`.appExecutors
                val items = second as ArrayList<*>
                val callback = third as InsertLineListCallback
                try
                {
                    // The insert runs on the calling thread. Success and failure are both posted
                    // to networkIO, so the callback never runs on this thread.
                    `this`.lineDao.insertAll(items)
                    appExecutors.networkIO.execute(TaskRunnable(callback, 19))
                }
                catch (ex: Exception)
                {
                    // Only Exception is routed to the callback. Errors still propagate out of run.
                    appExecutors.networkIO.execute(MultiTaskRunnable2(1, callback, ex))
                }
                return
            }
            2 ->
            {
                val lineIdsFeaturedStations = first as List<*>
                val `this` = second as StationLineCallback
                val onSuccessCallback = `this`.onSuccessCallback
                val lastStationItem = `this`.lastStationItem
                val stationItem = `this`.stationItem
                val tempLineError = `this`.tempLineError
                val station = `this`.station
                val tempList = `this`.tempList
                val localLineIdsFeaturedStations = `this`.localLineIdsFeaturedStations
                val lines = third as List<*>
                if (lineIdsFeaturedStations.isEmpty())
                {
                    // For the last station, when tempLineError is set, the list is delivered
                    // without appending this station. Any other station is appended once per
                    // station id.
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                    else if (!localLineIdsFeaturedStations.contains(station.getStationId()))
                    {
                        localLineIdsFeaturedStations.add(station.getStationId())
                        tempList.add(station)
                    }
                }
                else
                {
                    // Takes the line from the first element of lines, so lines must be non-empty
                    // whenever lineIdsFeaturedStations is.
                    val line = lines[0] as LineItem
                    val lineId = line.lineId
                    val lineName = line.lineName
                    val lineColor = line.lineColor
                    station.setLineId(lineId)
                    station.setLineName(lineName)
                    station.setLineColor(lineColor)
                    // The id set keeps a station that arrives twice from being appended twice.
                    if (!localLineIdsFeaturedStations.contains(station.getStationId()))
                    {
                        localLineIdsFeaturedStations.add(station.getStationId())
                        tempList.add(station)
                    }
                    // Here the station is appended before the list is delivered, so the last
                    // station is included.
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                }
                return
            }
            3 ->
            {
                val canceled = first as AtomicBoolean
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                val block = third as Action
                // If canceled is already set, the block never runs and the completer is left
                // untouched.
                if (!canceled.get())
                {
                    try
                    {
                        block.invoke()
                        completer.set(null)
                    }
                    catch (th: Throwable)
                    {
                        // Any Throwable from the block, including errors, goes to the future
                        // instead of this thread.
                        completer.setException(th)
                    }
                }
                return
            }
            4 ->
            {
                val `this` = first as LogRepository
                val startDate = second as String
                val callback = third as LoadLogItemsCallback
                val logItems = `this`.logDao.getLogItems(startDate)
                `this`.appExecutors.networkIO.execute(NonEmptyListCallback(logItems, callback, logItems, 0))
                return
            }
            5 ->
            {
                val `this` = first as LogRepository
                val dateList = second as List<*>
                val callback = third as DeleteLogCallback
                // A failure here is not caught, so it leaves run and the callback is never posted.
                `this`.logDao.deleteLogs(dateList)
                `this`.appExecutors.networkIO.execute(TaskRunnable(callback, 21))
                return
            }
            6 ->
            {
                val `this` = first as MfcReadWriterImpl
                val hasError = second as AtomicBoolean
                val error = third as AtomicReference<Any>
                try
                {
                    // With no MifareClassic held, connect is skipped and only the reconnect path
                    // below can connect.
                    `this`.mifareClassic?.connect()
                    if (!`this`.isConnected())
                    {
                        `this`.reconnect()
                    }
                    Timber.tag("mfc")
                    Timber.d(Utility.getCurrentThreadName() + ": MifareClassic connected")
                }
                catch (ex: Throwable)
                {
                    // Hand the failure to the waiting caller
                    hasError.set(true)
                    // hasError is set before error is stored.
                    error.set(ex)
                    // Clearing the reference makes the connect call above a no-op on the next run
                    // of this case.
                    if (ex is SecurityException)
                    {
                        `this`.mifareClassic = null
                    }
                    // IOException and IllegalStateException are recorded for the caller but not
                    // logged. Other failures are logged with the thread name.
                    if (ex !is IOException && ex !is IllegalStateException)
                    {
                        Timber.tag("mfc")
                        Timber.e(ex, Utility.getCurrentThreadName())
                    }
                }
                return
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
            9 ->
            {
                val `this` = first as PaymentStatusFragment
                val phoneNumber = second as String
                val getUserStatusTask = third as PaymentStatusTask
                // formatNumber returns null when it cannot format the number for the default
                // locale's country, and "" is stored then. The status task is passed as
                // putPreference's callback.
                `this`.getTroikaSDK().putPreference(PreferenceHelper.PreferencesKeys.userPhoneKey, PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: "", TaskRunnable2(25, `this`, getUserStatusTask))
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
            11 ->
            {
                val `this` = first as PurchaseRepository
                val username = second as String
                val callback = third as HistoryLoadPurchaseCallback
                val purchases = `this`.purchaseDao.getPurchases(username)
                `this`.appExecutors.networkIO.execute(HistoryLoadTask(purchases, callback, 1))
                return
            }
            12 ->
            {
                val `this` = first as PurchaseRepository
                val appExecutors = `this`.appExecutors
                val items = second as ArrayList<*>
                val callback = third as InsertPurchaseListCallback
                try
                {
                    `this`.purchaseDao.insertAll(items)
                    appExecutors.networkIO.execute(TaskRunnable(callback, 28))
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute(MultiTaskRunnable2(12, callback, ex))
                }
                return
            }
            13 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val `this` = second as GetRCItemByIdCallback
                val tempList = third as List<*>
                val localLineIdsRCitemsList = lineIdsRCitemsList
                if (localLineIdsRCitemsList.isEmpty())
                {
                    `this`.callback.invoke("")
                }
                else
                {
                    // tempList must have at least one element whenever the id list is non-empty.
                    val rcItem = tempList[0] as RCItem
                    `this`.callback.invoke(rcItem.configValue)
                }
                return
            }
            14 ->
            {
                val `this` = first as RCRepository
                val appExecutors = `this`.appExecutors
                val items = second as ArrayList<*>
                val callback = third as InsertRCListCallback
                try
                {
                    Timber.tag("insertAllItems")
                    Timber.d("start")
                    val result = `this`.rcDao.insertAll(items)
                    Timber.tag("insertAllItems")
                    Timber.d("finish $result")
                    // Success and failure share the task type, told apart by whether an exception
                    // is passed.
                    appExecutors.networkIO.execute(DbInsertTask2(callback))
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute(DbInsertTask2(callback, ex))
                }
                return
            }
            15 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val `this` = second as UpdateDefaultsFromRCCallback
                val localLineIdsRCitemsList = third as List<*>
                if (lineIdsRCitemsList.isEmpty())
                {
                    // An empty id list applies the defaults synchronously on this thread.
                    // Otherwise the work moves to networkIO together with the defaults.
                    `this`.dbHelper.applyDefaults(`this`.defaults)
                }
                else
                {
                    val dbHelper = `this`.dbHelper
                    dbHelper.appExecutors.networkIO.execute(BackgroundTask(8, localLineIdsRCitemsList, `this`.defaults, dbHelper))
                }
                return
            }
            16 ->
            {
                val `this` = first as SalePointBridgeImpl
                val body = second as ClReadResponse.Body
                val callback = third as GetTicketsCallback
                `this`.clStatus(body, callback)
                return
            }
            17 ->
            {
                val `this` = first as SalePointBridgeImpl
                val feedback = second as String
                val callback = third as FeedbackDeleteCallback
                `this`.deleteFeedback(feedback, callback)
                return
            }
            18 ->
            {
                val `this` = first as SalePointBridgeImpl
                val payment = second as SalePointTransaction.PaymentDetails
                val callback = third as BuyTicketCallback
                // A blocked session is rejected with TopUpIsBlockedException, and buyTicket is
                // never called.
                if (!`this`.transaction.sessionStatus.isBlocked)
                {
                    `this`.buyTicket(payment, callback)
                }
                else
                {
                    callback.onError(TopUpIsBlockedException())
                }
                return
            }
            19 ->
            {
                val `this` = first as SalePointBridgeImpl
                val callback = second as BuyTicketCallback
                val response = third as BaseResponse<*>
                val transaction = `this`.transaction
                // A terminal or blocked session is rejected before the response is looked at.
                if (transaction.sessionStatus.isTerminal() || transaction.sessionStatus.isBlocked)
                {
                    callback.onError(TopUpIsBlockedException())
                    return
                }
                val status = transaction.sessionStatus.statusCode
                // The branch is picked by comparing the hash of statusCode with the hash of
                // "success".
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // On a success status, data must be a non-null OrderResponse; otherwise
                        // the assertion or the cast throws out of run and the callback is not
                        // called.
                        val orderResponse = response.data!! as OrderResponse
                        val commission = orderResponse.commission
                        // The commission is stored on the payment before the order id is checked,
                        // so it is kept even when the order is rejected below.
                        transaction.payment.commission = commission
                        val orderId = orderResponse.orderId
                        // An empty order id counts as a failed order even though the status was
                        // success.
                        if (orderId.length == 0)
                        {
                            callback.onError(PaymentRecurrentException("getOrder. Empty response: $response"))
                        }
                        else
                        {
                            callback.onResult(orderResponse)
                        }
                    }
                    else ->
                    {
                        val sessionId = transaction.sessionId
                        callback.onError(PaymentUnknownException("getOrder. $response", sessionId))
                    }
                }
                return
            }
            20 ->
            {
                val `this` = first as SalePointBridgeImpl
                val callback = second as GetTicketCallback
                val result = third as BaseResponse<*>
                val transaction = `this`.transaction
                val status = transaction.sessionStatus.statusCode
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // Steps run in this order: status set to got_ticket, card data stored if
                        // present, sector check, then the session id is delivered. A null body
                        // leaves the earlier cardData in place.
                        `this`.setTransactionStatus(
                            ConfirmType.got_ticket,
                            Exception("got ticket"),
                            "",
                            `this`.writeCallback
                        )
                        val body = result.data as ClWriteResponse.Body?
                        if (body != null)
                        {
                            val data = transaction.sessionData
                            data.cardData = body
                        }
                        `this`.checkSectorForBlockWriteOrder()
                        val sessionId = transaction.sessionId
                        callback.onResult(sessionId)
                    }
                    else ->
                    {
                        val sessionId = transaction.sessionId
                        val statusCode = transaction.sessionStatus.statusCode
                        val errorMessage = transaction.sessionStatus.errorMessage
                        val error = "getTicket. session id: $sessionId with status = $statusCode. error message: $errorMessage"
                        callback.onError(ResponseException(error))
                    }
                }
                return
            }
            21 ->
            {
                val `this` = first as SalePointBridgeImpl
                val code = second as String
                val callback = third as SbpRecurrentStateCallback
                // The recurrent state is only requested while the transaction status lies between
                // Started and PreCanceled inclusive, by enum declaration order. Reordering
                // TransactionStatus changes this range, and outside it the callback is never
                // called.
                if (`this`.transaction.sessionStatus.transactionStatus.ordinal in TransactionStatus.Started.ordinal..TransactionStatus.PreCanceled.ordinal)
                {
                    `this`.getSbpRecurrentState(code, callback)
                }
                return
            }
            22 ->
            {
                val `this` = first as SalePointBridgeImpl
                val callback = second as SalePoint.SalePointCallback
                val result = third as BaseResponse<*>
                val transaction = `this`.transaction
                val status = transaction.sessionStatus.statusCode
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // On a success status, data must be a non-null ClStatusResponse.Body, or
                        // run throws before either callback is called.
                        val clStatusResponseBody = result.data!! as ClStatusResponse.Body
                        // A successful response with no tickets is still reported as an error.
                        if (clStatusResponseBody.tickets.isNotEmpty())
                        {
                            callback.onResult(`this`.buildResult(clStatusResponseBody, false))
                        }
                        else
                        {
                            callback.onError(ResponseException("sendTicketForCheck. Empty response. session id: ${transaction.sessionId}. result: $result"))
                        }
                    }
                    else ->
                    {
                        val sessionId = transaction.sessionId
                        val statusCode = transaction.sessionStatus.statusCode
                        val errorMessage = transaction.sessionStatus.errorMessage
                        val error = "sendTicketForCheck. session id: $sessionId with status = $statusCode. error message: $errorMessage"
                        callback.onError(ResponseException(error))
                    }
                }
                return
            }
            23 ->
            {
                val sessionIds = first as List<*>
                val `this` = second as SessionDataSource.LoadSessionCallback
                val sessions = third as List<*>
                // An empty id list reports no data, and the sessions list is ignored.
                if (sessionIds.isEmpty())
                {
                    `this`.onDataNotAvailable()
                }
                else
                {
                    `this`.onSessionsLoaded(sessions)
                }
                return
            }
            24 ->
            {
                val `this` = first as StationRepository
                val appExecutors = `this`.appExecutors
                val items = second as ArrayList<*>
                val callback = third as InsertStationListCallback
                try
                {
                    `this`.stationDao.insertAll(items)
                    appExecutors.networkIO.execute(DelayedActionTask(callback, 2))
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute(MultiTaskRunnable2(18, callback, ex))
                }
                return
            }
            25 ->
            {
                val `this` = first as TicketRepository
                val appExecutors = `this`.appExecutors
                val items = second as ArrayList<*>
                val callback = third as InsertTicketListCallback
                try
                {
                    `this`.ticketDao.insertAll(items)
                    appExecutors.networkIO.execute(DelayedActionTask(callback, 5))
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute(MultiTaskRunnable2(28, callback, ex))
                }
                return
            }
            26 ->
            {
                val itemsList = first as List<*>
                val `this` = second as TicketsCallback
                val ticketItems = third as List<*>
                // An empty item list delivers a fresh empty list instead of ticketItems.
                if (itemsList.isEmpty())
                {
                    `this`.callback.onFpsDataList(ArrayList())
                }
                else
                {
                    `this`.callback.onFpsDataList(ticketItems as MutableList<Any?>)
                }
                return
            }
            27 ->
            {
                val `this` = first as PushService
                val context = second as TroikaApplication
                val application = third as TroikaApplication
                // initPush runs before start, and the FacebookSdk flag is set only after start
                // returns.
                `this`.initPush()
                `this`.start(context, application.troikaSDK)
                FacebookSdk.w = true
                return
            }
            28 ->
            {
                val `this` = first as TroikaSDK
                val timerCallback = second as PaymentRecoveryTicketCallback
                val callback = third as RecoveryTicketCallback
                // The status is set to Started before the write-ticket timer starts, the log entry
                // is written and recovery is requested. Started lies inside the range that case 21
                // accepts.
                `this`.getTransaction().sessionStatus.transactionStatus = TransactionStatus.Started
                `this`.startTimer(TimerType.writeTicketTimer, timerCallback)
                `this`.addLog("NOTICE", "recovery timer started")
                `this`.getSalePoint().bridge.recoverTicket(callback)
                return
            }
            else ->
            {
                // Also reached for every index not listed above, including negative ones.
                val `this` = first as TroikaSDK
                val error = second as Exception
                val callback = third as DelayCallback
                // For a session exception, the exception stored on the session status is reported
                // instead, and it must be non-null. Other errors are passed on unchanged.
                if (`this`.isSessionException(error))
                {
                    val salePoint = `this`.getSalePoint()
                    val error2 = `this`.getTransaction().sessionStatus.exception!!
                    salePoint.bridge.onWriteError(callback, error2)
                }
                else
                {
                    val salePoint = `this`.getSalePoint()
                    salePoint.bridge.onWriteError(callback, error)
                }
                return
            }
        }
    }
}
