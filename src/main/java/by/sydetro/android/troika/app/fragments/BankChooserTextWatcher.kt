/*
 * Filters the fragment's bank list by the typed text and rebuilds the two bank lists: banks with a
 * recurrentOrderId go to secondBankList and banks without one go to firstBankList. Each filtered
 * list is also stored in a shared Ref. The matching click listener resolves a tapped position
 * against that Ref, so it reads the same list the adapter shows. Only the after-text-changed
 * callback does any work.
 */
package by.sydetro.android.troika.app.fragments

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView

import by.sydetro.android.troika.app.generic.sortByPreferredOrder
import by.sydetro.android.troika.app.paymenttype.BankChooserAdapter
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

import kotlin.jvm.internal.Ref

 class BankChooserTextWatcher(private val fragment: PaymentStatusFragment,
        private val banks: List<FPSItem>,
        private val boundedBanksRef: Ref.ObjectRef<Any>,
        private val boundedClickListener: BoundedBankClickListener,
        private val notBoundedBanksRef: Ref.ObjectRef<Any>,
        private val notBoundedClickListener: NotBoundedBankClickListener) : TextWatcher
{
    override fun afterTextChanged(s: Editable?)
    {
        var boundedBanks: MutableList<FPSItem>? = null
        var notBoundedBanks: MutableList<FPSItem>? = null
        val boundedRecyclerView = fragment.bankChooserBinding!!.secondBankList
        var adapterBounded: RecyclerView.Adapter<*>? = boundedRecyclerView.adapter
        val notBoundedRecyclerView = fragment.bankChooserBinding!!.firstBankList
        var adapterNotBounded: RecyclerView.Adapter<*>? = notBoundedRecyclerView.adapter
        // The match is a case-insensitive substring test on bankName, so an empty query matches
        // every bank.
        val filteredBanks = banks.filter { bank -> bank.bankName.contains("$s", true) }
        // A list is rebuilt only if its RecyclerView already has an adapter, so a list that has
        // not been set up stays untouched.
        if(adapterBounded != null)
        {
            boundedBanks = filteredBanks.filter { bank -> bank.recurrentOrderId.isNotEmpty() }.toMutableList()
            // The Ref is set before sorting, but it holds the same list object, so the listener
            // sees the sorted order.
            boundedBanksRef.element = boundedBanks
            boundedBanks.sortByPreferredOrder()
            fragment.bankChooserBinding!!.secondBankList.adapter=BankChooserAdapter(fragment.troikaSDK, boundedBanks, boundedClickListener)
        }
        if(adapterNotBounded != null)
        {
            notBoundedBanks = filteredBanks.filter { bank -> bank.recurrentOrderId.isEmpty() }.toMutableList()
            notBoundedBanksRef.element = notBoundedBanks
            notBoundedBanks.sortByPreferredOrder()
            fragment.bankChooserBinding!!.firstBankList.adapter=BankChooserAdapter(fragment.troikaSDK, notBoundedBanks, notBoundedClickListener)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
    {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
    {

    }
}
