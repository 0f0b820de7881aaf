/*
 * Shows a list of FPSItem banks as rows, each with a title and a logo, and reports row taps to the
 * listener given in the constructor. Each row's title is the item's bankName. When bankName is
 * empty, the title is the label of the installed app whose package matches bankPackage. The logo
 * comes from the item's logo URL, or from that app's icon when the URL is empty. Each view holder
 * sets a click handler on its root once and passes the tapped adapter position to onItemClick.
 */
package by.sydetro.android.troika.app.paymenttype

import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import by.sydetro.android.troika.app.databinding.DialogBankChooserItemBinding
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.generic.loadImage
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

import timber.log.Timber

class BankChooserAdapter(
    private val troikaSdk: TroikaSDK,
    private val fpsDataList: MutableList<FPSItem>,
    private val itemClickListener: RecyclerItemClickListener
): RecyclerView.Adapter<BankChooserAdapter.MainViewHolder>() {
    inner class MainViewHolder(
        val binding: DialogBankChooserItemBinding
    ): RecyclerView.ViewHolder(binding.rootLayout), View.OnClickListener {
        init {
            binding.rootLayout.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position can be RecyclerView.NO_POSITION (-1) while the holder is being removed.
            itemClickListener.onItemClick(absoluteAdapterPosition, view)
        }
    }

    override fun getItemCount(): Int = fpsDataList.count()


    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        // An empty list skips binding altogether.
        if (fpsDataList.isNullOrEmpty() || fpsDataList.count() < position) return
        with (holder.binding) {
            val bankItem = fpsDataList[position]
            val pm = troikaSdk.getAppContext().packageManager
            // Info of the installed bank app, or null when it is not installed
            val bankPackageInfo = try {
                // getPackageInfo throws NameNotFoundException when bankPackage is not installed.
                // The catch logs it and yields null, so the lookups below fall back.
                PackageItemInfo(pm.getPackageInfo(bankItem.bankPackage, 0).applicationInfo)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
                null
            }
            // For example, with bankName "" and the app installed, the title is the app label. If
            // the app is missing, the title is "".
            title.text = bankItem.bankName.ifEmpty { bankPackageInfo?.loadLabel(pm)?.toString() ?: "" }

            // An empty logo URL uses the installed app's icon. If the app is missing, the drawable
            // is null and the image is cleared. Otherwise the URL is loaded on the SDK executors.
            if (bankItem.logo.isEmpty()) logo.setImageDrawable(bankPackageInfo?.loadUnbadgedIcon(pm))
            else logo.loadImage(troikaSdk.appExecutors, bankItem.logo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val binding = DialogBankChooserItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MainViewHolder(binding)
    }
}
