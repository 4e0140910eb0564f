/*
 * Turns a touch drag into a held key plus a pointer offset measured from where the touch began.
 * Call activate first, then update while moving, then deactivate on release.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input
import kotlin.math.sqrt

class DoubleTapInputHandler(
  val input: Input,
  val deviceKey: DeviceKeyId,
  val devicePointerId: DevicePointerId?
) {
  var isActive = false
    private set
  private var startX = 0f
  private var startY = 0f

  fun activate(x: Float, y: Float) {
    isActive = true
    startX = x
    startY = y
    input.setKeyState(deviceKey, true)
    if (devicePointerId != null) {
      // The pointer starts at zero offset, the same value setPointerState sends for a touch that
      // has not moved.
      input.setPointerState(devicePointerId, 0f, 0f, true)
    }
  }

  fun update(x: Float, y: Float) {
    setPointerState(x, y, true)
  }

  fun deactivate(x: Float, y: Float) {
    isActive = false
    input.setKeyState(deviceKey, false)
    setPointerState(x, y, false)
  }

  private fun setPointerState(rawX: Float, rawY: Float, isActive: Boolean) {
    if (devicePointerId != null) {
      val dx = rawX - startX
      val dy = rawY - startY
      val k = K
      // Rotates the drag offset by 45 degrees without changing its length; e.g. dx=1, dy=0 gives
      // about (0.707, 0.707).
      input.setPointerState(devicePointerId, (dx - dy) * k, k * (dx + dy), isActive)
    }
  }

  companion object {
    private val K = 1f / sqrt(2f)
  }
}
