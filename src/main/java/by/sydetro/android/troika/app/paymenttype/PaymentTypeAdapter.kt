/*
 * Shows one row per PaymentType in the given list and reports taps to a
 * PaymentTypeItemClickListener. Each row has a ViewStub that bindPaymentType inflates with a
 * layout chosen by the type, then fills from SDK text params and locale. bindPaymentType is public
 * and takes its own binding and an optional FPSItem. It can therefore fill any
 * ItemPaymentTypeBinding, including a recurrentPay row showing a bound bank. The stub can be
 * inflated only once, so each holder keeps its first layout, and view types are split by enum
 * ordinal so holders are reused only for the same type.
 */
package by.sydetro.android.troika.app.paymenttype

import android.content.pm.PackageItemInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.ItemPaymentTypeBinding
import by.sydetro.android.troika.app.generic.loadImage
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

class PaymentTypeAdapter(
    private val troikaSdk: TroikaSDK,
    private val availablePaymentTypes: ArrayList<PaymentType>,
    val itemClickListener: PaymentTypeItemClickListener
) :
    RecyclerView.Adapter<PaymentTypeAdapter.MainViewHolder>() {
    /**
     * resetSelectedPaymentType is only called from the clientBankPay info link, just before
     * onPaymentTypeClick for the same type.
     */
    interface PaymentTypeItemClickListener {
        fun onPaymentTypeClick(paymentType: PaymentType, view: View)
        fun resetSelectedPaymentType(paymentType: PaymentType)
    }


    inner class MainViewHolder(val binding: ItemPaymentTypeBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Maps the tapped row back to its PaymentType through the holder's current adapter
            // position.
            itemClickListener.onPaymentTypeClick(availablePaymentTypes[adapterPosition], view)
        }
    }

    override fun getItemCount(): Int = availablePaymentTypes.size

    /**
     * Using the enum ordinal as view type gives each PaymentType its own holder pool. A recycled
     * holder whose stub was already inflated for one type is then never bound to another.
     */
    override fun getItemViewType(position: Int): Int = availablePaymentTypes[position].ordinal


    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        bindPaymentType(availablePaymentTypes[position], troikaSdk, holder.binding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        // The stub stays uninflated here, and bindPaymentType picks its layout on first bind.
        val binding = ItemPaymentTypeBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_type,
                parent, false
            )
        )
        return MainViewHolder(binding)
    }

    /**
     * Inflates the stub with the layout for paymentType, then fills it. item is used only for
     * recurrentPay (a bound bank), and this adapter's own bind never passes it.
     */
    fun bindPaymentType(paymentType: PaymentType,
                        troikaSdk: TroikaSDK,
                        binding: ItemPaymentTypeBinding,
                        item: FPSItem? = null
    ) {
        // Fills the bank row for recurrentPay from item. Its size comes from the raised-card
        // stroke and default card height dimens.
        fun bindBoundBankRow() {
            val stub = binding.stub
            val resources = troikaSdk.getAppContext().resources
            val marginInPixels = resources
                .getDimensionPixelSize(R.dimen.generic_raised_card_stroke)
            val heightInPixels = resources.getDimensionPixelSize(R.dimen.card_default_height)

            // With no item, the stub is hidden instead, so a recurrentPay row bound by this
            // adapter shows no bank.
            item?.also { fpsItem ->

                val layoutParams = stub.layoutParams

                // Change the height of the stub
                layoutParams.height = heightInPixels

                // Set the margin values
                (layoutParams as LinearLayout.LayoutParams).apply {
                    // The cast needs the stub's parent to be a LinearLayout. Any other
                    // LayoutParams type throws ClassCastException.
                    marginStart = marginInPixels
                    marginEnd = marginInPixels
                }

                // Apply the updated LayoutParams to the stub
                stub.layoutParams = layoutParams

                val pm = troikaSdk.getAppContext().packageManager
                // The bank app must be installed, because getPackageInfo throws
                // NameNotFoundException otherwise and this block does not catch it.
                val packageInfo = pm.getPackageInfo(fpsItem.bankPackage, 0).applicationInfo
                val packageItemInfo = PackageItemInfo(packageInfo)
                binding.root.findViewById<TextView>(R.id.title)?.apply {
                    // A non-empty bankName wins over the installed app's label.
                    text = fpsItem.bankName.ifEmpty { packageItemInfo.loadLabel(pm).toString() }
                    isAllCaps = false
                }
                binding.root.findViewById<ImageView>(R.id.logo)?.apply {
                    // Here the installed icon comes first. The item's logo URL is loaded only when
                    // the icon is null and the URL is non-empty.
                    val logo = packageItemInfo.loadUnbadgedIcon(pm)
                    when {
                        logo != null -> setImageDrawable(logo)
                        else -> {
                            if (fpsItem.logo.isNotEmpty()) loadImage(troikaSdk.appExecutors, fpsItem.logo)
                        }
                    }
                }
            } ?: run { stub.visibility = View.GONE }
        }

        with(binding) {
            when (paymentType) {
                PaymentType.clientBankPay -> {
                    // A non-null parent means the stub is not inflated yet. Inflating removes the
                    // stub from the hierarchy, so this check stops a rebind from calling inflate
                    // twice, which ViewStub rejects with IllegalStateException.
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_add_card_info
                        stub.inflate()

                    }

                    // findViewById returns null when the inflated layout lacks this id, and the
                    // safe call then skips the setup.
                    binding.root.findViewById<TextView>(R.id.addCardInfo)?.apply {
                        setOnClickListener {
                            // Resets the selection first, then reports the click with the tapped
                            // text view as the view.
                            itemClickListener.resetSelectedPaymentType(paymentType)
                            itemClickListener.onPaymentTypeClick(
                                paymentType,
                                it
                            )
                        }

                        setCompoundDrawablesWithIntrinsicBounds(
                            troikaSdk.getAppContext().getDrawable(R.drawable.ic_warning_mini),
                            null,
                            null,
                            null
                        )

                        // The label text comes from the SDK parameter troika_app_purse_pay_button.
                        text = troikaSdk.getParam("troika_app_purse_pay_button")
                        isAllCaps = false
                    }
                }

                PaymentType.cardPay -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_bank_cards
                        stub.inflate()
                    }
                }

                PaymentType.sberBankOnline -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_purse
                        stub.inflate()
                    }
                }

                PaymentType.pci_dss -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_add_new_card
                        stub.inflate()
                    }
                }

                PaymentType.recurrentPay -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.dialog_bank_chooser_item
                        stub.inflate()
                    }
                    bindBoundBankRow()
                }

                PaymentType.fps -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_void
                        stub.inflate()
                    }
                    binding.root.findViewById<TextView>(R.id.payViaText)?.apply {
                        // An empty pay_via parameter keeps the layout's own text.
                        troikaSdk.getParam("pay_via").takeIf { it.isNotEmpty() }?.let { text = it }
                        isAllCaps = false

                        val languageRu = binding.root.findViewById<View>(R.id.ruVoid)
                        val languageOthers = binding.root.findViewById<View>(R.id.enVoid)
                        // Only the exact locale "ru" shows the ruVoid view. Any other locale, such
                        // as "en", shows enVoid instead and sets fpsAnotherLang to the SDK's fps
                        // parameter.
                        when(TroikaSDKHelper.currentLocale) {
                            "ru" -> {
                                languageRu.visibility = View.VISIBLE
                                languageOthers.visibility = View.GONE
                            }

                            else -> {
                                languageRu.visibility = View.GONE
                                languageOthers.visibility = View.VISIBLE
                                with(
                                    binding.root.findViewById<TextView>(R.id.fpsAnotherLang),
                                ) { text = troikaSdk.getParam("fps") }
                            }
                        }
                    }
                }

                // Both wallet types share the non-registered layout. Types not listed here leave
                // the stub uninflated.
                PaymentType.samsungPay, PaymentType.googlePay -> {
                    if (stub.parent != null) {
                        stub.layoutResource = R.layout.item_payment_type_non_registered
                        stub.inflate()
                    }
                }

                else -> {}
            }
        }
    }
}
