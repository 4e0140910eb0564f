/*
 * Builds hit messages that describe a shot from one of the shooter's barrels to a hit point, and
 * sends them through the shooter entity. Both functions subtract the chosen barrel's origin from
 * the hit position, keep the length of that vector as the distance, normalize it into a unit
 * direction, and then send a tank or static hit message. Both use one scratch vector held by this
 * object, so the vector handed to a message is that same instance and the next call overwrites it.
 */
package alternativa.tanks.models.weapon.remote

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import kotlin.math.sqrt

object HitMessageHelper {
    /**
     * Scratch vector shared by both functions and rewritten on every call.
     */
    private val direction = Vector3()

    fun sendTankHitMessage(shooter: BattleEntity, target: BattleEntity, globalHitPosition: Vector3, hitDirection: Vector3? = null, barrelIndex: Byte = 0) {
        val barrelParams = shooter.getComponent(GunParamsCalculator::class).getBarrelParams(barrelIndex)
        val direction = HitMessageHelper.direction
        val barrelOrigin = barrelParams.barrelOrigin
        direction.x = globalHitPosition.x - barrelOrigin.x
        direction.y = globalHitPosition.y - barrelOrigin.y
        direction.z = globalHitPosition.z - barrelOrigin.z
        // Length is taken before normalizing, so distance is the raw barrel-to-hit length; for
        // example, origin (2,3,4) and hit (5,7,4) give (3,4,0), distance 5 and direction
        // (0.6,0.8,0).
        val distance = direction.length()
        val x = direction.x
        val y = direction.y
        val z = direction.z
        val sqrLength = x * x + y * y + z * z
        // Zero length means the hit point equals the barrel origin; y and z are already 0, so the
        // direction falls back to (1,0,0).
        if (sqrLength == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1f / sqrt(sqrLength)
            direction.x *= invLength
            direction.y *= invLength
            direction.z *= invLength
        }
        // An explicit hitDirection replaces the computed one, but distance is still measured from
        // the barrel.
        shooter.send(TankHitMessage[globalHitPosition, hitDirection ?: direction, distance, target])
    }

    fun sendStaticHitMessage(staticHitPosition: Vector3, shooter: BattleEntity, barrelIndex: Byte = 0) {
        val barrelParams = shooter.getComponent(GunParamsCalculator::class).getBarrelParams(barrelIndex)
        val direction = HitMessageHelper.direction
        val barrelOrigin = barrelParams.barrelOrigin
        direction.x = staticHitPosition.x - barrelOrigin.x
        direction.y = staticHitPosition.y - barrelOrigin.y
        direction.z = staticHitPosition.z - barrelOrigin.z
        val distance = direction.length()
        val x = direction.x
        val y = direction.y
        val z = direction.z
        val sqrLength = x * x + y * y + z * z
        if (sqrLength == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1f / sqrt(sqrLength)
            direction.x *= invLength
            direction.y *= invLength
            direction.z *= invLength
        }
        shooter.send(StaticHitMessage[staticHitPosition, HitMessageHelper.direction, distance])
    }
}
