/*
 * Plays a burst of graphics and one 3D sound each time UltimateRecharged reaches the entity. The
 * graphics follow the turret root: four light beams, fifteen sparks and one wave. The beam and
 * spark heights come from an upward raycast against static geometry, clamped between 200 and 700.
 * init must supply the audio before the first event. The ray origin, direction and hit are
 * companion objects shared by every instance.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.levelup.LightBeamEffect
import alternativa.tanks.sfx.levelup.LightWaveEffect
import alternativa.tanks.sfx.levelup.SparkEffect

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.sprite.SpriteMaterial

class NuclearRechargeEffectComponent : EntityComponent() {
    lateinit var audioData: AudioData
    lateinit var body: Body
    lateinit var tankComponent: TankComponent
    lateinit var turretSkin: CommonTurretSkinComponent

    /**
     * Must run before any UltimateRecharged arrives, because createSoundEffect reads the lateinit
     * audioData.
     */
    fun init(audioData: AudioData) {
        this.audioData = audioData
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        val physics = entity.getComponent(TankPhysicsComponent::class)

        body = physics.body

        // Dependencies are read above before this handler is registered, so the handler can use
        // them.
        entity.on(UltimateRecharged::class, 0, false, this::showChargeEffect)
    }

    internal fun showChargeEffect(m: UltimateRecharged) {
        createEffect()
    }

    private fun createEffect() {
        val turretPos = turretSkin.root

        val effectHeight = getEffectHeight(turretPos.x, turretPos.y, turretPos.z)
        createLightBeams(effectHeight)
        createSparks(effectHeight)
        createWave()
        createSoundEffect()
    }

    private fun getEffectHeight(x: Float, y: Float, z: Float): Float {
        // No hit gives 700, and a roof 120 above gives 200, since the floor is 200.
        return max(200F, getAvailableHeight(x, y, z, 700F))
    }

    private fun createLightBeams(effectHeight: Float) {
        val BEAM_COUNT = 4
        // With four beams the step is π/2, so beams stand at 0, 90, 180 and 270 degrees, each 90
        // units from the root.
        val angleDiff = (PI.toFloat() * 2F) / BEAM_COUNT
        val width = 200
        val height = 200F
        val segmentsCount = 30
        val distFromCenter = 2.4F
        val fadeTime = 0.5F
        var angle = 0F
        val texture = world.effectsTexturesRegistry.get(BeamTexture, false, true, false, false)

        for (i in 0 until BEAM_COUNT) {
            val x = sin(angle.toDouble()).toFloat() * 90F
            val y = cos(angle.toDouble()).toFloat() * 90F
            val z = -50F

            val effect = world.objectPool.getObject(LightBeamEffect::class)
            effect.init(width, height, segmentsCount.toFloat(), effectHeight, distFromCenter, fadeTime, x, y, z, turretSkin.root, SegmentMaterial(texture))
            world.addGraphicEffect(effect)

            angle += angleDiff
        }
    }

    private fun createSparks(effectHeight: Float) {
        val SPARKS_COUNT = 15
        val width = 400
        val height = 150F
        val startSize = 150F
        val speed = 2.1F
        val texture = world.effectsTexturesRegistry.get(SparkTexture)

        for (i in 0 until SPARKS_COUNT) {
            // Each spark gets its own random angle, so sparks are spread unevenly around a circle
            // of radius 100.
            val angle = frandom() * (2F * PI.toFloat())
            val x = sin(angle.toDouble()).toFloat() * 100F
            val y = cos(angle.toDouble()).toFloat() * 100F
            // Each spark starts 110 lower than the last: -50 for the first, down to -1590 for the
            // fifteenth.
            val z = -50F + i * -110F
            // For a height of 700 the start is 490 and the length 105.
            val start = effectHeight * 0.7F
            val length = effectHeight * 0.15F

            val effect = world.objectPool.getObject(SparkEffect::class)
            effect.init(width, height, startSize, angle, start, length, speed, x, y, z, turretSkin.root, SpriteMaterial(texture), BlendMode.ADD)
            world.addGraphicEffect(effect)
        }
    }

    private fun createWave() {
        val lifeTime = 300
        val size = 220F
        val effect = world.objectPool.getObject(LightWaveEffect::class)
        val texture = world.effectsTexturesRegistry.get(WaveTexture)
        effect.init(lifeTime, size, 3F, true, turretSkin.root, SpriteMaterial(texture))
        world.addGraphicEffect(effect)
    }

    // Casts a ray straight up against static geometry (collision group 16)
    private fun getAvailableHeight(fromX: Float, fromY: Float, fromZ: Float, maxLength: Float): Float {
        // Writes into the shared companion vector, so the value only holds until the next call.
        origin.init(fromX, fromY, fromZ)
        if (world.collisionDetector.raycastStatic(origin, upDirection, maxLength, 16, rayHit)) {
            val availableHeight = rayHit.t
            // The hit object is shared, so it is cleared before its value is returned.
            rayHit.clear()
            return availableHeight
        }
        return maxLength
    }

    private fun createSoundEffect() {
        val sound = world.audio.createSound3D(audioData)
        // The sound is placed at the physics body position rather than at the turret root the
        // graphics use.
        sound.setPosition(body.state.position)
        sound.play()
    }

    companion object {
        @JvmField
        val BeamTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_beam)
        @JvmField
        val SparkTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_spark)
        @JvmField
        val WaveTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_blick)

        /**
         * These are scratch objects for getAvailableHeight, shared by every instance.
         */
        @JvmField
        val origin = Vector3()
        @JvmField
        val upDirection = Vector3(0F, 0F, 1F)
        @JvmField
        val rayHit = RayHit()
    }
}
