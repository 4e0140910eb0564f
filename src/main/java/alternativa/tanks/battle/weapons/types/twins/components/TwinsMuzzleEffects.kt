/*
 * Spawns a muzzle flash and an animated light at the firing barrel each time the entity receives a
 * ShotMessage. init must supply the sfx data before any shot is handled. initComponent looks up
 * the turret descriptor and skin on the same entity, then subscribes onShot. For each shot, the
 * barrel index picks a local muzzle position, and both effects are taken from the world's object
 * pool, attached to the turret skin root and added to the world.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect

class TwinsMuzzleEffects : EntityComponent() {

    companion object {
        const val FLASH_LIFE_TIME = 50
        const val FLASH_SIZE = 120.0f
    }

    /**
     * Set only through init, so a shot handled before init throws when this lateinit property is
     * read.
     */
    lateinit var sfxData: TwinsSFXData
    lateinit var turretDescriptor: TurretDescriptorComponent
    lateinit var turretSkin: CommonTurretSkinComponent

    fun init(sfxData: TwinsSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        turretDescriptor = entity.getComponent<TurretDescriptorComponent>(TurretDescriptorComponent::class)
        turretSkin = entity.getComponent<CommonTurretSkinComponent>(CommonTurretSkinComponent::class)
        entity.on(ShotMessage::class, 0, false, ::onShot)
    }

    internal fun onShot(m: ShotMessage) {
        // barrelIndex is converted to Int and used directly as a list index, so it must lie within
        // the descriptor's muzzles list.
        val muzzlePosition = turretDescriptor.descriptor.muzzles[m.barrelIndex.toInt()]
        world.addGraphicEffect(createMuzzleFlashEffect(muzzlePosition, turretSkin.root))
        world.addGraphicEffect(createMuzzleLightEffect(muzzlePosition, turretSkin.root))
    }

    private fun createMuzzleFlashEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val effect = world.objectPool.getObject(PlaneMuzzleFlashEffect::class)
        // FLASH_SIZE is passed twice, after the lifetime, so both size arguments of the flash get
        // the same value.
        effect.init(localMuzzlePosition, turret, sfxData.muzzleFlashMaterial,
                FLASH_LIFE_TIME, FLASH_SIZE, FLASH_SIZE)
        return effect
    }

    private fun createMuzzleLightEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light tracks the turret through a pooled position provider bound to the turret root
        // and the local muzzle offset, not through a fixed world point.
        val positionProvider = world.objectPool.getObject(MuzzlePositionProvider::class)
        positionProvider.init(turret, localMuzzlePosition)
        effect.init(positionProvider, sfxData.shotLightingAnimation)
        return effect
    }
}
