/*
 * Wraps one of five deferred actions as a Runnable: order status requests, sale point callback
 * registration, log sending and refreshing a fragment's controls. The type picks the action, and
 * target and argument are cast to what that action needs.
 */
package unnamed

import android.widget.Button
import by.sydetro.android.troika.app.databinding.TroikaFragmentBinding
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.OrderStatusCallback
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.utils.Utility
import io.appmetrica.analytics.impl.jc
import io.appmetrica.analytics.locationapi.internal.LocationControllerObserver
import timber.log.Timber

/**
 * The casts in run throw ClassCastException if target or argument do not match the chosen type.
 */
class ActionRunner(val target : Any, val type : Int, val argument : Any?, val flag : Boolean) : Runnable {

    /**
     * Builds the type 2 action, with the button as the argument.
     */
    constructor(fragment : TroikaFragment, flag : Boolean, button : Button) : this(fragment, 2, button, flag)

    override fun run() {
        // There is no else branch, so a type outside 0 to 4 does nothing.
        when (type) {
            0 -> (target as PaymentViewModel).getOrderStatus(argument as SDKService.GetOrderStatusCallback, flag)
            1 -> {
                // If the session blocks top-up, the callback gets TopUpIsBlockedException and no
                // request is made.
                val bridge = target as SalePointBridgeImpl; val callback = argument as SalePoint.SalePointCallback<OrderStatusResponse>; if(!bridge.transaction.sessionStatus.isBlocked) bridge.registerCallback(callback, flag) else callback.onError(TopUpIsBlockedException())
            }
            2 -> {
                // fragmentBinding must be non-null at run time. The first button's visibility
                // follows flag, then setupControls reruns, then the scan button is shown only if
                // hasScCard is true.
                val fragment = target as TroikaFragment; val buttonScan = argument as Button; val binding : TroikaFragmentBinding = fragment.fragmentBinding!!; binding.firstButton.setVisible(flag); fragment.setupControls(); buttonScan.setVisible(fragment.troikaSDK.hasScCard())
            }
            3 -> {
                val sdk = target as TroikaSDK; val keyType = argument as String?
                // A non-empty keyType sends the logs since that date; null or empty sends them all.
                sdk.sendLog(keyType, flag)
            }
            4 -> {
                // The read-card timer is started with the same callback before the order status
                // request is issued.
                val sdk = target as TroikaSDK; val callback = argument as OrderStatusCallback; sdk.startTimer(TimerType.readCardDataTimer, callback); sdk.salePoint.getOrderStatus(callback, flag)
            }
        }
    }
}
