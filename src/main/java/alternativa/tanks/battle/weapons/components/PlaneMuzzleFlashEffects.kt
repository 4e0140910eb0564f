/*
 * Spawns a flat textured flash and an animated light at the firing barrel's muzzle each time the
 * entity receives a ShotMessage. Visual settings come through init, which must run before any shot
 * arrives because the effect factories read those lateinit fields. The turret descriptor and skin
 * are fetched in initComponent. Both effects are taken from the world's object pool and tied to
 * the turret skin root.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect
import tanks.material.paint.texture.SingleTextureMaterial

class PlaneMuzzleFlashEffects:EntityComponent() {

    lateinit var flashMaterial: SingleTextureMaterial
    lateinit var turretSkin: CommonTurretSkinComponent
    lateinit var lightAnimation: LightAnimation
    var flashPlaneWidth:Float = 0f
    var flashPlaneLength:Float = 0f
    lateinit var turretDescriptor: TurretDescriptorComponent
    var flashDurationMs:Int = 0

    /**
     * Width and length size the flash plane; the duration in milliseconds goes only to the flash
     * effect, while the light's timing comes from lightAnimation.
     */
    fun init(flashMaterial: SingleTextureMaterial, lightAnimation: LightAnimation, flashPlaneWidth: Float, flashPlaneLength: Float, flashDurationMs:Int){
        this.flashMaterial = flashMaterial
        this.lightAnimation = lightAnimation
        this.flashPlaneWidth = flashPlaneWidth
        this.flashPlaneLength = flashPlaneLength
        this.flashDurationMs = flashDurationMs
    }

    override fun initComponent() {
        this.turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        this.turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        entity.on(ShotMessage::class, 0, false, this::onShot)
    }

    private fun onShot(m: ShotMessage){
        // The Byte barrel index is converted to a collection index; an index beyond the
        // descriptor's muzzles fails here before any effect is added.
        val muzzle = turretDescriptor.descriptor.muzzles[m.barrelIndex.toInt()]
        world.addGraphicEffect(createMuzzleFlashEffect(muzzle, turretSkin.root))
        world.addGraphicEffect(createMuzzleLightEffect(muzzle, turretSkin.root))
    }

    private fun createMuzzleFlashEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        return world.objectPool.getObject(PlaneMuzzleFlashEffect::class).apply {
            init(localMuzzlePosition, turret, flashMaterial, flashDurationMs, flashPlaneWidth, flashPlaneLength)
        }
    }

    private fun createMuzzleLightEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        return world.objectPool.getObject(AnimatedLightEffect::class).apply {
            init(
                    world.objectPool.getObject(MuzzlePositionProvider::class).apply {
                        init(turret, localMuzzlePosition)
                    },
                    lightAnimation
            )
        }
    }

}
