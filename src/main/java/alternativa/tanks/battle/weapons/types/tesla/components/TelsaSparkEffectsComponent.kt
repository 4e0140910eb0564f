/*
 * Draws chained lightning bolts for each LightningEffectMessage. The first bolt runs from the gun
 * muzzle to the first record's origin, then one bolt runs from each record's origin to each of its
 * cascade positions. Each bolt is a LightningEffect taken from the world's object pool, started at
 * its own transform and added as a graphic effect. init must set the material before any message
 * is handled, because addLightning reads the lateinit lightningMaterial.
 */
package alternativa.tanks.battle.weapons.types.tesla.components

import alternativa.engine3d.core.Transform3D
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.hunter.FlexibleUVSegmentMaterial
import alternativa.tanks.battle.armor.components.ultimate.hunter.LightningEffect
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.tesla.messages.LightningEffectMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

class TelsaSparkEffectsComponent : EntityComponent() {

    private lateinit var lightningMaterial: FlexibleUVSegmentMaterial
    private lateinit var gunParamsCalculator: GunParamsCalculator

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(LightningEffectMessage::class, 0, false, this::lightning)
    }

    private fun lightning(m: LightningEffectMessage) {
        // Returning early on an empty list is needed because first() throws on an empty list.
        if (m.lightningInfo.isEmpty()) {
            return
        }
        // First bolt goes from the muzzle to the first target, then each record's cascade branches from its origin
        addLightning(gunParamsCalculator.getBarrelParams().muzzlePosition,
                m.lightningInfo.first().origin.position)
        // For example, two records with two and one cascade entries give 1 + 3 = 4 bolts in total.
        m.lightningInfo.forEach { li ->
            li.cascade.forEach { addLightning(li.origin.position, it.position) }
        }
    }

    fun init(lightingTexture: GLTexture) {
        lightningMaterial = FlexibleUVSegmentMaterial(lightingTexture)
    }

    private fun addLightning(from: Vector3, to: Vector3) {
        val lighting = world.objectPool.getObject(LightningEffect::class)
        // A new Transform3D per bolt keeps each pooled effect's start position separate.
        val d = Transform3D()
        d.position.init(from)
        lighting.init(d, { to }, lightningMaterial, null, 0f)
        world.addGraphicEffect(lighting)
    }
}
