package unnamed

import androidx.graphics.shapes.AngleMeasurer
import androidx.graphics.shapes.Cubic
import androidx.graphics.shapes.FindMinimumFunction
import androidx.graphics.shapes.d
import androidx.graphics.shapes.e
import kotlin.math.abs

class CubicDistanceFunction(
    val cubic: Cubic,
    val measurer: AngleMeasurer,
    val startOffset: Float,
    val targetRadius: Float,
) : FindMinimumFunction {
    /**
     * Returns how far the angle at parameter x, measured around the measurer's point and offset by
     * startOffset, is from targetRadius.
     */
    override fun a(x: Float): Float {
        val centerAtMeasure = cubic.c(x)
        // Measure at the point, and remove the start offset, to get the angle measure relative
        // to start
        val measuredAngle = androidx.graphics.shapes.d(
            androidx.graphics.shapes.a(centerAtMeasure.d() - measurer.a, centerAtMeasure.e() - measurer.b) -
                startOffset,
            androidx.graphics.shapes.c,
        )
        // Taking the absolute value makes zero the minimum, reached where the measured angle
        // equals targetRadius.
        val angleDist = abs(measuredAngle - targetRadius)
        return angleDist
    }
}
