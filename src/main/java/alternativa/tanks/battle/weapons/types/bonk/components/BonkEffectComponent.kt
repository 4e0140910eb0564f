/*
 * Plays the visuals and sounds of a hammer weapon's strike cycle as a timed state machine: a
 * BonkPreChargingMessage schedules absolute game times for charging, the hit, the hammer rise and
 * the end of reload, and tick() moves IDLE through PRE_CHARGING, CHARGING, PRE_HIT, PRE_RELOADING
 * and RELOADING back to IDLE as those times pass. Stun messages freeze the cycle, and on release
 * any charging stage jumps straight to RELOADING. Hit messages show explosions on their own,
 * outside the cycle. init() must run before initComponent(), which reads sfxData and whose
 * handlers use chargeLightEffect and the sounds. Scratch vectors, including the companion tmp, are
 * shared between the helpers.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.tankskin.Emitter
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.bonk.BonkSfxData
import alternativa.tanks.battle.weapons.types.bonk.effects.BonkHammerPreChargingEffect
import alternativa.tanks.battle.weapons.types.bonk.effects.BonkHammerRiseEffect
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkPreChargingMessage
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketFlame
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketSmoke
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC

/**
 * Ticks only between startEffects() and the end of RELOADING (or reset), because tickEnabled is
 * false the rest of the time.
 */
class BonkEffectComponent: EntityComponent(), TickFunction {
  override val tickGroup: TickGroup = TickGroup.EFFECTS

  private var state: BonkEffectState = BonkEffectState.IDLE

  var preReloadingStarted: Boolean = false
    private set
  var reloadingStarted: Boolean = false
    private set
  private lateinit var chargingSound: Sound3D
  private lateinit var staticHitSound: Sound3D
  private lateinit var tankHitSound: Sound3D

  private var impactForce: Float = 0f
  /**
   * Absolute game times in ms, set by startEffects(); tick() compares them with its time argument.
   */
  private var chargingStartTime: Int = 0
  private var preReloadingStartTime: Int = 0
  private var reloadingStartTime: Int = 0
  private var reloadingCompleteTime: Int = 0
  /**
   * Read by tick() and, through lambdas, by both hammer effects, so one flag freezes all of them.
   */
  private var stunned = false

  /**
   * Emitter position in turret-local space, lowered by FLAME_SMOKE_OFFSET; it is the source point
   * for smoke and the charging sound.
   */
  private val flameSmokeLocalPosition = Vector3()
  /**
   * Refreshed only by generateSmoke() and playChargingSound(), so the charging sound and charge
   * light follow it in steps rather than every frame.
   */
  private val flameSmokeGlobalPosition = Vector3()
  private val flameSmokeGlobalDirection = Vector3()
  /**
   * Barrel origin at the last smoke spawn; it is never cleared, so a new charge spawns smoke on
   * its first tick only if the barrel is more than 70 units from that old spot.
   */
  private val lastBarrelOriginPosition = Vector3()
  private val soundPosition = Vector3()

  private lateinit var hammerPreChargingEffect: BonkHammerPreChargingEffect
  private lateinit var hammerRiseEffect: BonkHammerRiseEffect

  val isReloading: Boolean
    get() = state == BonkEffectState.PRE_RELOADING || state == BonkEffectState.RELOADING

  internal lateinit var weaponImpactEffectComponent: WeaponImpactEffectComponent
  internal lateinit var reloadingData: BonkReloadingData
  internal lateinit var recoilEffectComponent: BonkRecoilEffectComponent
  internal lateinit var gunParamsCalculator: GunParamsCalculator
  internal lateinit var skin: BonkSkinComponent
  internal lateinit var cc: BonkWeaponCC
  internal lateinit var preHitSound: Sound3D
  internal lateinit var reloadingSound: Sound3D
  internal lateinit var reloadingCompleteSound: Sound3D
  internal lateinit var flameEmitter: Emitter
  internal lateinit var hammer: Object3D
  internal lateinit var sfxData: BonkSfxData
  internal lateinit var rocketFlame: RocketFlame
  internal lateinit var chargeLightEffect: AnimatedLightEffect


  override var tickEnabled: Boolean = false
    private set

  override fun initComponent() {
    val turretDescriptorComponent = entity.getComponent<TurretDescriptorComponent>()
    val turretObject = turretDescriptorComponent.descriptor.resource
    weaponImpactEffectComponent = entity.getComponent()
    reloadingData = entity.getComponent<BonkReloadingComponent>().reloadingData
    recoilEffectComponent = entity.getComponent()
    gunParamsCalculator = entity.getComponent()
    skin = entity.getComponent()

    flameEmitter = getEmitter(turretObject, FLAME_EMITTERS_REGEX)
    // Copies the emitter position and lowers z by 100.
    flameSmokeLocalPosition.init(flameEmitter.position).apply { z -= FLAME_SMOKE_OFFSET }

    hammer = skin.hammer

    // Lambdas rather than a copied value, so the effects see later stun changes.
    hammerPreChargingEffect = BonkHammerPreChargingEffect(hammer, reloadingData, { stunned })
    hammerRiseEffect = BonkHammerRiseEffect(hammer, reloadingData, { stunned })

    // Needs sfxData, which only init() sets.
    rocketFlame = RocketFlame(sfxData.flame, this::flameTransformProvider)

    entity.on<EnableStunEffect> {
      stunned = true

      // Kills only the charging visuals and sound; state is kept, and tick() returns early while
      // stunned.
      if (state === BonkEffectState.PRE_CHARGING
              || state === BonkEffectState.CHARGING
              || state === BonkEffectState.PRE_HIT) {
        rocketFlame.kill()
        chargeLightEffect.kill()
        chargingSound.stop()
      }
    }
    entity.on<DisableStunEffect> {
      stunned = false

      // A stun released during any charging stage skips the hit and goes straight to RELOADING.
      // The remaining time is scaled by the pre-charging progress: progress 0.5 with risingTimeMs
      // 800 ends the reload 400 ms from now.
      if (state === BonkEffectState.PRE_CHARGING
              || state === BonkEffectState.CHARGING
              || state === BonkEffectState.PRE_HIT) {
        state = BonkEffectState.RELOADING

        val progress = hammerPreChargingEffect.progress
        reloadingCompleteTime = world.gameTime + (progress * reloadingData.risingTimeMs).toInt()
        showReloadingEffect()
      }
    }

    entity.on<BonkPreChargingMessage> {
      startEffects()
    }
    entity.on<StaticHitMessage>(handler = this::showStaticHitEffect)
    entity.on<TankHitMessage>(handler = this::showTankHitEffect)
    entity.on<SpawnMessage> { reset() }
    entity.on<AddToBattleMessage> { world.addTickFunction(this) }
    entity.on<RemoveFromBattleMessage> { world.removeTickFunction(this) }
    // Stops sounds and visuals only; state and tickEnabled are kept, so the timeline keeps
    // running.
    entity.on<ClientTankStateMessage>{
      if (it.state != ClientTankState.SEMI_ACTIVE && it.state != ClientTankState.ACTIVE) {
        stopEffects()
      }
    }
  }

  override fun destroyComponent() {
    reset()
  }

  /**
   * Example: gameTime 1000, chargingHoldingTimeMs 200, chargingTimeMs 1000, risingHoldingTimeMs
   * 300 and reloadTimeMs 1500 give times 1200, 2000, 2300 and 3500.
   */
  private fun startEffects() {
    val time = world.gameTime
    chargingStartTime = time + reloadingData.chargingHoldingTimeMs
    preReloadingStartTime = time + reloadingData.chargingTimeMs
    reloadingStartTime = preReloadingStartTime + reloadingData.risingHoldingTimeMs
    reloadingCompleteTime = preReloadingStartTime + reloadingData.reloadTimeMs

    // Throws before the state changes, so timings that are out of order leave the component as it
    // was.
    if (chargingStartTime > preReloadingStartTime || reloadingStartTime !in preReloadingStartTime..reloadingCompleteTime) {
      throw IllegalArgumentException("Invalid weapon effect timings")
    }

    state = BonkEffectState.PRE_CHARGING
    showPreChargingEffects()

    tickEnabled = true
  }

  /**
   * Each call advances at most one state. While stunned the scheduled times are not moved, so once
   * the stun ends any times already passed are caught up one state per tick.
   */
  override fun tick(time: Int, deltaMillis: Int) {
    if (stunned) return

    when(state) {
      BonkEffectState.IDLE -> Unit
      BonkEffectState.PRE_CHARGING -> {
        if (time >= chargingStartTime) {
          state = BonkEffectState.CHARGING
          recoilEffectComponent.applyChargingForce()
        }
      }
      // While charging, smoke trails the barrel and the charging sound follows it
      BonkEffectState.CHARGING -> {
        val barrelParams = gunParamsCalculator.getBarrelParams()
        val position = barrelParams.barrelOrigin

        // Spawns smoke only after the barrel moves more than 70 units, since the squared distance
        // is compared with 4900.
        if (position.squaredDistance(lastBarrelOriginPosition) > FLAME_SMOKE_SQUARED_POSITION_DELTA) {
          lastBarrelOriginPosition.init(position)
          generateSmoke()
        }

        chargingSound.setPosition(flameSmokeGlobalPosition)

        // Starts the pre-hit sound half its length before the hit time. Example: a 600 ms sound
        // starts 300 ms early.
        if (time >= preReloadingStartTime - preHitSound.durationInMs * 0.5) {
          state = BonkEffectState.PRE_HIT
          chargingSound.stop()
          playHammerHitSound()
        }
      }
      BonkEffectState.PRE_HIT -> {
        // The hit moment. The charging effect runs its hit and is then removed, the flame and
        // light die, the rise effect starts and the hit recoil is applied.
        if (time >= preReloadingStartTime) {
          state = BonkEffectState.PRE_RELOADING
          hammerPreChargingEffect.hit()
          hammerPreChargingEffect.destroy()
          rocketFlame.kill()
          chargeLightEffect.kill()
          showReloadingEffect()
          recoilEffectComponent.applyHitForce()
        }
      }
      BonkEffectState.PRE_RELOADING -> {
        if (time >= reloadingStartTime) {
          state = BonkEffectState.RELOADING
          playReloadingSound()
          // playReloadingSound() placed the sound using tmp; this also fills soundPosition, which
          // later RELOADING ticks keep refreshing.
          skin.hammer.position.getWorldPosition(soundPosition)
        }
      }
      BonkEffectState.RELOADING -> {
        if (time >= reloadingCompleteTime) {
          state = BonkEffectState.IDLE
          reloadingSound.stop()

          // The completion sound plays only when entity.isPossessed is true, while the reloading
          // sound always stops.
          if (entity.isPossessed) {
            playReloadingCompleteSound()
          }
          tickEnabled = false
        } else {
          skin.hammer.position.getWorldPosition(soundPosition)
          reloadingSound.setPosition(soundPosition)
        }
      }
    }
  }

  /**
   * Takes a smoke object from the pool and places it at the lowered flame point, pointing along
   * the emitter's world direction.
   */
  private fun generateSmoke() {
    flameSmokeLocalPosition.getWorldPosition(flameSmokeGlobalPosition)
    flameEmitter.direction.getWorldVector(flameSmokeGlobalDirection)
    val smoke = world.objectPool.getObject(RocketSmoke::class)
    smoke.init(flameSmokeGlobalPosition, flameSmokeGlobalDirection, sfxData.flameSmoke)
    world.addGraphicEffect(smoke)
  }

  private fun flameTransformProvider(position: Vector3, direction: Vector3) {
    flameEmitter.position.getWorldPosition(position)
    flameEmitter.direction.getWorldVector(direction)
    // The flame points opposite to the emitter direction.
    direction.reverse()
  }

  /**
   * Full affine transform with interpolatedMatrix: rotation plus the translation column
   * m03/m13/m23, used for points.
   */
  private fun Vector3.getWorldPosition(result: Vector3) {
    val matrix = gunParamsCalculator.interpolatedMatrix

    result.x = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03
    result.y = matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13
    result.z = matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23
  }

  private fun Vector3.getWorldVector(result: Vector3) {
    gunParamsCalculator.interpolatedMatrix.transformVector(this, result)
  }

  /**
   * Also used on spawn and destroy; putting rotationX back to 0 returns the hammer to its resting
   * pose.
   */
  private fun reset() {
    tickEnabled = false
    state = BonkEffectState.IDLE

    hammer.rotationX = 0.0f

    stopEffects()
  }

  private fun stopEffects() {
    reloadingSound.stop()
    reloadingCompleteSound.stop()
    staticHitSound.stop()
    tankHitSound.stop()
    chargingSound.stop()
    preHitSound.stop()
    chargeLightEffect.kill()
    rocketFlame.kill()
  }

  /**
   * Removes any rise effect left from the previous cycle before the charging effects are added.
   */
  private fun showPreChargingEffects() {
    hammerRiseEffect.destroy()
    world.addGraphicEffect(hammerPreChargingEffect)
    world.addGraphicEffect(chargeLightEffect)
    world.addGraphicEffect(rocketFlame)

    playChargingSound()
  }

  private fun showReloadingEffect() {
    hammerPreChargingEffect.destroy()
    world.addGraphicEffect(hammerRiseEffect)
  }

  /**
   * The static and tank hit handlers differ only in which hit sound they play. Each stops the
   * pre-hit sound so it does not overlap the explosion.
   */
  internal fun showStaticHitEffect(staticHitMessage: StaticHitMessage) {
    val hitPosition = staticHitMessage.hitPosition
    preHitSound.stop()
    showExplosionEffect(hitPosition)
    showExplosionLight(hitPosition)
    playStaticHitSound(hitPosition)
  }

  internal fun showTankHitEffect(tankHitMessage: TankHitMessage) {
    val hitPosition = tankHitMessage.hitPosition
    preHitSound.stop()
    showExplosionEffect(hitPosition)
    showExplosionLight(hitPosition)
    playTankHitSound(hitPosition)
  }

  /**
   * Both the position provider and the light come from the object pool and are fixed at the hit
   * point.
   */
  private fun showExplosionLight(position: Vector3) {
    val explosionPosition = world.objectPool.getObject(StaticObject3DPositionProvider::class)
    explosionPosition.init(position)
    val animatedLightEffect = world.objectPool.getObject(alternativa.tanks.sfx.AnimatedLightEffect::class)
    animatedLightEffect.init(explosionPosition, sfxData.hitLightingAnimation)
    world.addGraphicEffect(animatedLightEffect)
  }



  private fun playStaticHitSound(position: Vector3) {
    staticHitSound.setPosition(position)
    staticHitSound.play()
  }

  private fun playTankHitSound(position: Vector3) {
    tankHitSound.setPosition(position)
    tankHitSound.play()
  }

  private fun playReloadingSound() {
    // tmp is shared by every instance through the companion object, so it is only valid until the
    // next helper writes to it.
    skin.hammer.position.getWorldPosition(tmp)
    reloadingSound.setPosition(tmp)
    reloadingSound.play()
  }

  private fun playReloadingCompleteSound() {
    skin.hammer.position.getWorldPosition(tmp)
    reloadingCompleteSound.setPosition(tmp)
    reloadingCompleteSound.play()
  }



  private fun playChargingSound() {
    // Refreshes the shared flame point first, so the sound and the charge light start at the
    // current flame position, not at the one from the last smoke spawn.
    flameSmokeLocalPosition.getWorldPosition(flameSmokeGlobalPosition)
    chargingSound.setPosition(flameSmokeGlobalPosition)
    chargingSound.play()
  }

  private fun playHammerHitSound() {
    skin.hammer.position.getWorldPosition(tmp)
    preHitSound.setPosition(tmp)
    preHitSound.play()
  }

  private fun showExplosionEffect(position: Vector3) {
    val effectPosition = world.objectPool.getObject(StaticObject3DPositionProvider::class)
    // The sprite is pulled 110 units toward the camera.
    effectPosition.init(position, EXPLOSION_OFFSET_TO_CAMERA)
    val animatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
    animatedSpriteEffect.init(EXPLOSION_EFFECT_SIZE, EXPLOSION_EFFECT_SIZE, sfxData.explosionAnimation, effectPosition, originY = 0.75f)
    world.addGraphicEffect(animatedSpriteEffect)
  }

  /**
   * Uses the first object whose name matches the pattern; if none matches, first() throws
   * NoSuchElementException and initComponent() fails.
   */
  private fun getEmitter(resource: Tanks3DSResource, regex: Regex): Emitter {
    val objects = resource.getObjectsByName(regex)
    return Emitter.parse(objects.first())
  }

  /**
   * Must be called before initComponent(). Each call creates new Sound3D instances from the audio
   * data in cc.
   */
  fun init(cc: BonkWeaponCC, sfxData: BonkSfxData, impactForce: Float) {
    this.cc = cc
    this.sfxData = sfxData
    this.impactForce = impactForce
    this.staticHitSound = world.audio.createSound3D(cc.staticHitSound.audioData)
    this.tankHitSound = world.audio.createSound3D(cc.tankHitSound.audioData)
    this.chargingSound = world.audio.createSound3D(cc.chargingSound.audioData)
    this.reloadingSound = world.audio.createSound3D(cc.reloadingSound.audioData)
    this.reloadingCompleteSound = world.audio.createSound3D(cc.reloadingCompleteSound.audioData)
    this.preHitSound = world.audio.createSound3D(cc.preHitSound.audioData)

    // A looped light placed at flameSmokeGlobalPosition, the same point the smoke and charging
    // sound use.
    chargeLightEffect = AnimatedLightEffect(sfxData.chargeLightingAnimation, looped = true) {
      it.init(flameSmokeGlobalPosition)
    }
  }

  companion object {
    const val EXPLOSION_EFFECT_SIZE = 800f
    const val EXPLOSION_OFFSET_TO_CAMERA = 110f
    const val FLAME_SMOKE_OFFSET = 100f
    const val FLAME_SMOKE_POSITION_DELTA = 70f
    /**
     * 70 squared, 4900, compared against squared distances so no square root is needed.
     */
    const val FLAME_SMOKE_SQUARED_POSITION_DELTA = FLAME_SMOKE_POSITION_DELTA * FLAME_SMOKE_POSITION_DELTA

    @JvmField
    val FLAME_EMITTERS_REGEX = "fr".toRegex(RegexOption.IGNORE_CASE)
    @JvmField
    val tmp = Vector3()
  }
}
