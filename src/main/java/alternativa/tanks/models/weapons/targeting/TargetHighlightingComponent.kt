/*
 * Collects the bodies that a weapon's own targeting system reports as hit, for highlighting. Call
 * init, then initComponent, before getTargets. The targeting system and the body are required
 * entity components, while the multi-system and barreled components are optional. Each call
 * targets from the barrel that will fire next, with forHighlighting set to true. One
 * TargetingResult is reused and is cleared when its use block closes.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.BarreledWeapon

class TargetHighlightingComponent : AbstractTargetHighlightComponent() {
    private lateinit var body: Body
    private lateinit var targetingSystem: TargetingSystem

    /** Provides the current targeting system for weapons that have several of them. Optional. */
    private var multipleTargetingSystemWeapon: MultipleTargetingSystemWeapon? = null

    /** Provides the next barrel index for weapons with several barrels. Optional. */
    private var barreledWeapon: BarreledWeapon? = null

    /**
     * When this is true, getTargets returns no bodies while the barrel is inside static geometry.
     */
    private var checkBarrelIntersection = false
    /**
     * Reused on every call. Closing it through use clears the hits, so none survive until the next
     * call.
     */
    private val targetingResult = TargetingResult()

    /**
     * Forwards the distance and ally settings to the base class and stores the barrel-intersection
     * flag.
     */
    fun init(highlightDistance: Float,
             highlightAllies: Boolean,
             checkBarrelIntersection: Boolean) {
        super.init(highlightDistance, highlightAllies)
        this.checkBarrelIntersection = checkBarrelIntersection
    }

    override fun initComponent() {
        super.initComponent()
        val physicsComponent: TankPhysicsComponent = getEntity().getComponent()
        body = physicsComponent.body
        targetingSystem = getEntity().getComponent()
        multipleTargetingSystemWeapon = getEntity().getComponentOrNull()
        barreledWeapon = getEntity().getComponentOrNull()
    }

    override fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3) {
        targetingResult.use {
            // Uses the barrel that will fire next, or barrel 0 when the entity has no
            // BarreledWeapon.
            val barrelIndex = barreledWeapon?.nextBarrelIndex ?: DEFAULT_BARREL_INDEX
            val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)

            if (checkBarrelIntersection) {
                val barrelInsideStaticGeometry = BattleUtils.isBarrelInsideStaticGeometry(body, barrelParams)
                if (barrelInsideStaticGeometry) {
                    // Leaves the use block early, which still clears the result, so bodies gets
                    // nothing for this call.
                    return@use
                }
            }
            // A weapon with several targeting systems uses whichever one is current, and otherwise
            // falls back to the single required component.
            val targetingSystem = this.multipleTargetingSystemWeapon?.getCurrentTargetingSystem() ?: this.targetingSystem

            // For highlighting origin is the barrel.
            distanceOrigin.init(barrelParams.barrelOrigin)
            targetingSystem.target(barrelParams, it, true)
            val targetHits = it.getTargetHits()
            val n = targetHits.size

            for (i in 0 until n) {
                // The list holds only target hits. If the last ray hit is not a target, setData
                // moves it into staticHit, so static geometry is never highlighted.
                val body = targetHits[i].shape.body
                bodies.add(body)
            }
        }
    }

    companion object {
        /** Uses as a barrel index when the weapon doesn't have a barrelled component */
        private const val DEFAULT_BARREL_INDEX: Byte = 0
    }
}
