/*
 * Entity message asking for an artillery shell, carrying shell id, shot power and optional
 * direction and muzzle vectors.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CreateArtilleryShellMessage(
  var shellId: Int,
  var shotPower: Float,
  var direction: Vector3? = null,
  var muzzle: Vector3? = null
) : EntityMessage {
  companion object {
    val cached = CreateArtilleryShellMessage(0, 0.0f)
    /**
     * Refills and returns one shared instance, so each call overwrites the previous message's
     * fields.
     */
    fun get(
      shellId: Int,
      shotPower: Float,
      direction: Vector3? = null,
      muzzle: Vector3? = null
    ) : CreateArtilleryShellMessage {
      cached.apply {
        this.shellId = shellId
        this.shotPower = shotPower
        this.direction = direction
        this.muzzle = muzzle
      }
      return cached
    }
  }
}
