/*
 * Turns one pointer on an on-screen joystick into values for up to two Input device axes. A
 * pointer is accepted inside activationRect. update measures its offset from the centre of rect,
 * rotates it back by rotationAngle and scales it onto the axes, and deactivate sets them to zero.
 * In floating mode, activate only sends the touch point to the redux store and leaves the axes
 * unchanged until update runs.
 */
package alternativa.tanks.input

import alternativa.ServiceDelegate
import alternativa.math.mapValue

import android.graphics.PointF
import android.graphics.RectF

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions

class JoystickDispatcher(
        val input: Input,
        val xAxis: DeviceAxisId? = null,
        val yAxis: DeviceAxisId? = null,
        val floatingJoystick: Boolean = false
) : SinglePointerHandler() {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    val activationRect = RectF()
    val rect = RectF()
    private var rotationAngle = 0f

    /**
     * Only update sets this, so in floating mode it stays false after activate until the first
     * update.
     */
    var isPointerActive = false
        private set
    var lastPointerX = 0f
        private set
    var lastPointerY = 0f
        private set

    fun setBothRects(left: Float, top: Float, right: Float, bottom: Float) {
        activationRect.set(left, top, right, bottom)
        rect.set(left, top, right, bottom)
    }

    override fun accept(pointerPosition: PointerPosition): Boolean =
            activationRect.contains(pointerPosition)

    override fun activate(pointerPosition: PointerPosition) {
        if (floatingJoystick) {
            gateway.dispatch(
                    BattleViewActions.SetJoystickPosition(PointF(pointerPosition.x, pointerPosition.y)))
        } else {
            update(pointerPosition)
        }
    }

    override fun update(pointerPosition: PointerPosition) {
        isPointerActive = true
        lastPointerX = pointerPosition.x
        lastPointerY = pointerPosition.y

        // This is half the diagonal, e.g. 141.4 for a 200 by 200 rect. It is passed to mapValue as
        // the input range -axisScale..axisScale, against the output range -1..1.
        val axisScale = 0.5f * hypot(rect.width(), rect.height())
        val x = pointerPosition.x - rect.centerX()
        // The value is negated because screen y grows downward: a centre of 300 and a pointer at
        // 250 give y = 50.
        val y = -(pointerPosition.y - rect.centerY())

        // Поворачиваем смещение указателя обратно на угол поворота джойстика
        val sin = sin(-rotationAngle)
        val cos = cos(-rotationAngle)
        // The angle is in radians: a rotationAngle of π/2 turns an offset of (0, 50) into rotatedX
        // 50 and rotatedY 0.
        val rotatedX = x * cos - y * sin
        val rotatedY = x * sin + y * cos

        xAxis?.also {
            input.setAxisValue(it, mapValue(rotatedX, -axisScale, axisScale, -1f, 1f))
        }

        yAxis?.also {
            input.setAxisValue(it, mapValue(rotatedY, -axisScale, axisScale, -1f, 1f))
        }
    }

    override fun deactivate(pointerPosition: PointerPosition) {
        isPointerActive = false
        xAxis?.also {
            input.setAxisValue(it, 0f)
        }
        yAxis?.also {
            input.setAxisValue(it, 0f)
        }
        if (floatingJoystick) {
            gateway.dispatch(BattleViewActions.ResetJoystickPosition)
        }
    }

    fun getRotationAngle(): Float = rotationAngle

    fun setRotationAngle(angle: Float) {
        rotationAngle = angle
    }

}
