/*
 * A single function object that stands in for five different two-argument callbacks: caseId picks
 * the branch, and arg1 and receiver hold the captured values that each branch casts to its own
 * types. The branches cover filling a context array, dismissing dialogs before closing a session
 * or leaving payment, comparing preview sizes, and appending card sector lines. Each branch
 * returns Unit except the comparison, which returns an Int.
 */
package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.CreateType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig

import com.journeyapps.barcodescanner.Size
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class MultiActionFunction(
    @JvmField val caseId: Int,
    @JvmField val arg1: Any?,
    @JvmField val receiver: Any?
): Function2<Any?, Any?, Any?> {
    /**
     * Builds case 1, in which arg1 is a callable reference that takes a Boolean and receiver is
     * the view model.
     */
    constructor(function: Function1<*, *>, receiver: TroikaViewModel) :
            this(1, function as FunctionReferenceImpl, receiver)

    /**
     * Any caseId other than 0 to 3 runs the final branch.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        0 -> {
            val contexts = arg1 as Array<CoroutineContext>
            val index = receiver as Ref.IntRef
            val element = p2 as CoroutineContext.Element
            // Stores the element at the current index and then increments the shared counter, so
            // the caller must size the array for every element passed in.
            contexts[index.element++] = element
            Unit
        }
        1 -> {
            val function = arg1 as FunctionReferenceImpl
            val viewModel = receiver as TroikaViewModel
            val dialog = p1 as DialogInterface
            dialog.dismiss()
            (function as (Boolean) -> Any?).invoke(false)
            viewModel.closeSession(finish = TroikaSDKHelper.FINISH, isUserClick = true, createType = CreateType.Close)
            Unit
        }
        2 -> {
            val fragment = arg1 as PaymentStatusFragment
            val dialogKey = receiver as String
            val dialog = p1 as DialogInterface
            dialog.dismiss()
            fragment.apply {
                // Nothing runs once the fragment is detached; otherwise the first matching state
                // wins, in the order waiting, processing, cancel-confirmation key, then a plain
                // non-cancelling exit.
                if (isAdded) {
                    if (isWaiting) {
                        exitPayment(cancel = true)
                        stopWaiting()
                        // The pending task is cancelled before its reference is cleared, so it
                        // cannot run later.
                        PaymentStatusFragment.cancelPendingTask(pendingTask)
                        pendingTask = null
                    } else if (isProcessing) {
                        exitPayment(cancel = true)
                        cancelProcessing()
                    } else if (dialogKey == "write_ticket_user_want_to_cancel") {
                        // Once writing has begun, a cancel request does nothing.
                        if (!viewModel.isWriteStarted()) {
                            exitPayment(cancel = true)
                            viewModel.cancelWrite(requireBinding().webView)
                        }
                    } else {
                        exitPayment(cancel = false)
                    }
                }
            }
            Unit
        }
        3 -> {
            val strategy = arg1 as PreviewScalingStrategy
            val desired = receiver as Size
            val first = p1 as Size
            val second = p2 as Size
            val firstScore = strategy.b(first, desired)
            // Compares the second size's score with the first's, reversing the natural order, so a
            // sort puts the size with the higher b result against the desired size first.
            strategy.b(second, desired).compareTo(firstScore)
        }

        else /*4*/ -> {
            val sBuilder = arg1 as StringBuilder
            val rc = receiver as RemoteConfig
            val troikaCardNumber = p1 as Int
            val troikaCard = p2 as TroikaCard

            // Only cards that differ from the empty card and have a non-empty status add text.
            if (troikaCard != TroikaCard.empty() && troikaCard.cardStatus.isNotEmpty())
                sBuilder.append(rc.resolveValue("sector$troikaCardNumber"))
                    .append(":").apply {
                        // Card number 8 omits the ticket name; number 3 yields "<sector3 value>:
                        // <ticket> <status>, ", and the trailing ", " is left for the caller to
                        // trim.
                        if (troikaCardNumber != 8) append(" ${troikaCard.ticketName}")
                    }
                    .append(" ${troikaCard.cardStatus}").append(", ")
            Unit
        }
    }
}
