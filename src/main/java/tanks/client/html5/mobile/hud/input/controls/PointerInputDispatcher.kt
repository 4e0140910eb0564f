/*
 * Turns raw multi-touch events on a view into pointer state for AndroidInput. Each finger is
 * addressed by its Android pointer id, used as an index into ten fixed DevicePointer slots. Down
 * and up events change only the finger at actionIndex, move events resend every finger, and cancel
 * releases all of them.
 */
package tanks.client.html5.mobile.hud.input.controls

import alternativa.tanks.input.DevicePointer
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import tanks.client.html5.mobile.hud.input.AndroidInput

class PointerInputDispatcher(private val input: AndroidInput) : View.OnTouchListener {

    /**
     * Pointer ids must stay below 10; a larger id indexes past the end of this array and throws.
     */
    private val pointers = arrayOf(
        DevicePointer.POINTER_0,
        DevicePointer.POINTER_1,
        DevicePointer.POINTER_2,
        DevicePointer.POINTER_3,
        DevicePointer.POINTER_4,
        DevicePointer.POINTER_5,
        DevicePointer.POINTER_6,
        DevicePointer.POINTER_7,
        DevicePointer.POINTER_8,
        DevicePointer.POINTER_9
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                handleActionDown(event)
            }
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
            }
            MotionEvent.ACTION_MOVE -> {
                handleActionMove(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                for (index in 0 until event.pointerCount) {
                    val id = event.getPointerId(index)
                    input.setPointerState(pointers[id], event.getX(index), event.getY(index), false)
                }
            }
        }
        // Always consumes the event, so the view keeps receiving the rest of each gesture.
        return true
    }

    private fun handleActionDown(event: MotionEvent) {
        val index = event.actionIndex
        val id = event.getPointerId(index)
        input.setPointerState(pointers[id], event.getX(index), event.getY(index), true)
    }

    private fun handleActionUp(event: MotionEvent) {
        val index = event.actionIndex
        val id = event.getPointerId(index)
        input.setPointerState(pointers[id], event.getX(index), event.getY(index), false)
    }

    private fun handleActionMove(event: MotionEvent) {
        // A move event carries every finger that is down, so each is reported as still pressed at
        // its current coordinates.
        for (index in 0 until event.pointerCount) {
            val id = event.getPointerId(index)
            input.setPointerState(pointers[id], event.getX(index), event.getY(index), true)
        }
    }
}
