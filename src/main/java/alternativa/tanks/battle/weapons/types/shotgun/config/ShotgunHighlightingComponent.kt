/*
 * Picks the bodies to highlight by running the shotgun's own targeting system from the current
 * barrel parameters. It also reports the barrel origin as the point to measure distance from.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunWeapon
import alternativa.tanks.models.weapons.targeting.AbstractTargetHighlightComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult

class ShotgunHighlightingComponent : AbstractTargetHighlightComponent() {
    lateinit var weapon: ShotgunWeapon
    val targetingResult = TargetingResult()

    override fun initComponent() {
        super.initComponent()
        // Requires a ShotgunWeapon already on the entity.
        weapon = entity.getComponent()
    }

    override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
        targetingResult.use {
            val params = gunParamsCalculator.getBarrelParams()
            weapon.targetingSystem.target(params, it, true)
            // distanceOrigin is an out-parameter, overwritten with the barrel origin.
            distanceOrigin.init(params.barrelOrigin)

            // Appends each hit body; the list is not cleared here.
            it.getTargetHits().forEach { targetHit ->
                bodies.add(targetHit.shape.body)
            }
        }
    }
}
