/*
 * Drives the visuals of a stream weapon on a tank entity. A StartFireMessage builds a pooled
 * stream graphic effect and two pooled omni lights, one at the muzzle and one on the stream. A
 * StopFireMessage or removal from battle kills all three. init must set range, cone angle, SFX
 * data and effect params before the first fire, because startFire reads them. initComponent caches
 * the tank body and the gun params calculator. Range and buffed messages update the stored values
 * and also forward them to a live stream effect, so later fires use them too.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect.EffectParams
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import alternativa.tanks.models.weapon.weakening.WeaponRangeReconfiguredMessage
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.OmniStreamLightEffect

class StreamWeaponEffects : EntityComponent() {

    override fun initComponent() {
        body = entity.getComponent(TankPhysicsComponent::class).body
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // Removal from battle reuses stopFire, so no effect of this weapon stays in the world
        // after the tank leaves.
        entity.on(RemoveFromBattleMessage::class, 0, false, { stopFire() })
        entity.on(StartFireMessage::class, 0, false, { startFire() })
        entity.on(StopFireMessage::class, 0, false, { stopFire() })
        entity.on(WeaponRangeReconfiguredMessage::class, 0, false, {
            // Only minDamageRadius is kept as the effect range; it also becomes the range of every
            // later stream effect.
            range = it.minDamageRadius
            streamEffect?.updateRange(range)
        })
        entity.on(WeaponBuffedMessage::class, 0, false, {
            buffedMode = it.buffed
            streamEffect?.setBuffedMode(it.buffed)
        })
    }

    private fun startFire() {
        // Clears effects from an earlier fire first, so a repeated StartFireMessage never leaves
        // two sets of effects running.
        stopFire()
        val streamEffect = world.objectPool.getObject(StreamWeaponGraphicEffect::class)
        // gunParamsProvider is passed as a function reference, so the effect asks for barrel 0's
        // params when it needs them instead of holding one snapshot.
        streamEffect.init(this.body, this.range, this.coneAngle, this.sfxData, world.collisionDetector, this.effectParams, this.buffedMode, this::gunParamsProvider)
        world.addGraphicEffect(streamEffect)
        this.streamEffect = streamEffect

        // MUZZLE
        val muzzleLightEffect = world.objectPool.getObject(OmniStreamLightEffect::class)
        val muzzleLightPositionProvider = world.objectPool.getObject(LambdaPooledPositionProvider::class)
        // The light reads its position through this callback, so it follows barrel 0's muzzle as
        // the turret moves.
        muzzleLightPositionProvider.init(this::muzzlePositionProvider)
        muzzleLightEffect.init(muzzleLightPositionProvider, sfxData.startLightAnimation, sfxData.loopLightAnimation)
        world.addGraphicEffect(muzzleLightEffect)
        muzzleLight = muzzleLightEffect

        // STREAM
        val streamLightEffect = world.objectPool.getObject(OmniStreamLightEffect::class)
        val streamLightPositionProvider = world.objectPool.getObject(LambdaPooledPositionProvider::class)
        streamLightPositionProvider.init(this::streamLightPositionProvider)
        streamLightEffect.init(streamLightPositionProvider, sfxData.startFireAnimation, sfxData.loopFireAnimation)
        world.addGraphicEffect(streamLightEffect)
        streamLight = streamLightEffect
    }

    /**
     * Position starts at the muzzle, and the stream effect may then move it to the weighted center
     * of its particles using the shared weights; with no live stream effect the light stays at the
     * muzzle.
     */
    private fun streamLightPositionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
        streamEffect?.getParticlesWeightedCenter(weights, position)
    }

    private fun muzzlePositionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }

    /**
     * The null checks make this a no-op when nothing is running, which startFire relies on when it
     * calls it first.
     */
    private fun stopFire() {
        streamEffect?.kill()
        streamEffect = null
        muzzleLight?.kill()
        muzzleLight = null
        streamLight?.kill()
        streamLight = null
    }

    private fun gunParamsProvider(): GlobalGunParams {
        return gunParamsCalculator.getBarrelParams(0)
    }

    // Configurable parameters:
    var range: Float = 0F
    var coneAngle: Float = 0F
    lateinit var sfxData: StreamWeaponSFXData
    lateinit var effectParams: EffectParams
    // Dependencies:
    lateinit var body: Body
    lateinit var gunParamsCalculator: GunParamsCalculator
    // Effects:
    var streamEffect: StreamWeaponGraphicEffect? = null

    var streamLight: OmniStreamLightEffect? = null
    var muzzleLight: OmniStreamLightEffect? = null

    /**
     * Stored so that an effect created later starts in the current buffed state, not only the
     * effect that was live when WeaponBuffedMessage arrived.
     */
    var buffedMode: Boolean = false

    /**
     * Must run before the first StartFireMessage, because sfxData and effectParams are lateinit
     * and startFire reads them.
     */
    fun init(range: Float, coneAngle: Float, sfxData: StreamWeaponSFXData, effectParams: EffectParams) {
        this.range = range
        this.coneAngle = coneAngle
        this.sfxData = sfxData
        this.effectParams = effectParams
    }

    companion object {
        /**
         * One table shared by all instances and passed to getParticlesWeightedCenter to place the
         * stream light.
         */
        @JvmField
        val weights = arrayOf(StreamWeaponGraphicEffect.ParticleWeight(0.9F, 0.05F),
                StreamWeaponGraphicEffect.ParticleWeight(0.8F, 0.3F),
                StreamWeaponGraphicEffect.ParticleWeight(0.5F, 0.5F),
                StreamWeaponGraphicEffect.ParticleWeight(0.3F, 1F),
                StreamWeaponGraphicEffect.ParticleWeight(0.1F, 0.8F),
                StreamWeaponGraphicEffect.ParticleWeight(0.0F, 0.5F))
    }
}
