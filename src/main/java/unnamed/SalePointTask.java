package unnamed;

import by.sydetro.android.troika.troikasdk.TransactionStatus;
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException;
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse;
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse;
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse;
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction;

import java.io.Serializable;

/**
 * Runnable shared by two jobs, chosen by kind: 0 closes a canceled write transaction, 1 forwards
 * a feedback comment again (the branch that created feedback through the history repository, which
 * nothing creates, is moved aside to SalePointTaskUnusedBranches).
 */
public final class SalePointTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final String message;
    public final Object callback;
    public final String reason;
    public final Serializable error;
    public final Object result;

    /**
     * Field types depend on kind, and run() casts without checks. For kind 1, callback and error
     * must be Strings.
     */
    public SalePointTask(Object owner, String pushToken, String pushTokenType, String comment, Object feedbackId, SalePoint.SalePointCallback salePointCallback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = pushToken;
        this.reason = pushTokenType;
        this.callback = comment;
        this.error = (Serializable) feedbackId;
        this.result = salePointCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SalePointBridgeImpl impl = (SalePointBridgeImpl) this.owner;
                SalePoint.WriteCallback writeCallback = (SalePoint.WriteCallback) this.callback;
                Exception exc = (Exception) this.error;
                BaseResponse baseResponse = (BaseResponse) this.result;
                SalePointTransaction transaction = impl.getTransaction();
                SalePointTransaction.SessionStatus sessionStatus = transaction.getSessionStatus();
                sessionStatus.setActive(false);
                sessionStatus.setFinished(true);
                String sessionId = this.message;
                // An empty message skips the cl_cancel confirm, but the rest of the cancel still
                // runs.
                if (sessionId.length() > 0) {
                    writeCallback.onSession(sessionId, "cl_cancel");
                }
                boolean canceled = sessionStatus.getTransactionStatus() == TransactionStatus.Canceled;
                transaction.startNewSession(null);
                // The canceled flag in this event is read before transaction.startNewSession(null) has run.
                impl.logAndNotify("TransactionCanceled",
                        "transaction was canceled = " + canceled
                        + " because " + this.reason, null, writeCallback);
                // Only a CheckCancelException goes to onError. Any other case, including a null
                // exc, reports a result, so baseResponse must be non-null. When it holds no data,
                // an empty close response is sent.
                if (exc instanceof CheckCancelException) {
                    writeCallback.onError(exc);
                } else {
                    TransactionStatusResponse data = (TransactionStatusResponse) baseResponse.getData();
                    writeCallback.onResult(data == null ? new TransactionStatusCloseResponse() : data);
                }
                // inProgress is cleared only after the callback has been answered; if onError or
                // onResult throws, it stays set.
                transaction.getSessionStatus().setInProgress(false);
                return;
            }
            case 1: {
                SalePointBridgeImpl impl = (SalePointBridgeImpl) this.owner;
                String comment = (String) this.callback;
                String feedbackId = (String) this.error;
                SalePoint.SalePointCallback commentCallback = (SalePoint.SalePointCallback) this.result;
                impl.commentFeedback(this.message, this.reason, comment, feedbackId, commentCallback);
                return;
            }
        }
    }

    /**
     * Constructor for the cancel job; kind is fixed at 0, and the argument types match the casts
     * in case 0.
     */
    public SalePointTask(SalePointBridgeImpl salePointBridgeImpl, String sessionId, SalePoint.WriteCallback writeCallback, String reason, Exception exc, BaseResponse baseResponse) {
        this.kind = 0;
        this.owner = salePointBridgeImpl;
        this.message = sessionId;
        this.callback = writeCallback;
        this.reason = reason;
        this.error = exc;
        this.result = baseResponse;
    }
}
