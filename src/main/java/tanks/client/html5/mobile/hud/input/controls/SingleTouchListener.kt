/*
 * Lets one finger drive a control: the first pointer of ACTION_DOWN is tracked if activate accepts
 * it, and later moves and the release go to that control.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent
import android.view.View

abstract class SingleTouchListener : View.OnTouchListener {

    companion object {
        const val NONE = -1
    }

    private var curPointerId = NONE

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val pointerId: Int = event.getPointerId(0)
        // Compares the unmasked action, so down and up events of secondary fingers match no branch
        // and are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (curPointerId == NONE && activate(event)) curPointerId = pointerId
            }
            MotionEvent.ACTION_MOVE -> if (curPointerId == pointerId) update(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (curPointerId != NONE) {
                curPointerId = NONE
                deactivate(event)
            }
        }
        // Returning false when activate refuses tells the view not to send the rest of that
        // gesture.
        return curPointerId != NONE
    }

    abstract fun activate(event: MotionEvent): Boolean

    open fun update(event: MotionEvent) {}

    abstract fun deactivate(event: MotionEvent)
}
