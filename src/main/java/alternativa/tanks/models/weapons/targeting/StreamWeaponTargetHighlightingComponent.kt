/*
 * Collects the physics bodies a stream weapon would highlight. It asks the shooting module's
 * targeting system for conic-area targets from the barrel, then keeps only entities close enough
 * and of a supported kind. initComponent must run before getTargets, because both lateinit fields
 * are filled there. The companion's tmpTargets list is shared by every instance and is emptied at
 * the end of each getTargets call.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.getHealth
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.types.tesla.components.globelightning.GlobeLightningComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapon.shared.ConicAreaTarget

class StreamWeaponTargetHighlightingComponent : AbstractTargetHighlightComponent() {
    /**
     * This tank's own physics body. It is passed to the targeting query.
     */
    private lateinit var body: Body
    private lateinit var streamWeaponShootingModule: StreamWeaponShootingModule
    private val targetDistances = ArrayList<Float>()
    private val targetHitPositions = ArrayList<Vector3>()

    override fun initComponent() {
        super.initComponent()
        streamWeaponShootingModule = getEntity().getComponent()
        val physicsComponent: TankPhysicsComponent = getEntity().getComponent()
        body = physicsComponent.body
    }

    override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams()

        // For highlighting origin is the barrel.
        distanceOrigin.init(barrelParams.barrelOrigin)
        // The barrel origin, direction and elevation axis come from the same barrel parameters
        // that set distanceOrigin. Distances are therefore measured from the barrel, not from the
        // hull.
        streamWeaponShootingModule.targetingSystem.getTargets(body, barrelParams.barrelLength, FIRE_ORIGIN_OFFSET_COEFF,
                barrelParams.barrelOrigin, barrelParams.direction, barrelParams.elevationAxis, tmpTargets)
        val n = tmpTargets.size

        for (i in 0 until n) {
            // Each candidate is checked against the barrel origin. An entity that fails the
            // distance or component checks adds nothing.
            val body = getValidBodyOrNull(tmpTargets[i].targetEntity, barrelParams.barrelOrigin)
            if (body != null) {
                bodies.add(body)
            }
        }

        // Empties the companion-level list that all instances share, so its entries are not
        // carried into another call.
        tmpTargets.clear()
        targetDistances.clear()
        targetHitPositions.clear()
    }

    private val positionQuery = GetPosition()
    /**
     * Returns null when the entity is too far away. A globe-lightning entity yields its own body
     * whatever its health. Any other entity yields its tank body only if it has a physics
     * component and its health is not negative.
     */
    private fun getValidBodyOrNull(entity: BattleEntity, distanceOrigin: Vector3): Body? {
        // Compares squared distances, so no square root is needed.
        if (distanceOrigin.squaredDistance(entity.send(positionQuery).position) <= highlightDistanceSquared) {
            val globeLightningComponent = entity.getComponentOrNull<GlobeLightningComponent>()
            if (globeLightningComponent == null) {
                val physicsComponent = entity.getComponentOrNull<TankPhysicsComponent>()
                if (physicsComponent != null && entity.getHealth() >= 0.0f) {
                    return physicsComponent.body
                }
            } else {
                return globeLightningComponent.body
            }
        }

        return null
    }


    companion object {

        /**
         * Passed to the targeting query as its fire-origin offset coefficient.
         */
        private const val FIRE_ORIGIN_OFFSET_COEFF = 0.3f

        private val tmpTargets = ArrayList<ConicAreaTarget>()
    }
}
