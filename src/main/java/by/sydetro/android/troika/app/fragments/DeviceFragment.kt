/*
 * Shows a list of device details supplied by a view model, with a progress indicator until they
 * arrive. onResume asks the view model to load, and onCreateView observes its live data for the
 * life of the view. A success builds a four-row adapter on the UI thread, and a failure opens an
 * alert dialog with the error text. The binding exists only between onCreateView and
 * onDestroyView, and the success path reads the nullable field so a late result after the view is
 * gone does nothing.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DeviceFragmentBinding
import by.sydetro.android.troika.app.databinding.ItemDeviceBinding
import by.sydetro.android.troika.app.device.DeviceViewModel
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment

class DeviceFragment : LoggerFragment() {
    /**
     * One row of the list: a localized label and the text shown beside it.
     */
    data class DeviceItem(
        val label: String,
        val value: String
    )

    private var _binding: DeviceFragmentBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * viewModels() scopes the view model to this fragment, so it lives across view recreation
     * while the fragment itself remains.
     */
    private val viewModel: DeviceViewModel by viewModels()

    /**
     * Does nothing when the fragment is not added. While loading, the progress bar and its label
     * are shown and the list is hidden; once loaded it is the reverse.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isAdded) {
            binding.progressBar.setVisible(isLoading)
            binding.progressLabel.setVisible(isLoading)

            binding.deviceinfoList.setVisible(!isLoading)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DeviceFragmentBinding.inflate(inflater, container, false)

        // Bound to viewLifecycleOwner so the observer is dropped with the view.
        viewModel.deviceInfoLiveData.observe(
            viewLifecycleOwner, Observer { deviceInfoEvent ->
                deviceInfoEvent.run {
                    // The event takes one of two branches: device info goes to onSuccess, an error
                    // goes to onFailure.
                    this.onSuccess {
                        // The success work is first queued on the disk executor and then posted to
                        // the main thread, because views may only be touched on the UI thread.
                        troikaSDK.appExecutors.diskIO.execute {
                            mainActivity.runOnUiThread {
                                // A local copy of the nullable field is used so a result arriving
                                // after onDestroyView returns quietly instead of throwing through
                                // the non-null getter.
                                val binding = _binding ?: return@runOnUiThread
                                setLoading(false)

                                // The layout manager and adapter are replaced on every success, so
                                // each reload rebuilds the whole list.
                                binding.deviceinfoList.layoutManager = LinearLayoutManager(context)
                                binding.deviceinfoList.adapter = DeviceAdapter(
                                    arrayListOf<DeviceItem>().apply {

                                        add(DeviceItem(getString(R.string.serial_number), it.serial))

                                        add(DeviceItem(getString(R.string.app_version), it.appVersion))

                                        // A null Android version is shown as an empty value rather
                                        // than the text "null".
                                        add(DeviceItem(getString(R.string.android_version), it.androidVersion ?: ""))

                                        // The numeric SDK level becomes text, so 33 is shown as
                                        // "33".
                                        add(DeviceItem(getString(R.string.sdk_version), it.androidSDK.toString()))
                                    }
                                )
                            }
                        }
                    }.onFailure {
                        // The message falls back to the exception's toString when it has no
                        // message of its own.
                        mainActivity.showAlertDialog(getRemoteConfigText("troika_app_error", true), null, it.message ?: it.toString(), null, null, null, null, null, null, android.R.drawable.ic_dialog_alert)
                    }
                }
            }
        )

        // This must come after inflation, since setLoading reads the binding.
        setLoading(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reloads the device info.
        viewModel.loadDeviceInfo()
    }

    /**
     * Adapter over a fixed list; it never changes after construction.
     */
    class DeviceAdapter(private val items: ArrayList<DeviceItem>) :
        RecyclerView.Adapter<DeviceAdapter.DeviceItemViewHolder>() {
        class DeviceItemViewHolder(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = items.size

        /**
         * The divider is shown only when there is a row below, so in a four-row list rows 0 to 2
         * get one and row 3 does not.
         */
        override fun onBindViewHolder(holder: DeviceItemViewHolder, position: Int) {
            items[position].run {
                holder.binding.apply {
                    labelView.text = this@run.label
                    valueView.text = this@run.value
                    // The divider is hidden under the last item
                    divider.setVisible(position < items.size - 1)
                }
            }
        }

        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): DeviceItemViewHolder {
            // Inflated with attachToRoot false because RecyclerView adds the item view itself.
            return DeviceItemViewHolder(
                ItemDeviceBinding.inflate(
                    LayoutInflater.from(container.context),
                    container,
                    false
                )
            )
        }
    }

    /** The view's binding while the view exists, else null. */
    val viewBinding: DeviceFragmentBinding? get() = _binding

    /** Shows the progress in place of the list, or the list. */
    fun showLoading(isLoading: Boolean) = setLoading(isLoading)
}
