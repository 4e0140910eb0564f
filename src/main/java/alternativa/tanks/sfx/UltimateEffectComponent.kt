/*
 * Tank entity component that responds to each UltimateActivatedMessage. It takes a
 * SparkleSphereEffectMany from the world's object pool, initializes it with the effects texture
 * registry and with this component as its position source, and adds it to the world's graphic
 * effects. As a result, the sparkles follow the tank's interpolated physics position on every
 * frame.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.sfx.effect.SparkleSphereEffectMany

class UltimateEffectComponent : EntityComponent(), PositionProvider {

    lateinit var activationSound: AudioData

    private lateinit var tankComponent: TankComponent

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    override fun initComponent() {
        // Both components must already exist on the entity, since getPosition reads
        // tankPhysicsComponent.
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        entity.on(UltimateActivatedMessage::class, 0, false) { playEffect() }
    }

    fun init(activationSound: AudioData) {
        this.activationSound = activationSound
    }

    private fun playEffect() {
        val effect: SparkleSphereEffect = world.objectPool.getObject(SparkleSphereEffectMany::class)
        effect.init(world.effectsTexturesRegistry, this)
        world.addGraphicEffect(effect)
    }

    override fun getPosition(position: Vector3) {
        // Copies the interpolated physics position, not the raw one, into the caller's vector.
        position.init(tankPhysicsComponent.interpolatedPosition)
    }
}
