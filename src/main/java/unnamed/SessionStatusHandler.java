/*
 * Turns a sale-point response into a callback outcome by reading the status of the bridge's
 * current transaction. Kind 0 handles a read result: a matching status, or the update notice, goes
 * on to parse the read body and hand it to SalePointBridgeImpl.clStatus. Any other kind handles a
 * status result and, on a match, parses tickets and delivers them through onResult. Other
 * recognised statuses become typed exceptions sent through onError, and unrecognised ones become a
 * ResponseException naming the session. The transaction is shared mutable state: both paths may
 * write payment details or the ticket provider before the callback runs.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.TicketProvider;
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.exceptions.CheckOfferException;
import by.sydetro.android.troika.troikasdk.exceptions.CheckUnconfirmedException;
import by.sydetro.android.troika.troikasdk.exceptions.CheckUpdateException;
import by.sydetro.android.troika.troikasdk.exceptions.MustUpdateException;
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException;
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException;
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse;
import by.sydetro.android.troika.troikasdk.http.models.CheckUnconfirmedBodyResponse;
import by.sydetro.android.troika.troikasdk.http.models.ClReadResponse;
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction;

import com.google.gson.Gson;

import java.util.Date;

import timber.log.Timber;

public final class SessionStatusHandler implements Runnable
{

  public final int kind;


  /**
   * Holds the raw data, which is converted to a typed body only in the branch that needs it.
   */
  public final BaseResponse response;


  public final SalePoint.SalePointCallback callback;


  public final SalePointBridgeImpl bridge;
  
  public SessionStatusHandler(SalePointBridgeImpl bridge, SalePoint.SalePointCallback callback, BaseResponse response, int kind) {
    this.kind = kind;this.bridge = bridge;this.callback = callback;this.response = response;}

  // Session statuses are told apart by the hash code of the status string.
  @Override
  public final void run() {
    BaseResponse localResponse = this.response;
    SalePoint.SalePointCallback localCallback = this.callback;
    SalePointBridgeImpl localBridge = this.bridge;
    switch (this.kind) {
      case 0:
        {
          SalePointTransaction transaction = localBridge.getTransaction();
          String status = transaction.getSessionStatus().getStatusMessage();
          // The matching status skips this whole block and goes straight to parsing the read body
          // below.
          if (status.hashCode() != -1867169789) {
            int hashCode = status.hashCode();
            if (hashCode == 18843695) {
              // The data object is serialised to JSON and parsed back, which turns a loosely typed
              // value into the expected body class.
              CheckUnconfirmedBodyResponse body = new Gson()
                  .fromJson(new Gson().toJson(localResponse.getData()), CheckUnconfirmedBodyResponse.class);
              SalePointTransaction.PaymentDetails details = transaction.getPaymentDetails();
              String price = body.getPrice();
              // A missing price is stored as "0" and a missing order id as an empty string, so the
              // payment details never receive null from here.
              details.setAmount(price != null ? price : "0");
              SalePointTransaction.PaymentDetails details2 = transaction.getPaymentDetails();
              String orderId = body.getOrderId();
              details2.setOrderNumber(orderId != null ? orderId : "");
              // After the payment details are filled in, this branch stops with onError, and
              // nothing is parsed or delivered as a result.
              localCallback.onError(new CheckUnconfirmedException(status));
              return;
            }
            if (hashCode != 144316384) {
              if (hashCode != 656881599) {
                if (hashCode != 1107197029) {
                  String sessionId = transaction.getSessionId();
                  String message = transaction.getSessionStatus().getStatusDetails();
                  // Any hash not listed above lands here. The message carries the session id, the
                  // status and its details.
                  localCallback.onError(new ResponseException("clRead. session id: " + sessionId + " with status = " + status + ". error message: " + message));
                  return;
                }
                localCallback.onError(new CheckOfferException(status));
                return;
              }
              localCallback.onError(new MustUpdateException(status));
              return;
            }
            // The update notice is reported, then the read result is still processed.
            CheckUpdateException updateException = new CheckUpdateException(status);
            localCallback.onError(updateException);
          }
          try {
            transaction.setUpdateTime(new Date());
            ClReadResponse.Body body = new Gson()
                .fromJson(new Gson().toJson(localResponse.getData()), ClReadResponse.Body.class);
            TicketProvider ticketProvider = body.getTicketProvider();
            // A null provider in the body is replaced by a fixed default, so the transaction
            // always gets a non-null provider here.
            transaction.setTicketProvider(ticketProvider == null ? TicketProvider.SberTroika : ticketProvider);
            // With the update notice, the callback has already received onError before this call
            // passes the body and the callback on.
            SalePointBridgeImpl.clStatus(localBridge, body, localCallback);
          } catch (Exception e) {
            Timber.Forest forest = Timber.Forest;
            forest.tag("offline_read_log");
            forest.e(e, "status=" + status + ", hash=" + status.hashCode());
            localCallback.onError(new UnknownException(e));
          }
          return;
        }
      default:
        {
          SalePointTransaction transaction = localBridge.getTransaction();
          // Unlike kind 0, this path has no branch for the update notice, so that status ends in a
          // ResponseException. No try block wraps the parsing here either.
          if (transaction.getSessionStatus().getStatusMessage().hashCode() != -1867169789) {
            int hashCode = transaction.getSessionStatus().getStatusMessage().hashCode();
            if (hashCode != 18843695) {
              if (hashCode != 656881599) {
                if (hashCode != 1107197029) {
                  String sessionId = transaction.getSessionId();
                  SalePointTransaction.SessionStatus sessionStatus = transaction.getSessionStatus();
                  String status = sessionStatus.getStatusMessage();
                  String message = sessionStatus.getStatusDetails();
                  localCallback.onError(new ResponseException("clRead. session id: " + sessionId + " with status = " + status + ". error message: " + message));
                } else {
                  String status = transaction.getSessionStatus().getStatusMessage();
                  localCallback.onError(new CheckOfferException(status));
                }
              } else {
                String status = transaction.getSessionStatus().getStatusMessage();
                localCallback.onError(new MustUpdateException(status));
              }
            } else {
              // Uses the same payment-detail defaults as kind 0: a null price becomes "0" and a
              // null order id becomes empty.
              CheckUnconfirmedBodyResponse body = new Gson()
                  .fromJson(new Gson().toJson(localResponse.getData()), CheckUnconfirmedBodyResponse.class);
              SalePointTransaction.PaymentDetails details = transaction.getPaymentDetails();
              String price = body.getPrice();
              details.setAmount(price != null ? price : "0");
              SalePointTransaction.PaymentDetails details2 = transaction.getPaymentDetails();
              String orderId = body.getOrderId();
              details2.setOrderNumber(orderId != null ? orderId : "");
              String status = transaction.getSessionStatus().getStatusMessage();
              localCallback.onError(new CheckUnconfirmedException(status));
            }
          } else {
            ClStatusResponse.Body body = new Gson()
                .fromJson(new Gson().toJson(localResponse.getData()), ClStatusResponse.Body.class);
            TicketProvider ticketProvider = body.getTicketProvider();
            transaction.setTicketProvider(ticketProvider == null ? TicketProvider.SberTroika : ticketProvider);
            // parseTickets is given true as its second argument, and its result goes straight to
            // onResult. This path calls no onError.
            localCallback.onResult(localBridge.parseTickets(body, true));
          }
          return;
        }
    }
  }
}
