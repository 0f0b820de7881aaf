/*
 * Keeps the flashlight button in step with the torch by writing "on" or "off" into the view's tag,
 * which QRFragment reads to choose the next toggle, and by swapping its icon. The view must be an
 * ImageButton or the cast throws.
 */
package by.sydetro.android.troika.app.qr

import android.view.View
import android.widget.ImageButton
import by.sydetro.android.troika.app.R
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class FlashlightTorchListener(private val view: View) : DecoratedBarcodeView.TorchListener {
    override fun onTorchOn() { view.tag = "on"; (view as ImageButton).setImageResource(R.drawable.ic_baseline_flash_on_24) }
    override fun onTorchOff() { view.tag = "off"; (view as ImageButton).setImageResource(R.drawable.ic_baseline_flash_off_24) }
}
