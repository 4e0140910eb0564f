/*
 * Leaves a decal on scenery wherever a static hit lands, sized by radius and drawn with the
 * configured material. Only StaticHitMessage is handled, so tank hits leave no mark. Call init
 * before hits arrive, because the handler reads the lateinit material.
 */
package alternativa.tanks.battle.weapons.effects.components

import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.entity.EntityComponent
import tanks.material.paint.texture.SingleTextureMaterial

class ExplosionMarkComponent : EntityComponent(){


    lateinit var gunParamsCalculator: GunParamsCalculator
    var radius: Float = 0f
    lateinit var material: SingleTextureMaterial

    /**
     * The radius is passed unchanged to every decal this component creates.
     */
    fun init(material: SingleTextureMaterial, radius: Float) {
        this.material = material
        this.radius = radius
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)


        entity.on(StaticHitMessage::class, 0, false, this::createExplosionMark)
    }

    internal fun createExplosionMark(staticHitMessage: StaticHitMessage) {
        val hitPosition = staticHitMessage.hitPosition
        val hitDirection = staticHitMessage.hitDirection
        // The hit direction sets the decal's orientation, and USE_RANDOM_ROTATION is passed so
        // marks can vary from one hit to the next.
        world.addDecal(hitPosition, hitDirection, radius, material, RotationState.USE_RANDOM_ROTATION)
    }

}
