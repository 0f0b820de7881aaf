/*
 * Shows the device-information list as the view side of DeviceContract. Each onResume starts the
 * presenter, or, while none is attached, posts a main-thread retry every 100 ms that onPause
 * cancels. The presenter drives showProgress and showDeviceInfo, which turn DeviceInfo fields and
 * SDK-localised labels into DeviceItem rows for a RecyclerView. Both methods do nothing unless the
 * fragment is added, and they need binding to be non-null between onCreateView and onDestroyView.
 */
package by.sydetro.android.troika.app.device

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.databinding.DeviceFragmentBinding
import by.sydetro.android.troika.app.databinding.ItemDeviceBinding
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.utils.Utility
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import javax.inject.Inject

class DeviceFragment : Fragment(), DeviceContract.View {

    companion object {
        /**
         * Creates a fragment with no arguments; DeviceActivity calls this before building its
         * component.
         */
        @JvmStatic
        fun newInstance() = DeviceFragment()

        /**
         * Reruns the presenter start; used by the delayed retry while no presenter is attached.
         */
        @JvmStatic
        private fun resumeFragment(fragment: DeviceFragment) = fragment.startPresenterWhenAttached()

        /**
         * No-op callbacks passed to Utility.setupView for the device list.
         */
        @JvmStatic
        private fun onBackClicked() {}

        @JvmStatic
        private fun onMenuClicked() {}

        @JvmStatic
        private fun onHelpClicked() {}
    }

    /**
     * Set by field injection, or in onCreateView from the hosting LoggerActivity when injection
     * has not filled it.
     */
    @Inject
    lateinit var troikaSDK: TroikaSDK

    /**
     * Non-null only between onCreateView and onDestroyView; the !! accesses depend on that window.
     */
    private var binding: DeviceFragmentBinding? = null

    private lateinit var mPresenter: DeviceContract.Presenter

    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * One shared instance, so removeCallbacks in onPause can cancel whichever retry is pending.
     */
    private val retryRunnable = Runnable { DeviceFragment.resumeFragment(this) }

    private lateinit var adapter: DeviceAdapter

    private fun visibilityOf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    private fun yesNo(predicate: Boolean) =
        if (predicate) troikaSDK.getString("yes") else troikaSDK.getString("no")

    override fun attachPresenter(presenter: DeviceContract.Presenter) {
        mPresenter = presenter
    }

    override fun showProgress(active: Boolean) {
        if (isAdded) {
            // The progress bar and label take the active state and the list takes the opposite, so
            // showProgress(true) hides the list.
            binding!!.progressBar.visibility = visibilityOf(active)
            binding!!.progressLabel.visibility = visibilityOf(active)
            binding!!.deviceinfoList.visibility = visibilityOf(!active)
        }
    }

    override fun showDeviceInfo(deviceInfo: DeviceInfo) {
        if (isAdded) {
            val list = binding!!.deviceinfoList
            // Runs on every call, as do the layout manager and adapter assignments below, so
            // repeated calls redo the whole list setup.
            Utility.setupView(
                requireActivity(),
                list,
                ::onBackClicked,
                ::onMenuClicked,
                ::onHelpClicked
            )

            list.layoutManager = LinearLayoutManager(activity)
            list.setHasFixedSize(true)

            val items = ArrayList<DeviceItem>()
            // The app version is a fixed literal here; the other five rows come from deviceInfo,
            // with booleans rendered through yesNo.
            items.add(DeviceItem(troikaSDK.getString("device_app_version_label"), "3.18.16"))
            items.add(DeviceItem(troikaSDK.getString("device_android_version_label"), deviceInfo.androidVersion()))
            items.add(DeviceItem(troikaSDK.getString("device_name_label"), deviceInfo.deviceName()))
            items.add(DeviceItem(troikaSDK.getString("device_id_label"), deviceInfo.deviceId()))
            items.add(DeviceItem(troikaSDK.getString("device_nfc_label"), yesNo(deviceInfo.hasNfc())))
            items.add(
                DeviceItem(
                    troikaSDK.getString("device_troika_supported_label"),
                    yesNo(deviceInfo.isTroikaSupported())
                )
            )

            // A new adapter replaces the previous one on each call, and the adapter field keeps
            // the latest.
            adapter = DeviceAdapter(items)
            list.adapter = adapter
        }
    }

    data class DeviceItem(val label: String, val value: String)

    private class DeviceAdapter(deviceItems: List<DeviceItem>) :
        RecyclerView.Adapter<DeviceItemViewHolder>() {

        var items = deviceItems

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: DeviceItemViewHolder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                labelView.text = item.label
                valueView.text = item.value
                // Every row but the last shows a divider: with six items, positions 0 to 4 show it
                // and position 5 hides it.
                divider.visibility = if (position < items.size - 1) View.VISIBLE else View.GONE

            }
        }

        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): DeviceItemViewHolder {
            // attachToParent is false because the RecyclerView adds the row view itself.
            val binding =
                ItemDeviceBinding.inflate(LayoutInflater.from(container.context),
                    container, false)
            return DeviceItemViewHolder(binding)
        }
    }

    private class DeviceItemViewHolder(val binding: ItemDeviceBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        /**
         * Returns no view when the fragment is not added, which leaves binding null.
         */
        if (!isAdded) return null

        if (!this::troikaSDK.isInitialized) {
            troikaSDK = (requireActivity() as LoggerActivity).troikaSDK
        }

        binding = DeviceFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so each return to the screen starts the presenter again once one
        // is attached.
        startPresenterWhenAttached()
    }

    override fun onPause() {
        super.onPause()
        retryHandler.removeCallbacks(retryRunnable)
    }

    private fun startPresenterWhenAttached() {
        // retry shortly until the presenter has been attached
        if (!this::mPresenter.isInitialized) {
            // Repeats every 100 ms while resumed, until attachPresenter is called.
            retryHandler.postDelayed(retryRunnable, 100)
        } else mPresenter.start()
    }

}
