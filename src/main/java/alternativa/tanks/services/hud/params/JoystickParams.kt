/*
 * Holds the joystick's center point and the radii of its base and knob. All three are updated
 * together in a task posted to the spaces handler, after which layout listeners are notified.
 */
package alternativa.tanks.services.hud.params

import alternativa.tanks.services.hud.HudElementsParams
import android.graphics.PointF

class JoystickParams : HudElementsParams() {

    var joystickRadius = 0f
        private set
    var knobRadius = 0f
        private set

    var joystickPosition = PointF()
        private set

    fun init(joystickPosition: PointF, joystickRadius: Float, knobRadius: Float) {
        spaceHandler.post {
            // The caller's PointF is stored by reference, so later changes to it show through
            // without any notification.
            this.joystickPosition = joystickPosition
            this.joystickRadius = joystickRadius
            this.knobRadius = knobRadius
            notifyLayoutListeners()
        }
    }

}
