package unnamed;

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType;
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
     * must be Strings. For other kinds, callback is a String and error a FeedbackType.
     */
    public SalePointTask(Object obj, String str, String str2, String str3, Object obj2, SalePoint.SalePointCallback salePointCallback, int i) {
        this.kind = i;
        this.owner = obj;
        this.message = str;
        this.reason = str2;
        this.callback = str3;
        this.error = (Serializable) obj2;
        this.result = salePointCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SalePointBridgeImpl impl = (SalePointBridgeImpl) this.owner;
                SalePoint.WriteCallback writeCallback = (SalePoint.WriteCallback) this.callback;
                ConfirmType cl_null = ConfirmType.cl_null;
                Exception exc = (Exception) this.error;
                BaseResponse baseResponse = (BaseResponse) this.result;
                SalePointTransaction transaction = impl.getTransaction();
                SalePointTransaction.SessionStatus sessionStatus = transaction.getSessionStatus();
                sessionStatus.setActive(false);
                sessionStatus.setFinished(true);
                String str = this.message;
                // An empty message skips the cl_cancel confirm, but the rest of the cancel still
                // runs.
                if (str.length() > 0) {
                    writeCallback.onSession(str, "cl_cancel");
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
                String str = (String) this.callback;
                String str2 = (String) this.error;
                SalePoint.SalePointCallback commentCallback = (SalePoint.SalePointCallback) this.result;
                impl.commentFeedback(this.message, this.reason, str, str2, commentCallback);
                return;
            }
        }
    }

    /**
     * Constructor for the cancel job; kind is fixed at 0, and the argument types match the casts
     * in case 0.
     */
    public SalePointTask(SalePointBridgeImpl salePointBridgeImpl, String str, SalePoint.WriteCallback writeCallback, String str2, Exception exc, BaseResponse baseResponse) {
        this.kind = 0;
        ConfirmType cl_null = ConfirmType.cl_null;
        this.owner = salePointBridgeImpl;
        this.message = str;
        this.callback = writeCallback;
        this.reason = str2;
        this.error = exc;
        this.result = baseResponse;
    }
}
