/*
 * Runs one of many small, unrelated jobs from a single Runnable. The integer given at construction
 * picks a branch, and that branch casts the three captured arguments to the types it expects. Most
 * branches fall into three groups. Database branches run the DAO call on the current thread and
 * post the callback to the repository's networkIO executor. Sale-point branches check the
 * transaction's session status before calling the bridge or the callback. Other branches handle
 * start-up, ticket recovery and write errors on the SDK. A mismatch between the index and the
 * argument types fails with a ClassCastException at the first cast of that branch.
 */
package unnamed

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Logger
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource.LoadPurchaseItemsCallback as HistoryLoadPurchaseCallback
import by.sydetro.android.troika.app.payment.RecoveryTicketCallback as PaymentRecoveryTicketCallback
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.db.data.source.LogDataSource.DeleteLogItemsCallback as DeleteLogCallback
import by.sydetro.android.troika.troikasdk.db.data.source.LineDataSource.InsertAllItemsCallback as InsertLineListCallback
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource.InsertAllItemsCallback as InsertPurchaseListCallback
import by.sydetro.android.troika.troikasdk.db.data.source.RCDataSource.InsertAllItemsCallback as InsertRCListCallback
import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource.InsertAllItemsCallback as InsertStationListCallback
import by.sydetro.android.troika.troikasdk.db.data.source.TicketDataSource.InsertAllItemsCallback as InsertTicketListCallback
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.GetRCItemByIdCallback
import by.sydetro.android.troika.troikasdk.StationLineCallback
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.BuyTicketCallback
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.RecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.db.data.source.LogDataSource.LoadLogItemsCallback
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.StationItem
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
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
    // Each call runs one branch and returns. Nothing is kept between runs except what the captured
    // objects themselves hold.
    override fun run()
    {
        // Every branch ends in return. Any index not listed, such as 0, goes to the final else
        // branch, which expects a TroikaSDK, an Exception and a WriteCallback.
        when (caseIndex)
        {
            2 ->
            {
                // Only the emptiness of this list is read. It decides whether the station keeps
                // its current line fields or takes them from the first entry of lines.
                val lineIdsFeaturedStations = first as List<*>
                val lineCallback = second as StationLineCallback
                // The callback carries state shared by every run made for the same station query.
                // That state is the growing tempList, the id list that prevents duplicates, the
                // error flag and the last station item that marks when to deliver.
                val onSuccessCallback = lineCallback.onSuccessCallback
                val lastStationItem = lineCallback.lastStationItem
                val stationItem = lineCallback.stationItem
                val tempLineError = lineCallback.tempLineError
                val station = lineCallback.station
                val tempList = lineCallback.tempList
                val localLineIdsFeaturedStations = lineCallback.localLineIdsFeaturedStations
                val lines = third as List<*>
                if (lineIdsFeaturedStations.isEmpty())
                {
                    // Each station is appended once per station id. For the last station, when
                    // tempLineError is set, the list is then delivered.
                    if (!localLineIdsFeaturedStations.contains(station.stationId))
                    {
                        localLineIdsFeaturedStations.add(station.stationId)
                        tempList.add(station)
                    }
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                }
                else
                {
                    // This assumes lines holds at least one LineItem whenever
                    // lineIdsFeaturedStations is non-empty. An empty lines list would throw
                    // IndexOutOfBoundsException here, before anything is added.
                    val line = lines[0] as LineItem
                    val lineId = line.lineId
                    val lineName = line.lineName
                    val lineColor = line.lineColor
                    station.lineId = lineId
                    station.lineName = lineName
                    station.lineColor = lineColor
                    // Example: two runs for stationId 7 append the station once. The second run
                    // still sets line id, name and colour on its own station object, but it
                    // appends nothing.
                    if (!localLineIdsFeaturedStations.contains(station.stationId))
                    {
                        localLineIdsFeaturedStations.add(station.stationId)
                        tempList.add(station)
                    }
                    // Identity comparison: delivery happens only in the run made for that exact
                    // last item object, and only while tempLineError is true. Otherwise the list
                    // keeps growing silently.
                    if (tempLineError && stationItem === lastStationItem)
                    {
                        onSuccessCallback.onSuccess(tempList)
                    }
                }
                return
            }
            13 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val rcCallback = second as GetRCItemByIdCallback
                val tempList = third as List<*>
                // An empty id list invokes the callback with an empty string without touching
                // tempList. Otherwise the first RCItem's configValue is passed, so tempList must
                // then be non-empty.
                if (lineIdsRCitemsList.isEmpty())
                {
                    rcCallback.callback.invoke("")
                }
                else
                {
                    val rcItem = tempList[0] as RCItem
                    rcCallback.callback.invoke(rcItem.configValue)
                }
                return
            }
            1 ->
            {
                val repository = first as LineRepository
                val appExecutors = repository.appExecutors
                val items = second as ArrayList<LineItem>
                val callback = third as InsertLineListCallback
                try
                {
                    // The insert runs synchronously on the thread executing this runnable. Only
                    // the success or error notification moves to networkIO, so the callback never
                    // runs inline here.
                    repository.lineDao.insertAll(items)
                    appExecutors.networkIO.execute { callback.onSuccess() }
                }
                catch (ex: Exception)
                {
                    // Only Exception is caught. An Error thrown by insertAll propagates out of
                    // run, and no callback is posted for it.
                    appExecutors.networkIO.execute { callback.onError(ex) }
                }
                return
            }
            3 ->
            {
                // The flag is read once before starting. Setting it after block has begun has no
                // effect on this run.
                val canceled = first as AtomicBoolean
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                // When canceled is already true, the completer is neither set nor failed by this
                // branch.
                val block = third as () -> Any?
                if (!canceled.get())
                {
                    try
                    {
                        block.invoke()
                        // The block's return value is discarded, so the future always completes
                        // with null on success.
                        completer.set(null)
                    }
                    catch (th: Throwable)
                    {
                        // Any Throwable, Errors included, is routed into the future instead of
                        // escaping run.
                        completer.setException(th)
                    }
                }
                return
            }
            4 ->
            {
                val repository = first as LogRepository
                val startDate = second as String
                val callback = third as LoadLogItemsCallback
                // Log rows from startDate onward are read on the current thread. If none are
                // found, no callback method runs at all.
                val logItems = repository.logDao.getLogItems(startDate)
                repository.appExecutors.networkIO.execute { if (logItems.isNotEmpty()) callback.onLogItemsLoaded(logItems) }
                return
            }
            5 ->
            {
                val repository = first as LogRepository
                val dateList = second as List<LogItem>
                val callback = third as DeleteLogCallback
                // The rows are deleted before onDeleted is posted, so the callback runs after the
                // deletion is done. An exception from deleteLogs is not caught: it propagates out
                // of run, and onDeleted is never posted.
                repository.logDao.deleteLogs(dateList)
                repository.appExecutors.networkIO.execute { callback.onDeleted() }
                return
            }
            9 ->
            {
                val fragment = first as PaymentStatusFragment
                val phoneNumber = second as String
                val getUserStatusTask = third as PaymentStatusTask
                // formatNumber formats for the device's default country, and a null result is
                // stored as an empty string. The TaskRunnable2 built with index 25 over the
                // fragment and the status task is passed to savePreference as its completion
                // argument.
                fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userPhoneKey, PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: "", TaskRunnable2(25, fragment, getUserStatusTask))
                return
            }
            11 ->
            {
                val repository = first as PurchaseRepository
                val username = second as String
                val callback = third as HistoryLoadPurchaseCallback
                // The username is the lookup key for getByCardNumber. Because an empty result goes
                // to onEmpty, onLoaded always receives at least one purchase.
                val purchases = repository.purchaseDao.getByCardNumber(username)
                repository.appExecutors.networkIO.execute { if (purchases.isEmpty()) callback.onEmpty() else callback.onLoaded(purchases) }
                return
            }
            12 ->
            {
                val repository = first as PurchaseRepository
                val appExecutors = repository.appExecutors
                val items = second as ArrayList<PurchaseItem>
                val callback = third as InsertPurchaseListCallback
                try
                {
                    repository.purchaseDao.insertAll(items)
                    appExecutors.networkIO.execute { callback.onSuccess() }
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute { callback.onError(ex) }
                }
                return
            }
            14 ->
            {
                val repository = first as RCRepository
                val appExecutors = repository.appExecutors
                val items = second as ArrayList<RCItem>
                val callback = third as InsertRCListCallback
                try
                {
                    // Timber.tag applies only to the next logging call on the current thread, so
                    // the tag is set again before each d call.
                    Timber.tag("insertAllItems")
                    Timber.d("start")
                    // The value returned by insertAll is only logged. Success is judged solely by
                    // the absence of an exception.
                    val result = repository.rcDao.insertAll(items)
                    Timber.tag("insertAllItems")
                    Timber.d("finish $result")
                    appExecutors.networkIO.execute { callback.onSuccess() }
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute { callback.onError(ex) }
                }
                return
            }
            16 ->
            {
                val bridge = first as SalePointBridgeImpl
                val body = second as ClReadResponse.Body
                val callback = third as SalePoint.SalePointCallback<Tickets>
                // Delegates to the bridge's static clStatus with the read response body. The
                // callback receives the parsed tickets or an error from there.
                SalePointBridgeImpl.clStatus(bridge, body, callback)
                return
            }
            17 ->
            {
                val bridge = first as SalePointBridgeImpl
                val feedback = second as String
                val callback = third as SalePoint.SalePointCallback<String>
                bridge.deleteFeedback(feedback, callback)
                return
            }
            18 ->
            {
                val bridge = first as SalePointBridgeImpl
                val payment = second as SalePointTransaction.PaymentDetails
                val callback = third as BuyTicketCallback
                // A blocked session rejects the purchase with TopUpIsBlockedException without
                // calling buyTicket.
                if (!bridge.transaction.sessionStatus.isBlocked)
                {
                    bridge.buyTicket(payment, callback)
                }
                else
                {
                    callback.onError(TopUpIsBlockedException())
                }
                return
            }
            19 ->
            {
                val bridge = first as SalePointBridgeImpl
                val callback = second as BuyTicketCallback
                val response = third as BaseResponse<*>
                val transaction = bridge.transaction
                // Final or blocked sessions stop here with TopUpIsBlockedException. The response
                // is not examined in that case.
                if (transaction.sessionStatus.isFinalStatus || transaction.sessionStatus.isBlocked)
                {
                    callback.onError(TopUpIsBlockedException())
                    return
                }
                val status = transaction.sessionStatus.statusMessage
                // The branch is chosen by the hash of the status message. A "success" status leads
                // to the order checks, and any other message is reported as
                // PaymentUnknownException carrying the session id.
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // On success, data must be a non-null OrderResponse, or !! throws. A null
                        // commission is stored on the payment details as an empty string.
                        val orderResponse = response.data!! as OrderResponse
                        val commission = orderResponse.commission
                        transaction.paymentDetails.commission = commission ?: ""
                        val orderId = orderResponse.orderId
                        // Example: an orderId of length 0 is reported as PaymentRecurrentException
                        // with the whole response in its message. Any non-empty orderId delivers
                        // the order through onResult.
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
                val bridge = first as SalePointBridgeImpl
                val callback = second as GetTicketCallback
                val result = third as BaseResponse<*>
                val transaction = bridge.transaction
                val status = transaction.sessionStatus.statusMessage
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // The got_ticket confirmation is recorded with the bridge's empty write
                        // callback. This happens before the session data is updated and before the
                        // caller is notified.
                        bridge.setTransactionStatus(
                            ConfirmType.got_ticket,
                            Exception("got ticket"),
                            "",
                            bridge.emptyWriteCallback
                        )
                        // This is a nullable cast: a missing body leaves sessionData.ticketBody as
                        // it was instead of failing.
                        val body = result.data as ClWriteResponse.Body?
                        if (body != null)
                        {
                            val data = transaction.sessionData
                            data.ticketBody = body
                        }
                        // Runs after ticketBody may have been stored and before onResult hands the
                        // session id back to the caller.
                        SalePointBridgeImpl.checkSectorForBlockWriteOrder(bridge)
                        val sessionId = transaction.sessionId
                        callback.onResult(sessionId)
                    }
                    else ->
                    {
                        val sessionId = transaction.sessionId
                        val statusCode = transaction.sessionStatus.statusMessage
                        val errorMessage = transaction.sessionStatus.statusDetails
                        // The error text combines the session id, the status message and the
                        // status details taken from the session status.
                        val error = "getTicket. session id: $sessionId with status = $statusCode. error message: $errorMessage"
                        callback.onError(ResponseException(error))
                    }
                }
                return
            }
            21 ->
            {
                val bridge = first as SalePointBridgeImpl
                val code = second as String
                val callback = third as SbpRecurrentStateCallback
                // Compares enum ordinals. The recurrent-state query runs for Started, PreCanceled
                // and every constant declared between them. For any other status this branch does
                // nothing, and the callback is never called.
                if (bridge.transaction.sessionStatus.transactionStatus.ordinal in TransactionStatus.Started.ordinal..TransactionStatus.PreCanceled.ordinal)
                {
                    bridge.getSbpRecurrentState(code, callback)
                }
                return
            }
            22 ->
            {
                val bridge = first as SalePointBridgeImpl
                val callback = second as SalePoint.SalePointCallback<Tickets>
                val result = third as BaseResponse<*>
                val transaction = bridge.transaction
                val status = transaction.sessionStatus.statusMessage
                when (status.hashCode())
                {
                    "success".hashCode() ->
                    {
                        // On success, data must be a non-null ClStatusResponse.Body, or the !! or
                        // the cast throws.
                        val clStatusResponseBody = result.data!! as ClStatusResponse.Body
                        if (clStatusResponseBody.tickets.isNotEmpty())
                        {
                            // The body is parsed with false as the second argument, and the
                            // resulting Tickets go to onResult.
                            callback.onResult(bridge.parseTickets(clStatusResponseBody, false))
                        }
                        else
                        {
                            // An empty ticket list is treated as an error even though the status
                            // was success. The message includes the session id and the full
                            // result.
                            callback.onError(ResponseException("sendTicketForCheck. Empty response. session id: ${transaction.sessionId}. result: $result"))
                        }
                    }
                    else ->
                    {
                        val sessionId = transaction.sessionId
                        val statusCode = transaction.sessionStatus.statusMessage
                        val errorMessage = transaction.sessionStatus.statusDetails
                        val error = "sendTicketForCheck. session id: $sessionId with status = $statusCode. error message: $errorMessage"
                        callback.onError(ResponseException(error))
                    }
                }
                return
            }
            23 ->
            {
                val sessionIds = first as List<*>
                val callback = second as SessionDataSource.LoadSessionCallback
                val sessions = third as List<SessionItem>
                // Emptiness is judged on the first list, but the third list is the one delivered.
                // With a non-empty first list, onSessionsLoaded may therefore still receive an
                // empty list.
                if (sessionIds.isEmpty())
                {
                    callback.onNoSessions()
                }
                else
                {
                    callback.onSessionsLoaded(sessions)
                }
                return
            }
            24 ->
            {
                val repository = first as StationRepository
                val appExecutors = repository.appExecutors
                val items = second as ArrayList<StationItem>
                val callback = third as InsertStationListCallback
                try
                {
                    repository.stationDao.insertAll(items)
                    appExecutors.networkIO.execute { callback.onSuccess() }
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute { callback.onError(ex) }
                }
                return
            }
            25 ->
            {
                val repository = first as TicketRepository
                val appExecutors = repository.appExecutors
                val items = second as ArrayList<TicketItem>
                val callback = third as InsertTicketListCallback
                try
                {
                    repository.ticketDao.insertAll(items)
                    appExecutors.networkIO.execute { callback.onSuccess() }
                }
                catch (ex: Exception)
                {
                    appExecutors.networkIO.execute { callback.onError(ex) }
                }
                return
            }
            27 ->
            {
                val pushService = first as PushService
                val context = second as TroikaApplication
                // The second and third arguments are both cast to TroikaApplication. The first is
                // used as the context for start, and the second supplies troikaSDK.
                val application = third as TroikaApplication
                // Push is initialised before start is called with the application's SDK. The
                // Facebook SDK is fully initialised only after both calls return.
                pushService.initPush()
                pushService.start(context, application.troikaSDK)
                FacebookSdk.fullyInitialize()
                return
            }
            28 ->
            {
                val sdk = first as TroikaSDK
                val timerCallback = second as PaymentRecoveryTicketCallback
                val callback = third as RecoveryTicketCallback
                // The transaction status is set to Started before the timer starts and recovery
                // begins. Started falls inside the status range that case 21 accepts.
                sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.Started
                // timerCallback is given to the write-ticket timer, and callback is given
                // separately to recoverTicket.
                sdk.startTimer(TimerType.writeTicketTimer, timerCallback)
                sdk.writeLog("NOTICE", "recovery timer started")
                sdk.salePoint.recoverTicket(callback)
                return
            }
            else ->
            {
                // Reached for every index not handled above. It forwards a write error to the sale
                // point's onWriteError together with the WriteCallback.
                val sdk = first as TroikaSDK
                val error = second as Exception
                val callback = third as SalePoint.WriteCallback<TransactionStatusResponse>
                // For a session error, the transaction's stored lastException is reported in place
                // of the given error. It must be non-null, or !! throws before onWriteError is
                // reached.
                if (sdk.isSessionError(error))
                {
                    val salePoint = sdk.salePoint
                    val lastException = sdk.transaction().sessionStatus.lastException!!
                    salePoint.onWriteError(callback, lastException)
                }
                else
                {
                    val salePoint = sdk.salePoint
                    // For any other error, the given exception itself is reported.
                    salePoint.onWriteError(callback, error)
                }
                return
            }
        }
    }
}
