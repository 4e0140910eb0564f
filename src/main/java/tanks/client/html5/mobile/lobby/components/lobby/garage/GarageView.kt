/*
 * Hosts an OpenGL ES 2.0 drawing surface for the garage and passes touch gestures to the tank
 * preview controller: a press starts manual control, moves update it with screen-absolute
 * coordinates, and a release stops it.
 */
package tanks.client.html5.mobile.lobby.components.lobby.garage

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController

class GarageView(context: Context) : GLSurfaceView(context), View.OnTouchListener {
    /**
     * Must be assigned before the first touch arrives, because reading an unset lateinit property
     * throws.
     */
    lateinit var previewController: TankPreviewController

    init {
        setEGLContextClientVersion(2)
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN -> previewController.startManualControl(event.rawX, event.rawY)
            event.action == MotionEvent.ACTION_MOVE ->  previewController.updateManualControl(event.rawX, event.rawY)
            event.action == MotionEvent.ACTION_UP -> previewController.stopManualControl()
        }
        // Returns true for every event, including unhandled ones, so the press, move and release
        // stream keeps coming here.
        return true
    }
}
