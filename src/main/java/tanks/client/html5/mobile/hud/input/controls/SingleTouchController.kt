/*
 * Steps of one touch control: activate accepts or refuses, then update, then deactivate.
 */
package tanks.client.html5.mobile.hud.input.controls

import android.view.MotionEvent

interface SingleTouchController {
    fun activate(event: MotionEvent): Boolean
    fun update(event: MotionEvent)
    fun deactivate(event: MotionEvent)
}
