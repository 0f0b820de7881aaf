/*
 * Detects swipes on a view and runs one of three actions on the UI thread: the first for right,
 * the second for left, the third for upward. The start point is kept in UtilityCommon.x and y,
 * which all instances share. It is set on down, reset to zero after up or cancel, and set again on
 * a move while x is zero.
 */
package unnamed

import android.app.Activity
import android.view.MotionEvent
import android.view.View

import by.sydetro.android.troika.app.utils.UtilityCommon

class SwipeTouchListener(val activity: Activity, val firstAction: Runnable, val secondAction: Runnable, val thirdAction: Runnable) : View.OnTouchListener {
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        val zero: Float = 0f
        when(motionEvent.getActionMasked()) {
            MotionEvent.ACTION_DOWN -> {
                UtilityCommon.x = motionEvent.getX()
                UtilityCommon.y = motionEvent.getY()
            }
            MotionEvent.ACTION_UP -> {
                v.performClick()
                // The view's click runs first. The directions are then tested as right, left, top,
                // and only the first match runs its action.
                if(UtilityCommon.isSwipeRight(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(firstAction)
                }
                else if(UtilityCommon.isSwipeLeft(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(secondAction)
                }
                else if(UtilityCommon.isSwipeTop(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(thirdAction)
                }
                UtilityCommon.x = zero
                UtilityCommon.y = zero
            }
            MotionEvent.ACTION_CANCEL -> {
                UtilityCommon.x = zero
                UtilityCommon.y = zero
                v.performClick()
                if(UtilityCommon.isSwipeRight(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(firstAction)
                }
                else if(UtilityCommon.isSwipeLeft(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(secondAction)
                }
                else if(UtilityCommon.isSwipeTop(motionEvent.x, motionEvent.y)) {
                    activity.runOnUiThread(thirdAction)
                }
                UtilityCommon.x = zero
                UtilityCommon.y = zero
            }
            MotionEvent.ACTION_MOVE -> {
                // Zero means no start point is recorded, so a start at exactly x = 0 is also
                // replaced by the next move's point.
                if (UtilityCommon.x == zero) {
                    UtilityCommon.x = motionEvent.getX()
                    UtilityCommon.y = motionEvent.getY()
                }
            }
            else -> {
                // Any other action, such as a second pointer going down, replaces the start point
                // with this event's point.
                UtilityCommon.x = motionEvent.getX()
                UtilityCommon.y = motionEvent.getY()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
