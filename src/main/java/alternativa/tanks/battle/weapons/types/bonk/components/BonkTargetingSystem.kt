/*
 * Answers GetBonkLocalMuzzlePosition requests by filling the message with the local muzzle
 * position and a unit direction, both taken from the entity's GunParamsCalculator.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import kotlin.math.sqrt

class BonkTargetingSystem : EntityComponent(), TargetingSystem {
    private lateinit var gunParamsCalculator: GunParamsCalculator

    override fun initComponent() {
        gunParamsCalculator = getEntity().getComponent(GunParamsCalculator::class)
        // The handler writes into the message's own vectors, so the sender reads the results from
        // the message after dispatch.
        getEntity().on(GetBonkLocalMuzzlePosition::class) { m -> getLocalHitPoint(m) }
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {}

    /**
     * hitDirection first holds the barrel origin, then origin minus muzzle, normalized and
     * reversed, giving the unit direction from origin toward muzzle; for example origin (0,0,0)
     * and muzzle (0,2,0) give (0,-2,0), then (0,-1,0), then (0,1,0).
     */
    private fun getLocalHitPoint(m: GetBonkLocalMuzzlePosition) {
        gunParamsCalculator.getLocalMuzzlePosition(0.toByte(), m.muzzlePosition)
        gunParamsCalculator.getLocalBarrelOrigin(0.toByte(), m.hitDirection)
        m.hitDirection.subtract(m.muzzlePosition).apply {
            // Normalize; a zero-length vector becomes the X unit vector
            val lengthSqr = x * x + y * y + z * z
            // This happens when muzzle and origin coincide; after reverse() the fallback points
            // along negative X.
            if (lengthSqr == 0f) {
                x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSqr)
                x *= invLength
                y *= invLength
                z *= invLength
            }
            reverse()
        }
    }
}
