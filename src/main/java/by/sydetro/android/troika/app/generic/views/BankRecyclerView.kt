package by.sydetro.android.troika.app.generic.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of banks that grows with its content up to the height set by setMaxHeight (in dp; none
 * until it is set).
 */
class BankRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var maxHeightPx = 0

    fun setMaxHeight(heightDp: Float) {
        maxHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, resources.displayMetrics).toInt()
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeightPx <= 0) return super.onMeasure(widthSpec, heightSpec)
        val mode = MeasureSpec.getMode(heightSpec)
        val size = if (mode == MeasureSpec.UNSPECIFIED) maxHeightPx else minOf(MeasureSpec.getSize(heightSpec), maxHeightPx)
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(size, if (mode == MeasureSpec.EXACTLY) mode else MeasureSpec.AT_MOST))
    }
}
