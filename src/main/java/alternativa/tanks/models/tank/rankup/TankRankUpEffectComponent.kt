/*
 * Plays a rank-up effect around a tank when it receives a RankChanged message. The effect is made
 * of light beams, a rank badge label, sparks, a light wave and a 3D sound. If the tank is not
 * ACTIVE, the effect is deferred until a ClientTankStateMessage arrives with any state other than
 * DEAD. init must supply audio and store before an effect runs. initComponent needs the entity's
 * TankComponent, CommonTurretSkinComponent and TankPhysicsComponent.
 */
package alternativa.tanks.models.tank.rankup

import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.levelup.LightBeamEffect
import alternativa.tanks.sfx.levelup.LightWaveEffect
import alternativa.tanks.sfx.levelup.SparkEffect
import com.minofen.redux.Store
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.lobby.redux.TOState
import tanks.material.paint.sprite.SpriteMaterial

class TankRankUpEffectComponent : EntityComponent() {

    lateinit var audioData: AudioData

    /**
     * Set when a rank change arrives while the tank is not ACTIVE, and cleared when the deferred
     * effect plays.
     */
    private var scheduleEffect: Boolean = false
    /**
     * Only the latest rank is kept, so several changes during one deferral show the last rank
     * once.
     */
    private var newRank: Int = 0
    private lateinit var tankComponent: TankComponent
    private lateinit var turretSkin: CommonTurretSkinComponent

    private lateinit var store: Store<TOState>
    private lateinit var body: Body

    fun init(audioData: AudioData, store: Store<TOState>) {
        this.audioData = audioData
        this.store = store
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        val physics = entity.getComponent(TankPhysicsComponent::class)
        body = physics.body

        entity.on(RankChanged::class, 0, false, ::showRankUpEffect)

        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
    }

    private fun showRankUpEffect(m: RankChanged) {
        newRank = m.newRank
        if (tankComponent.state != ClientTankState.ACTIVE) {
            scheduleEffect = true
        } else {
            createEffect()
        }
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        // Any state except DEAD releases the pending effect, not only ACTIVE.
        if (m.state != ClientTankState.DEAD && scheduleEffect) {
            scheduleEffect = false
            createEffect()
        }
    }

    private fun createEffect() {
        val position = turretSkin.root
        val x = position.x
        val y = position.y
        val z = position.z
        // Computes the height once so that beams, label and sparks all scale to the same value.
        val effectHeight = getEffectHeight(x, y, z)
        createLightBeams(effectHeight)
        createLabel(effectHeight)
        createSparks(effectHeight)
        createWave()
        createSoundEffect()
    }

    private fun getEffectHeight(x: Float, y: Float, z: Float): Float {
        // The result is the free space above the turret, capped at 2000 by the ray length and
        // raised to at least 500. For example, a ceiling 300 above gives 500, a hit at 1200 gives
        // 1200, and no hit gives 2000.
        return Math.max(500.0f, getAvailableHeight(x, y, z, 2000.0f))
    }

    private fun createLightBeams(effectHeight: Float) {
        val beamCount = 6
        // The six beams are spaced 60 degrees apart.
        val angle = 2 * Math.PI.toFloat() / beamCount
        val texture = world.effectsTexturesRegistry.get(BeamTexture, false, true)
        var a = 0.0f
        for (i in 0 until beamCount) {
            // Each beam is offset 90 units from the turret root on a circle; at a = 0 the pair is
            // (0, 90).
            val cos = Math.sin(a.toDouble()).toFloat() * 90f
            val sin = Math.cos(a.toDouble()).toFloat() * 90f
            val beam = world.objectPool.getObject(LightBeamEffect::class)
            beam.init(500, 200.0f, 30.0f, effectHeight, 0.8f, 0.5f, cos, sin, -50f, turretSkin.root, SegmentMaterial(texture))
            world.addGraphicEffect(beam)
            a += angle
        }
    }

    private fun createLabel(effectHeight: Float) {
        // getValue throws if the tank's id has no premium entry in the store.
        val isPremium = store.state.battleUsers.usersPremium.getValue(tankComponent.id)
        val rankResource = if (isPremium) RanksBitmaps.getBigRankWithPremium(newRank) else RanksBitmaps.getBigRank(newRank)
        val bitmap = world.effectsTexturesRegistry.get(rankResource)
        val material = SpriteMaterial(bitmap)
        val label = world.objectPool.getObject(SparkEffect::class)
        // The label's two height parameters are 0.8 and 0.15 of the effect height, so with a
        // height of 500 they are 400 and 75.
        label.init(500, 270.0f, 270.0f, 0.0f, 0.8f * effectHeight, 0.15f * effectHeight, 0.35f, 0.0f, 0.0f, 50f, turretSkin.root, material, BlendMode.NORMAL)
        world.addGraphicEffect(label)
    }

    private fun createSparks(effectHeight: Float) {
        val sparkTexture = world.effectsTexturesRegistry.get(SparkTexture)
        val sparkCount = 15
        for (i in 0 until sparkCount) {
            // Each spark gets a random angle and sits on a circle of radius 100.
            val angle = 2 * Math.PI.toFloat() * frandom()
            val cos = Math.sin(angle.toDouble()).toFloat() * 100f
            val sin = Math.cos(angle.toDouble()).toFloat() * 100f
            // This value falls by 110 per spark, from -50 for the first to -1590 for the
            // fifteenth.
            val z = -110.0f * i - 50f
            val spark = world.objectPool.getObject(SparkEffect::class)
            spark.init(400, 150.0f, 150.0f, angle, 0.7f * effectHeight, 0.15f * effectHeight, 0.7f, cos, sin, z, turretSkin.root, SpriteMaterial(sparkTexture), BlendMode.ADD)
            world.addGraphicEffect(spark)
        }
    }

    private fun createWave() {
        val wave = world.objectPool.getObject(LightWaveEffect::class)
        val bitmap = world.effectsTexturesRegistry.get(WaveTexture)
        wave.init(900, 220.0f, 3.0f, true, turretSkin.root, SpriteMaterial(bitmap))
        world.addGraphicEffect(wave)
    }

    // Casts a ray straight up against static geometry to find the free height above the given point.
    private fun getAvailableHeight(fromX: Float, fromY: Float, fromZ: Float, maxLength: Float): Float {
        // origin and rayHit are shared by all instances, so they are reused on each call.
        origin.init(fromX, fromY, fromZ)
        // The ray goes straight up against static geometry only; the argument 16 is passed through
        // as given.
        if (world.collisionDetector.raycastStatic(origin, upDirection, maxLength, 16, rayHit)) {
            val height: Float = rayHit.t
            // rayHit is cleared after each hit because it is shared by all instances.
            rayHit.clear()
            return height
        } else {
            return maxLength
        }
    }

    private fun createSoundEffect() {
        val sound = world.audio.createSound3D(audioData)
        // The sound is placed at the physics body position, not at the turret root that the visual
        // effects follow.
        sound.setPosition(body.state.position)
        sound.play()
    }

    companion object {
        private val BeamTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_beam)
        private val SparkTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_spark)
        private val WaveTexture = EmbeddedResources.getBitmapProvider(R.raw.levelup_blick)
        /**
         * Scratch objects shared across all instances of this component, used by
         * getAvailableHeight.
         */
        private val origin = Vector3()
        private val upDirection = Vector3(0.0f, 0.0f, 1.0f)
        private val rayHit = RayHit()

    }
}
