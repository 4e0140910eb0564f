/*
 * Finds targets in a cone in front of the tank's first barrel on each tick and sends the hits to
 * its own entity as a HitTargetsMessage. `init` must run before `initComponent`, because
 * `initComponent` reads `conicAreaData`, `targetValidator` and `collisionGroup` to build the
 * `ConicAreaTargetingSystem`. `initComponent` takes the gun parameters and the tank body from
 * sibling components and subscribes the message handlers. `startComponent` then sets the team,
 * which only the `TargetMessage` query uses. Range changes from both reconfiguration and
 * lookup-radius messages go to `targetingSystem.updateRange`.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.physics.Body
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.messages.HitTargetsMessage
import alternativa.tanks.battle.weapons.stream.messages.SetLookupRadiusMessage
import alternativa.tanks.battle.weapons.stream.messages.TargetMessage
import alternativa.tanks.battle.weapons.stream.messages.TickMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.shared.ConicAreaTarget
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator
import alternativa.tanks.models.weapon.shared.ConicAreaTargetingSystem
import alternativa.tanks.models.weapon.streamweapon.StreamConeParams
import alternativa.tanks.models.weapon.weakening.WeaponRangeReconfiguredMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class StreamWeaponShootingModule() : EntityComponent() {
    lateinit var targetingSystem: ConicAreaTargetingSystem
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var body: Body
    private lateinit var conicAreaData: ConicAreaData
    private lateinit var targetValidator: ConicAreaTargetValidator
    private lateinit var selfTeam: BattleTeam
    /**
     * Reused buffer for tick results; the HitTargetsMessage carries this same list, which is
     * cleared as soon as `send` returns.
     */
    private val targets = ArrayList<ConicAreaTarget>()
    /**
     * Default collision group, overwritten by `init`.
     */
    private var collisionGroup = 8

    /**
     * On-demand query that fills the caller's `message.targets` list instead of the internal
     * buffer, passes `selfTeam`, and sends nothing.
     */
    private fun target(message: TargetMessage) {
        val gunParamsCalculator = gunParamsCalculator
        val barrelIndex: Byte = 0
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)
        targetingSystem.getTargets(body, barrelParams.barrelLength, FIRE_ORIGIN_OFFSET_COEFF, barrelParams.barrelOrigin, barrelParams.direction, barrelParams.elevationAxis, message.targets, selfTeam)
    }

    private fun rangeReconfigured(message: WeaponRangeReconfiguredMessage) {
        // The weapon's minimum-damage radius becomes the cone's lookup range.
        targetingSystem.updateRange(message.minDamageRadius)
    }

    /**
     * Per-tick scan from barrel 0 that writes into the shared `targets` buffer without a team
     * filter.
     */
    private fun tick(m: TickMessage) {
        val gunParamsCalculator = gunParamsCalculator
        val barrelIndex: Byte = 0
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)
        val targetingSystem = targetingSystem
        val body = body
        val barrelLength = barrelParams.barrelLength
        val barrelOrigin = barrelParams.barrelOrigin
        val direction = barrelParams.direction
        val elevationAxis = barrelParams.elevationAxis
        val targets = targets
        targetingSystem.getTargets(body, barrelLength, FIRE_ORIGIN_OFFSET_COEFF, barrelOrigin, direction, elevationAxis, targets)
        // With no hits nothing is sent, and the buffer is already empty for the next tick.
        if (!targets.isEmpty()) {
            entity.send(HitTargetsMessage(targets))
            targets.clear()
        }
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        // Throws an uninitialized-property error if `init` has not set `conicAreaData` and
        // `targetValidator` first.
        targetingSystem = ConicAreaTargetingSystem(conicAreaData.range, conicAreaData.coneAngle, StreamConeParams.NUM_RAYS, StreamConeParams.NUM_STEPS, world, targetValidator, collisionGroup)
        entity.on<WeaponRangeReconfiguredMessage> { rangeReconfigured(it) }
        entity.on<TickMessage> { tick(it) }
        entity.on<TargetMessage> { target(it) }
        entity.on<SetLookupRadiusMessage> { setRadius(it.radius) }
    }

    override fun startComponent() {
        // A `TargetMessage` that arrives before this runs would read an unset `selfTeam`.
        selfTeam = getTeam(entity)
    }

    private fun setRadius(radius: Float) {
        // Keeps the cone angle and replaces only the range; for example, radius 15 gives
        // `ConicAreaData(oldAngle, 15)`.
        conicAreaData = ConicAreaData(conicAreaData.coneAngle, radius)
        targetingSystem.updateRange(radius)
    }

    /**
     * The default validator is read from the world's base game mode at the moment `init` is
     * called.
     */
    fun init(conicAreaData: ConicAreaData, collisionGroup: Int = 8, targetValidator: ConicAreaTargetValidator = world.getBaseGameMode().conicAreaTargetValidator) {
        this.conicAreaData = conicAreaData
        this.targetValidator = targetValidator
        this.collisionGroup = collisionGroup
    }

    companion object {
        const val FIRE_ORIGIN_OFFSET_COEFF = 0.3f
    }
}
