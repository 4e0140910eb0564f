/*
 * Shows an animated critical-hit sprite at the tank body's position when a CriticalHitMessage
 * arrives, with at most one playing at a time. initComponent gets the physics component and
 * subscribes to the message; the handler builds the effect from pooled objects, adds it to the
 * world and sets the playing flag, which the effect's callback clears. init must set sfxData
 * before a message arrives.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.types.smoky.messages.CriticalHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.crit.CriticalHitSFXData
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class CriticalHitEffectComponent : EntityComponent() {
    /**
     * While true, further CriticalHitMessages are ignored; only the callback passed to initLooped
     * resets it.
     */
    var effectPlying: Boolean = false
    lateinit var physicsComponent: TankPhysicsComponent
    lateinit var sfxData: CriticalHitSFXData

    fun init(sfxData: CriticalHitSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        physicsComponent = entity.getComponent(TankPhysicsComponent::class)
        with(entity) {
            on(CriticalHitMessage::class, 0, false) { showCriticalHitEffect(it) }
        }
    }

    private fun showCriticalHitEffect(m: CriticalHitMessage) {
        if (!effectPlying) {

            val effect = createCriticalHitEffect(physicsComponent.body.state.position)

            world.addGraphicEffect(effect)

            effectPlying = true
        }
    }

    private fun createCriticalHitEffect(position: Vector3): GraphicEffect {
        val p = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        p.init(position, OFFSET_TO_CAMERA)

        val e = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // criticalHitSize is used for both width and height, so the sprite is square.
        e.initLooped(sfxData.criticalHitSize.toFloat(), sfxData.criticalHitSize.toFloat(), sfxData.criticalHitAnimation, p, 0f, 0.5f, 0.5f, null, 70f, BlendMode.NORMAL, 2) {
            effectPlying = false
        }

        return e
    }

    companion object {
        /**
         * Passed to the position provider together with the body position.
         */
        const val OFFSET_TO_CAMERA = 160f
    }
}
