/*
 * Drives three 3D engine sounds (idle, acceleration, movement) from one EngineSoundsState. stop
 * pauses both players, while idle, turn and move each start one player and pause the other.
 * setPosition moves all three sounds together, and destroy releases them. The idle player is built
 * with gain 1.0 for both idling and turning.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.enginesounds.EngineSoundsState.*

class EngineSounds(
    val idle: Sound3D,
    val accel: Sound3D,
    val move: Sound3D
) {

  private var state = SILENT
  private var idleSound = IdleSound(idle, 1.0f, 1.0f)
  private var moveSound = MoveSound(accel, move)


  fun setState(state: EngineSoundsState) {
    // A repeated state does nothing, and the starting state is SILENT, so a first setState(SILENT)
    // has no effect.
    if (this.state != state) {
      this.state = state
      when (state) {
        SILENT -> stop()
        IDLE -> idle()
        MOVING -> move()
        TURNING -> turn()
        else -> {
        }
      }
    }
  }

  fun stop() {
    idleSound.pause()
    moveSound.pause()
  }

  fun idle() {
    idleSound.idle()
    moveSound.pause()
  }

  fun move() {
    idleSound.pause()
    moveSound.start()
  }

  fun turn() {
    idleSound.turn()
    moveSound.pause()
  }

  /**
   * Обновляет местоположение звука в игровом мире
   *
   * @param position текущая позиция на карте
   */
  fun setPosition(position: Vector3) {
    idle.setPosition(position.x, position.y, position.z)
    move.setPosition(position.x, position.y, position.z)
    accel.setPosition(position.x, position.y, position.z)
  }

  fun destroy() {
    idle.release()
    accel.release()
    move.release()
  }
}
