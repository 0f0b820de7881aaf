/*
 * Narrows the bank chooser to the banks whose name matches the typed text, rebuilding both bank
 * lists after every edit. afterTextChanged splits the matches by whether recurrentOrderId is
 * empty, orders each part with sortByPreferredOrder and gives it a new BankChooserAdapter. Each
 * part is also stored in its Ref.ObjectRef, so a click listener sharing that ref looks up
 * positions in the list now on screen.
 */
package by.sydetro.android.troika.app.paymenttype

import android.text.Editable
import android.text.TextWatcher
import by.sydetro.android.troika.app.generic.sortByPreferredOrder
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import kotlin.jvm.internal.Ref

class BankChooserTextWatcher(
    private val fragment: PaymentTypeFragment,
    private val fpsItems: List<FPSItem>,
    private val boundedItemsRef: Ref.ObjectRef<List<FPSItem>?>,
    private val boundedClickListener: BoundedBankClickListener,
    private val notBoundedItemsRef: Ref.ObjectRef<List<FPSItem>?>,
    private val notBoundedClickListener: NotBoundedBankClickListener
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A list whose adapter is still null is not set up yet, and an edit leaves that list and
        // its ref unchanged.
        val boundedBankListAdapter = fragment.bankChooserBinding!!.secondBankList.adapter
        val notBoundedBankListAdapter = fragment.bankChooserBinding!!.firstBankList.adapter

        // Matching works on substrings and ignores case: the text "ank" keeps a bankName "First
        // Bank", and empty text keeps every item.
        val bankFilteredList = fpsItems.filter { item -> item.bankName.contains(s.toString(), true) }

        if (boundedBankListAdapter != null) {
            val bounded = bankFilteredList
                .filter { item -> item.recurrentOrderId.isNotEmpty() }
                .toMutableList()
            bounded.sortByPreferredOrder()
            // The ref and the new adapter get the same list object, so a position reported by the
            // adapter names the same item in the ref.
            boundedItemsRef.element = bounded
            fragment.bankChooserBinding!!.secondBankList.adapter =
                BankChooserAdapter(fragment.troikaSDK, bounded, boundedClickListener)
        }

        if (notBoundedBankListAdapter != null) {
            val notBounded = bankFilteredList
                .filter { item -> item.recurrentOrderId.isEmpty() }
                .toMutableList()
            notBounded.sortByPreferredOrder()
            notBoundedItemsRef.element = notBounded
            fragment.bankChooserBinding!!.firstBankList.adapter =
                BankChooserAdapter(fragment.troikaSDK, notBounded, notBoundedClickListener)
        }
    }
}
