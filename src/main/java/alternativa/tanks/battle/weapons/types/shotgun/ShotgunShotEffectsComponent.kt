/*
 * Shows the shotgun's shot visuals for a tank entity. On each ShotMessage it adds one shared
 * muzzle flash and one animated light to the world. On each DiscreteHitMessage it builds a new
 * pellet effect aimed along the hit direction. init must run before initComponent, because
 * initComponent reads sfx, and the hit handler reads the pellet calculator and distance that init
 * sets.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.DiscreteHitMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shotgun.effect.ShotgunMuzzleEffect
import alternativa.tanks.battle.weapons.types.shotgun.effect.ShotgunShotEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import tanks.material.paint.TextureResourcesRegistry

class ShotgunShotEffectsComponent : EntityComponent() {
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var muzzleFlashEffect: ShotgunMuzzleEffect
    lateinit var muzzleFlashLight: AnimatedLightEffect
    lateinit var pelletDirectionCalculator: PelletDirectionCalculator
    lateinit var sfx: ShotgunSFXCC
    lateinit var shotEffect: ShotgunShotEffect
    /**
     * Passed unchanged to every pellet effect; it stays 0 until init sets it.
     */
    var distance: Float = 0.toFloat()

    fun init(pelletDirectionCalculator: PelletDirectionCalculator, distance: Float, sfx: ShotgunSFXCC) {
        this.pelletDirectionCalculator = pelletDirectionCalculator
        this.distance = distance
        this.sfx = sfx
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val resources : TextureResourcesRegistry = world.effectsTexturesRegistry
        muzzleFlashEffect = ShotgunMuzzleEffect(resources, sfx, gunParamsCalculator)
        // The light animation is built from the lighting entries stored under the "shot" key in
        // the shotgun sfx config.
        val muzzleFlashLightConfig: List<LightEffectItem> = sfx.lightingSFXEntity.get("shot")
        val muzzleFlashLightAnimation = LightAnimation(muzzleFlashLightConfig)
        muzzleFlashLight = AnimatedLightEffect(muzzleFlashLightAnimation, positionProvider = ::muzzlePositionProvider)
        // The body is looked up once here and captured by the hit handler below, so every pellet
        // effect gets this same body.
        val body: Body = entity.getComponent(TankPhysicsComponent::class).body

        entity.on(ShotMessage::class, 0, false, ::showMuzzleEffects)

        // Unlike the muzzle effects, a new effect object is built for each hit, so overlapping
        // hits each get their own effect.
        entity.on(DiscreteHitMessage::class, 0, false) { hitMessage ->
            val shotgunShotEffect = ShotgunShotEffect(body = body,
                    pelletDirectionCalculator = pelletDirectionCalculator,
                    distance = distance,
                    shotgunSfx = sfx,
                    world = world)
            // Barrel parameters are fetched when the hit arrives, not cached during initComponent.
            shotgunShotEffect.init(hitMessage.direction,
                    gunParamsCalculator.getBarrelParams())
            world.addGraphicEffect(shotgunShotEffect)
        }
    }

    /**
     * The same two effect instances are added again on every shot; the message contents are not
     * read.
     */
    private fun showMuzzleEffects(m: ShotMessage) {
        world.addGraphicEffect(muzzleFlashEffect)
        world.addGraphicEffect(muzzleFlashLight)
    }

    // Keeps the muzzle flash light attached to the first barrel's muzzle
    private fun muzzlePositionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }
}
