package by.sydetro.android.troika.app.history.trip

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.data.Station
import java.util.ArrayList

/**
 * Lists stations, each label tinted with its line color. The row at selectedPosition gets a
 * thicker divider.
 */
class StationAdapter : ArrayAdapter<Station> {

    /**
     * Constructor
     *
     * @param mContext The current context.
     * @param selectedPosition The position whose divider is drawn thicker.
     * @param list The stations to represent in the list.
     */
    constructor(mContext: Context, selectedPosition: Int, list: ArrayList<Station>) : super(mContext, R.layout.dialog_station_item , list) {

        this.selectedPosition = selectedPosition
    }

    private val selectedPosition: Int

    /**
     * Heights are in pixels: 10 for the selected row's divider, 1 for every other row.
     */
    private val selectedLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10)

    private val dividerLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)

    /**
     * Get a View that displays the station at the specified position, colored by its line.
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to
     *
     * @return A View corresponding to the data at the specified position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val station: Station? = getItem(position)

        var view: View? = convertView

        // A recycled view is reused when given; otherwise a new row is inflated without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_station_item, null)
        }

        val viewBar: View = view!!.findViewById(R.id.view_divider)

        // Set on every call because a recycled row may still carry the other row's params.
        viewBar.layoutParams = if (position == selectedPosition) this.selectedLayoutParams else this.dividerLayoutParams

        // The color is expected as hex digits without '#', e.g. "FF0000" becomes "#FF0000". A null
        // station falls back to black, and a malformed value makes parseColor throw
        // IllegalArgumentException.
        val color = station?.lineColor ?: "000000"

        val colorInt = Color.parseColor("#$color")

        val dialogLabel: TextView = view.findViewById(R.id.dialog_label)

        dialogLabel.text = station?.stationName
        dialogLabel.setTextColor(colorInt)

        val dialogSubLabel: TextView = view.findViewById(R.id.dialog_sub_label)

        dialogSubLabel.text = station?.lineName
        dialogSubLabel.setTextColor(colorInt)
        return view
    }
}
