/*
 * Adapts a SingleTouchController to SingleTouchListener by forwarding activate, update and
 * deactivate unchanged, so the listener's single-pointer tracking decides when each one is called.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent

class SingleTouchListenerProxy(private val controller: SingleTouchController) : SingleTouchListener() {

    override fun activate(event: MotionEvent) = controller.activate(event)

    override fun update(event: MotionEvent) = controller.update(event)

    override fun deactivate(event: MotionEvent) = controller.deactivate(event)
}
