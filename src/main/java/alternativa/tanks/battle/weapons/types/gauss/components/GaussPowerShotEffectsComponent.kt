/*
 * Builds the visual and audio effects of a Gauss power shot when the entity receives a
 * GaussPowerShotMessage. The handler first maps the lock point from the target's local space into
 * world space, storing it in the shared globalLockPoint. It then calls helpers in a fixed order:
 * muzzle flashes, shot sound, a lightning bolt from muzzle to lock point, explosion visuals and
 * hit sound. The explosion helpers read globalLockPoint directly, so it must be set before them.
 * init must run before initComponent, since the muzzle effect is built from the sfx data.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.gauss.effects.GaussElectroEffect
import alternativa.tanks.battle.weapons.gauss.effects.GaussLightningEffect
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.sqrt

class GaussPowerShotEffectsComponent : EntityComponent() {
    /**
     * Reused query; each shot sends it to the target to read that tank's interpolated transform.
     */
    private val interpolatedTransformQuery = InterpolatedPhysicsTransformQuery()
    private lateinit var sfxData: GaussSfxData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var gaussMuzzleEffect: GaussMuzzleEffect
    /**
     * Counts shots so far sounds can be picked in turn.
     */
    private var shotCounter: Int = 0

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData

    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent<GunParamsCalculator>()
        gaussMuzzleEffect = GaussMuzzleEffect(sfxData, gunParamsCalculator)
        entity.on<GaussPowerShotMessage> {
            createPowerShotEffects(it)
        }
    }

    private fun createPowerShotEffects(msg: GaussPowerShotMessage) {
        val gunParams = gunParamsCalculator.getBarrelParams()
        val transform = interpolatedTransformQuery.send(msg.target).matrix
        val localLockPoint = msg.localLockPoint
        // Affine transform with the rotation in m00..m22 and the translation in m03/m13/m23; e.g.
        // identity rotation with translation (100,0,0) maps local (0,0,50) to (100,0,50).
        globalLockPoint.x = transform.m00 * localLockPoint.x + transform.m01 * localLockPoint.y + transform.m02 * localLockPoint.z + transform.m03
        globalLockPoint.y = transform.m10 * localLockPoint.x + transform.m11 * localLockPoint.y + transform.m12 * localLockPoint.z + transform.m13
        globalLockPoint.z = transform.m20 * localLockPoint.x + transform.m21 * localLockPoint.y + transform.m22 * localLockPoint.z + transform.m23

        createPowerMuzzleEffect(gunParams.muzzlePosition, globalLockPoint)
        createShotSound()
        createLightningEffect(gunParams.muzzlePosition, globalLockPoint)
        createPowerExplosionEffect()
        createExplosionSound()
    }

    private fun createPowerMuzzleEffect(muzzlePosition: Vector3, explosionPosition: Vector3) {
        // The same muzzle effect instance is added again on every shot.
        world.addGraphicEffect(gaussMuzzleEffect)
        addLightAnimation(muzzlePosition, sfxData.secondaryShotLightAnimation)
        // vector becomes the point 50 units from the muzzle towards the lock point; e.g. muzzle
        // (0,0,0) and lock point (0,200,0) give (0,50,0).
        vector.init(explosionPosition).subtract(muzzlePosition)
        // Normalize; a zero-length vector falls back to the X axis
        val lengthSqr = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSqr == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            vector.x = vector.x * invLength
            vector.y = vector.y * invLength
            vector.z = vector.z * invLength
        }
        vector.scale(50f)
        vector.add(muzzlePosition)
        // Two undelayed electro flashes: one at the muzzle and a larger one at the point just
        // ahead of it.
        createElectroEffect(muzzlePosition, 200 + 50 * frandom(), 0f)
        createElectroEffect(vector, 300 + 50 * frandom(), 0f)
    }

    private fun createLightningEffect(positionFrom: Vector3, positionTo: Vector3) {
        val lightning = world.objectPool.getObject<GaussLightningEffect>()
        lightning.init(positionFrom, positionTo, sfxData)
        world.addGraphicEffect(lightning)
    }

    private fun createShotSound() {
        val gunParams = gunParamsCalculator.getBarrelParams()
        shotCounter += 1
        // Shots closer to the camera than FAR_SHOT_MIN_DISTANCE get a 3D sound placed at the
        // muzzle; farther ones play a far sound with no position set.
        val distanceToShot = world.camera.position.distance(gunParams.muzzlePosition)
        if (distanceToShot < FAR_SHOT_MIN_DISTANCE) {
            val sound = world.audio.createSound3D(sfxData.secondaryShotSound)
            sound.setPosition(gunParams.muzzlePosition)
            sound.play()
        } else {
            playFarShotSound()
        }
    }

    private fun playFarShotSound() {
        val sound = world.audio.createSound3D(nextFarSound())
        sound.play()
    }

    /**
     * The counter also advances on near shots; with three far sounds, counters 1, 2 and 3 pick
     * indices 1, 2 and 0. The list must not be empty, because Int % 0 throws ArithmeticException.
     */
    private fun nextFarSound(): AudioData =
            sfxData.powerShotFarSounds[shotCounter % sfxData.powerShotFarSounds.size]

    private fun createPowerExplosionEffect() {
        createExplosionEffect(globalLockPoint)
        addLightAnimation(globalLockPoint, sfxData.secondaryExplosionLightAnimation)
        // Three flashes at the hit point with delays of 20, 26 and 30 sixtieths, so they start one
        // after another.
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 20f / 60)
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 26f / 60)
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 30f / 60)
    }

    private fun createElectroEffect(point: Vector3, size: Float, delay: Float) {
        val electroEffect = world.objectPool
                .getObject<GaussElectroEffect>()
        electroEffect.init(point, size, sfxData.electroTextureMaterial, delay)
        world.addGraphicEffect(electroEffect)
    }

    private fun createExplosionEffect(position: Vector3) {
        val positionProvider = world.objectPool.getObject<StaticObject3DPositionProvider>()
        positionProvider.init(position, EXPLOSION_OFFSET_TO_CAMERA)
        val sprite = world.objectPool.getObject<AnimatedSpriteEffect>()
        // The square EXPLOSION_SPRITE_SIZE sprite gets a random rotation between -π/2 and π/2
        // radians.
        val rotation = random(-(Math.PI / 2).toFloat(), (Math.PI / 2).toFloat())
        sprite.init(EXPLOSION_SPRITE_SIZE, EXPLOSION_SPRITE_SIZE, sfxData.explosionElectroTextureAnimation, positionProvider, rotation)
        world.addGraphicEffect(sprite)
    }

    private fun createExplosionSound() {
        val sound = world.audio.createSound3D(sfxData.secondaryHitSound)
        sound.setPosition(globalLockPoint)
        sound.play()
    }

    /**
     * Lights are placed through a pooled static position provider with the same camera offset as
     * the explosion sprite.
     */
    private fun addLightAnimation(position: Vector3, animation: LightAnimation) {
        val provider = world.objectPool.getObject<StaticObject3DPositionProvider>()
        provider.init(position, EXPLOSION_OFFSET_TO_CAMERA)
        val lightEffect = world.objectPool.getObject<AnimatedLightEffect>()
        lightEffect.init(provider, animation)
        world.addGraphicEffect(lightEffect)
    }

    companion object {
        /**
         * Scratch vectors are shared by all instances and overwritten on each shot.
         */
        private val vector = Vector3()
        private val globalLockPoint = Vector3()
        const val FAR_SHOT_MIN_DISTANCE = 10000f
        const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        const val EXPLOSION_SPRITE_SIZE = 1500f
    }
}
