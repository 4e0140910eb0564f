/*
 * Pushes the tank body backwards when the Scorpio fires. Real and dummy primary shots always push
 * along barrel 0's direction with the primary force. Guided and aimed rocket messages push with
 * the secondary force. Their direction comes from the launching barrel's local direction, rotated
 * into world space by the gun's interpolated matrix. Both forces are 0 until `init` sets them, so
 * no recoil happens before then.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Adds recoil effect to tank body on shooting.
 */
class ScorpioRecoilComponent : EntityComponent() {

    private lateinit var tankBody: Body
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var rocketBarrelsComponent: ScorpioRocketBarrelsComponent
    private var primaryRecoilForce: Float = 0f
    private var secondaryRecoilForce: Float = 0f

    fun init(primaryRecoilForce: Float, secondaryRecoilForce: Float) {
        this.primaryRecoilForce = primaryRecoilForce
        this.secondaryRecoilForce = secondaryRecoilForce
    }

    override fun initComponent() {
        super.initComponent()
        tankBody = entity[TankPhysicsComponent::class].body
        gunParamsCalculator = entity[GunParamsCalculator::class]
        rocketBarrelsComponent = entity[ScorpioRocketBarrelsComponent::class]
        entity.on(RealShotMessage::class) {
            createPrimaryRecoilEffect()
        }
        entity.on(DummyShotMessage::class) {
            createPrimaryRecoilEffect()
        }
        entity.on(CreateGuidedRocketMessage::class) {
            createSecondaryRecoilEffect(it.barrelIndex)
        }
        entity.on(CreateAimedRocketMessage::class) {
            createSecondaryRecoilEffect(it.barrelIndex)
        }
    }

    private fun createPrimaryRecoilEffect() {
        // Primary recoil always uses barrel index 0, whatever the barrel parameters would be for
        // other indices.
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        createRecoilEffect(primaryRecoilForce, barrelParams.barrelOrigin, barrelParams.direction)
    }

    private fun createSecondaryRecoilEffect(barrelIndex: Byte) {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)
        // The rocket barrel's direction is local to the gun, so it is copied into scratch space
        // and then rotated by `interpolatedMatrix` into world space.
        direction.init(rocketBarrelsComponent.getBarrelLocalDirection(barrelIndex.toInt()))
        gunParamsCalculator.interpolatedMatrix.transformVector(direction)
        createRecoilEffect(secondaryRecoilForce, barrelParams.barrelOrigin, direction)
    }

    private fun createRecoilEffect(force: Float, origin: Vector3, direction: Vector3) {
        // The magnitude is negated so the push opposes the firing direction. With a force of 500,
        // the call receives -500 along the shot direction, applied at the barrel origin.
        tankBody.addWorldForce(origin, direction, -force)
    }

    companion object {
        /**
         * A scratch vector shared by all instances and overwritten on each secondary recoil.
         */
        private val direction = Vector3()
    }
}
