/*
 * Produces the sounds and visuals of an artillery shot, plus the reload sound, in response to
 * messages sent to the owning entity. initComponent looks up the sibling components and subscribes
 * the handlers. startComponent then builds the barrel recoil effect if the skin has a barrel. On a
 * shot, the barrel parameters are read once. The code then plays a near or far sound, chosen by
 * camera distance, shot power and barrel elevation, and adds a muzzle light, three flames and the
 * recoil. One reusable reload sound follows the turret root, and stun messages pause and resume
 * it.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.PlayReloadSoundMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtilleryFlame
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.MobileSound3DEffect

class ArtilleryShotEffects : EntityComponent() {
    /**
     * Must be set through init before any shot or reload message arrives, since every sound, light
     * and flame reads its data from it.
     */
    lateinit var artillerySfxData: ArtillerySfxData
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var artillerySkin: ArtillerySkinComponent
    lateinit var weaponMount: WeaponMount
    /**
     * Stays null when the skin has no barrel mesh, and a shot then gets no recoil; when present,
     * the same instance is added again on every shot.
     */
    var barrelRecoilEffect: BarrelRecoilEffect? = null

    fun init(artillerySfxData: ArtillerySfxData) {
        this.artillerySfxData = artillerySfxData
    }

    /**
     * Lookups and subscriptions happen here, so startComponent and every handler depend on this
     * having run first.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)
        entity.on(ShotMessage::class) { createShotEffects(it) }
        entity.on(PlayReloadSoundMessage::class) { playReloadSound() }
        // Stun pauses and resumes the same reloadSound instance that playReloadSound activates.
        entity.on(EnableStunEffect::class) { reloadSound.pause() }
        entity.on(DisableStunEffect::class) { reloadSound.resume() }
    }

    override fun startComponent() {
        val barrel = artillerySkin.getBarrel()
        if (barrel != null) {
            barrelRecoilEffect = BarrelRecoilEffect(barrel, RECOIL_LENGTH, RECOIL_TIME, EFFECT_TIME)
        }
    }

    /**
     * Position callback for reloadSound: it copies the turret root coordinates into the given
     * vector.
     */
    internal fun turretPositionProviderFun(position: Vector3) {
        val root = artillerySkin.getRoot()
        position.init(root.x, root.y, root.z)
    }

    /**
     * The sound and the flames share one read of the barrel params, while the light gets the
     * muzzle position through muzzlePositionProvider.
     */
    internal fun createShotEffects(m: ShotMessage) {
        val params = gunParamsCalculator.getBarrelParams()
        playShotSound(m.shotPower, params.muzzlePosition)
        createLightEffect()
        createMuzzleFlash(params)
        val barrelRecoilEffect = this.barrelRecoilEffect
        if (barrelRecoilEffect != null) {
            world.addGraphicEffect(barrelRecoilEffect)
        }
    }

    /**
     * Three outcomes. A camera closer than FAR_SHOT_MIN_DISTANCE hears a positioned sound graded
     * by power. Farther away, a non-positional far sound plays only if power exceeds
     * FAR_SHOT_MIN_POWER and elevation exceeds FAR_SHOT_MIN_ANGLE. Otherwise the shot is silent.
     */
    private fun playShotSound(shotPower: Float, muzzlePosition: Vector3) {
        if (world.camera.position.distance(muzzlePosition) < FAR_SHOT_MIN_DISTANCE) {
            playNearShotSound(shotPower, muzzlePosition)
        } else if (shotPower > FAR_SHOT_MIN_POWER) {
            if (weaponMount.barrelElevation > FAR_SHOT_MIN_ANGLE) {
                playFarShotSound()
            }
        }
    }

    private fun playNearShotSound(shotPower: Float, position: Vector3) {
        // First sound whose power threshold covers the shot power
        val i = SHOT_SOUND_BY_POWER.indexOfFirst { shotPower <= it }

        // Example: power 0.45 is above 0.3 but not above 0.6, so i is 1 and shotSounds[1] plays;
        // shotSounds needs one entry per threshold.
        val data = artillerySfxData.shotSounds[i]
        val d = world.audio.createSound3D(data)
        d.setPosition(position.x, position.y, position.z)
        d.play()
    }

    private fun playFarShotSound() {
        val audio = world.audio
        val sound = audio.createSound(artillerySfxData.farShotSound)
        sound.play()
    }

    private fun createLightEffect() {
        // The light is taken from the object pool and is placed by muzzlePositionProvider rather
        // than by a fixed position.
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        effect.init(muzzlePositionProvider, artillerySfxData.shotLightAnimation)
        world.addGraphicEffect(effect)
    }

    private fun createMuzzleFlash(gunParams: GlobalGunParams) {
        // leftAxis is shared companion scratch, overwritten by every shot; an elevation axis of
        // (1, 0, 0) gives (-1, 0, 0).
        leftAxis.init(gunParams.elevationAxis).scale(-1.0f)

        val flame = world.objectPool.getObject(ArtilleryFlame::class)
        val flame1 = world.objectPool.getObject(ArtilleryFlame::class)
        val flame2 = world.objectPool.getObject(ArtilleryFlame::class)

        // All three flames share one Params object: one points opposite the elevation axis, one
        // along the firing direction with the extra true flag, and one along the elevation axis.
        val params = ArtilleryFlame.Params(artillerySfxData.flame, artillerySfxData.stream, artillerySfxData.smoke)
        flame.init(gunParams.muzzlePosition, leftAxis, params)
        flame1.init(gunParams.muzzlePosition, gunParams.direction, params, true)
        flame2.init(gunParams.muzzlePosition, gunParams.elevationAxis, params)

        world.addGraphicEffect(flame1)
        world.addGraphicEffect(flame)
        world.addGraphicEffect(flame2)
    }

    /**
     * A single instance is reused for every reload, and its position comes from
     * turretPositionProviderFun.
     */
    val reloadSound = MobileSound3DEffect { this.turretPositionProviderFun(it) }

    private fun playReloadSound() {
        val audio = world.audio
        val sound = audio.createSound3D(artillerySfxData.reloadSound)
        reloadSound.activate(sound, world, true)
        sound.play()
    }

    /**
     * Shared by every light effect this component creates; it places each light at the current
     * muzzle reported by gunParamsCalculator.
     */
    val muzzlePositionProvider = MuzzlePositionProvider()

    inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            obj.setPosition(gunParamsCalculator.getBarrelParams().muzzlePosition)
        }
    }

    companion object {
        /**
         * EFFECT_TIME, RECOIL_LENGTH and RECOIL_TIME are used only to build the
         * BarrelRecoilEffect.
         */
        const val EFFECT_TIME = 450f
        const val RECOIL_LENGTH = 75f
        const val RECOIL_TIME = 35f
        /**
         * At or beyond this camera-to-muzzle distance the near sound is skipped and the far-sound
         * rules apply.
         */
        const val FAR_SHOT_MIN_DISTANCE = 10000f
        const val FAR_SHOT_MIN_POWER = 0.5f
        /**
         * Ascending upper power bounds; the first bound not below the shot power gives the index
         * of the near sound.
         */
        @JvmField
        val SHOT_SOUND_BY_POWER = floatArrayOf(0.3f, 0.6f, 0.9f, 1f)
        /**
         * The far sound needs weaponMount.barrelElevation strictly above this value.
         */
        @JvmField
        val FAR_SHOT_MIN_ANGLE = 0.2617994f
        // Scratch vector for the flame pointing opposite to the elevation axis
        @JvmField
        val leftAxis = Vector3()
    }
}
