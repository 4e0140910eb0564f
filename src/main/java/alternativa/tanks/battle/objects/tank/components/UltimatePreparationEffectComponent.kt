/*
 * Plays positional sounds around a scheduled overdrive ultimate. On OverdriveScheduledMessage the
 * activation sound is placed at the hull's ultimate origin point and started, and the end of the
 * delay window is recorded. On removal from battle or OverdriveInterruptedMessage that sound
 * stops, and the interruption sound plays at the same point only if game time is still inside the
 * window. init must have received both sounds before these messages arrive, because the sound
 * fields are lateinit and reading them unset throws.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.DeferredUltimateParams
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class UltimatePreparationEffectComponent : EntityComponent() {

    private var delayMs: Int = 0

    private lateinit var hullComponent: HullComponent

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var activationSound: Sound3D

    private lateinit var interruptionSound: Sound3D

    /**
     * Game time when the delay ends, for example scheduling at 5000 with delayMs 1500 gives 6500.
     * A cancel at 6000 then plays the interruption sound, while one at 7000 does not.
     */
    private var prefireEffectEndTime = 0

    private fun getUltimatePosition(): Vector3 =
            hullComponent.ultimateOriginPoint

    fun init(params: DeferredUltimateParams) {
        delayMs = params.delayMs
        params.activationSound?.also { activationSound ->
            this.activationSound = world.audio.createSound3D(activationSound.audioData).apply {
                name = "ultimate activation"
            }
        }
        params.interruptionSound?.also { interruptionSound ->
            this.interruptionSound = world.audio.createSound3D(interruptionSound.audioData).apply {
                name = "ultimate interruption"
            }
        }
    }

    override fun initComponent() {
        hullComponent = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)

        entity.on(RemoveFromBattleMessage::class) {
            cancelActivateEffect()
        }
        entity.on(OverdriveInterruptedMessage::class) {
            cancelActivateEffect()
        }
        entity.on(OverdriveScheduledMessage::class) {
            playActivateEffect()
        }
    }

    private fun playActivateEffect() {
        getWorldPosition(getUltimatePosition(), soundPosition)
        activationSound.setPosition(soundPosition)
        activationSound.play()
        prefireEffectEndTime = world.gameTime + delayMs
    }

    private fun cancelActivateEffect() {
        activationSound.stop()
        if (world.gameTime < prefireEffectEndTime) {
            getWorldPosition(getUltimatePosition(), soundPosition)
            interruptionSound.setPosition(soundPosition)
            interruptionSound.play()
        }
    }

    /**
     * Applies the rotation rows and translation column m03, m13, m23 of the interpolated matrix,
     * writing into the caller's vector; the parameter named world hides the component's world
     * here.
     */
    private fun getWorldPosition(local: Vector3, world: Vector3) {
        val m = tankPhysicsComponent.interpolatedMatrix
        world.x = m.m00 * local.x + m.m01 * local.y + m.m02 * local.z + m.m03
        world.y = m.m10 * local.x + m.m11 * local.y + m.m12 * local.z + m.m13
        world.z = m.m20 * local.x + m.m21 * local.y + m.m22 * local.z + m.m23
    }

    companion object {
        /**
         * One scratch vector shared by every instance, filled just before each setPosition call.
         */
        private val soundPosition = Vector3()
    }
}
