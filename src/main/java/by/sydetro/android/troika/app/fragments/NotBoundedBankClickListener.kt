/*
 * Handles taps on banks without a recurrentOrderId: the tapped bank becomes the payment's fpsItem,
 * its bankPackage is saved, and the payment continues.
 */
package by.sydetro.android.troika.app.fragments

import android.view.View

import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

import kotlin.jvm.internal.Ref

 class NotBoundedBankClickListener(private val fragment: PaymentStatusFragment,
    private val banksRef: Ref.ObjectRef<Any>) : RecyclerItemClickListener
{
    override fun onItemClick(position: Int, view: View)
    {
        fragment.hideProgress()
        var bank: FPSItem? = null
        try
        {
            // A bad cast or an out-of-range position leaves bank null, so the tap only hides
            // progress.
            bank = (banksRef.element as List<FPSItem>)[position]
        }
        catch (t: Throwable)
        {

        }
        // Nothing is stored once the fragment is detached, since requireActivity throws in that
        // state.
        if(fragment.isAdded && bank != null)
        {
            fragment.paymentDetails().fpsItem = bank
            UtilityCommon.saveBankPackage(fragment.troikaSDK, bank.bankPackage)
            fragment.paymentDetails().activity = fragment.requireActivity()
            fragment.continuePayment()
        }
    }

}
