/*
 * Declares the Retrofit service; each method returns an unexecuted Call that must be run with
 * execute() or enqueue(). Most endpoints are POSTs that serialize the request object as the JSON
 * body and parse the reply into BaseResponse. That envelope wraps a typed model or, where none is
 * declared, a Gson LinkedTreeMap of raw JSON fields. Relative paths resolve against the Retrofit
 * instance's base URL, while the few methods given absolute URLs bypass it and reach other hosts.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderRequest
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.BonusConfirmRequest
import by.sydetro.android.troika.troikasdk.http.models.BonusGetResponse
import by.sydetro.android.troika.troikasdk.http.models.C2BResponse
import by.sydetro.android.troika.troikasdk.http.models.CancelRecurrentOrderRequest
import by.sydetro.android.troika.troikasdk.http.models.CheckTicketRequest
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.ClarifyRequest
import by.sydetro.android.troika.troikasdk.http.models.CrashReportRequest
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackRequest
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.LastOfferRequest
import by.sydetro.android.troika.troikasdk.http.models.LogRequest
import by.sydetro.android.troika.troikasdk.http.models.NewTicketRequest
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.PayCardResponse
import by.sydetro.android.troika.troikasdk.http.models.PaymentCardRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentFormRequest
import by.sydetro.android.troika.troikasdk.http.models.PaymentRequest
import by.sydetro.android.troika.troikasdk.http.models.RepairRequest
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateRequest
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateResponse
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SessionRequest
import by.sydetro.android.troika.troikasdk.http.models.StatusRequest
import by.sydetro.android.troika.troikasdk.http.models.SyncRequest
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.http.models.TicketRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.UnconfirmedRequest

import com.google.gson.internal.LinkedTreeMap

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TroikaApi {

    /**
     * The payload is read as a loose key-to-value map, so callers must look fields up by name and
     * cast them.
     */
    @POST("crashReport")
    fun sendCrashReport(@Body body: CrashReportRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>>

    @POST("setTransactionStatus")
    fun setTransactionStatus(@Body body: TransactionStatusRequest): Call<BaseResponse<TransactionStatusResponse?>>

    /**
     * Unlike most endpoints here, the reply is parsed directly into OfferResponse with no
     * BaseResponse envelope.
     */
    @POST("getLastOffer")
    fun getLastOffer(@Body body: LastOfferRequest): Call<OfferResponse>

    /**
     * The image, comment, delete and getFeedBack endpoints reply through FeedbackResponse.
     * feedback/get takes the same request type but returns a BaseResponse list instead.
     */
    @POST("feedback/image")
    fun uploadFeedbackImage(@Body body: FeedbackRequest): Call<FeedbackResponse<Any?>>

    @POST("feedback/comment")
    fun sendFeedbackComment(@Body body: FeedbackRequest): Call<FeedbackResponse<Any?>>

    @POST("log")
    fun sendLog(@Body body: LogRequest): Call<BaseResponse<String?>>

    @POST("feedback/delete")
    fun deleteFeedback(@Body body: FeedbackRequest): Call<FeedbackResponse<LinkedTreeMap<String, Any?>?>>

    /**
     * payCard and payment share the PayCardResponse result type and differ only in request model
     * and path.
     */
    @POST("payCard")
    fun payCard(@Body request: PaymentCardRequest): Call<BaseResponse<PayCardResponse?>>

    /**
     * The absolute URL overrides the base URL, so this PATCH goes to the bonus host, and its reply
     * is declared as a nullable String rather than a model.
     */
    @PATCH("http://bonus.example/backend/cards/transactions/confirm/")
    fun confirmBonus(@Body newBonusConfirmRequest: BonusConfirmRequest): Call<String?>

    /**
     * Both the envelope and its payload are declared nullable, so callers must null-check the body
     * and the wrapped payload.
     */
    @POST("sbpRecurrentState")
    fun getSbpRecurrentState(@Body request: SBPRecurrentStatusRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>?>

    @POST("getActiveRecurrentOrder")
    fun getActiveRecurrentOrder(@Body request: ActiveRecurrentOrderRequest): Call<BaseResponse<ActiveRecurrentOrderResponse?>?>

    @POST("transport_tickets")
    fun getTransportTickets(@Body request: StatusRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>?>

    @POST("getFeedBack")
    fun getFeedback(@Body request: FeedbackRequest): Call<FeedbackResponse<Any?>>

    @POST("sbpRecurrentCreate")
    fun createSbpRecurrent(@Body request: SBPRecurrentCreateRequest): Call<BaseResponse<SBPRecurrentCreateResponse?>?>

    /**
     * Returns the feedback entries as an ArrayList inside BaseResponse, and a null payload is
     * allowed in place of a list.
     */
    @POST("feedback/get")
    fun getFeedbackList(@Body baseRequestBody: FeedbackRequest): Call<BaseResponse<ArrayList<FeedbackGetResponse>?>>

    @POST("sync")
    fun sync(@Body syncRequest: SyncRequest): Call<BaseResponse<SyncResponse?>>

    @POST("getOrderStatus")
    fun getOrderStatus(@Body orderStatusRequest: OrderStatusRequest): Call<BaseResponse<OrderStatusResponse?>>

    /**
     * createTransportTicket and getTransportData both decode into ClWriteResponse.Body, the type
     * nested inside ClWriteResponse.
     */
    @POST("transport_newTicket")
    fun createTransportTicket(@Body request: NewTicketRequest): Call<BaseResponse<ClWriteResponse.Body?>>

    @POST("payment")
    fun payment(@Body paymentRequest: PaymentRequest): Call<BaseResponse<PayCardResponse?>>

    @POST("getOrder")
    fun getOrder(
        @Body orderRequest: OrderRequest,
    ): Call<BaseResponse<OrderResponse?>>

    @POST("transport_data")
    fun getTransportData(@Body request: TicketRequest): Call<BaseResponse<ClWriteResponse.Body?>?>

    @POST("cancelRecurrent")
    fun cancelRecurrent(@Body request: CancelRecurrentOrderRequest): Call<BaseResponse<String?>>

    @POST("setClarifyStatus")
    fun setClarifyStatus(@Body requestBody: ClarifyRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>>

    @POST("getPaymentForm")
    fun getPaymentForm(@Body orderRequest: PaymentFormRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>>

    @GET("http://bonus.example/backend/cards/transactions/unconfirmed/{troikaCardNumber}")
    fun getUnconfirmedBonuses(@Path("troikaCardNumber") troikaCardNumber: String): Call<BonusGetResponse?>

    @POST("transport_keys")
    fun getTransportKeys(@Body request: SessionRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>?>

    /**
     * This reply decodes into the nested ClStatusResponse.Body, while the transport_keys reply
     * above stays an untyped map.
     */
    @POST("transport_check")
    fun checkTransportTicket(@Body request: CheckTicketRequest): Call<BaseResponse<ClStatusResponse.Body?>?>

    /**
     * Sent as a GET with device_id, locale and method as query parameters. When callbackMethod is
     * null, Retrofit leaves the method parameter out entirely.
     */
    @GET("keepAlive")
    fun keepAlive(
        @Query("device_id") deviceId: String, @Query("locale") locale: String,
        @Query("method") callbackMethod: String?,
    ): Call<BaseResponse<String?>?>

    @POST("getCardRepair")
    fun getCardRepair(@Body repairRequest: RepairRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>>

    @POST("transport_unconfirmed")
    fun getUnconfirmedTransport(@Body unconfirmedRequest: UnconfirmedRequest): Call<BaseResponse<LinkedTreeMap<String, Any?>?>>

    /**
     * Fetches a public JSON list from the qr.nspk.ru host with no parameters and parses it
     * straight into C2BResponse.
     */
    @GET("https://qr.nspk.ru/proxyapp/c2bmembers.json")
    fun getC2BMembers(): Call<C2BResponse>

}
