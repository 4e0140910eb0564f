/*
 * Draws a flying rocket's flame, a looped light and a trail of smoke puffs, all placed from the
 * entity's RocketVisualState. The flame and light read the rocket's position and direction through
 * provider lambdas, so they follow it without being moved by hand. An AddToBattleMessage registers
 * both effects and this tick function; a RemoveFromBattleMessage kills them and unregisters it.
 * init must run before the entity enters battle, because the add step reads the fields init fills.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketFlame
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketSmoke
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData

class StrikerRocketVisualEffects : EntityComponent(), TickFunction {
  lateinit var sfxData: RocketLauncherSfxData

  lateinit var rocketVisualState: RocketVisualState

  lateinit var rocketFlame: RocketFlame
  lateinit var lightEffect: AnimatedLightEffect

  /**
   * Milliseconds since the last smoke check fired; reset when a rocket enters battle, so each
   * launch starts counting from zero.
   */
  private var smokeTime = 0
  /**
   * When false, the tick still runs and the interval still resets, but no smoke puff is spawned;
   * ConfigureSmoke messages set it.
   */
  var createSmoke = true
  override val tickGroup = TickGroup.FIXED_TIME_STEP

  /**
   * Flame distances scale linearly with flameScale: at 2 they become 20, 60 and 500 instead of 10,
   * 30 and 250.
   */
  fun init(sfxData: RocketLauncherSfxData, flameScale: Float = 1f) {
    this.sfxData = sfxData
    val flame = sfxData.rocketFlame
    rocketFlame = RocketFlame(flame, {pos, dir -> rocketTransformProvider(pos, dir)}, minDistance = flameScale * 10f, keyDistance = flameScale * 30f,
        maxDistance = flameScale * 250f, scale = flameScale)
    lightEffect = AnimatedLightEffect(sfxData.rocketLightingAnimation, looped = true, positionProvider = {pos -> lightPositionProvider(pos)})
  }

  override fun initComponent() {
    rocketVisualState = entity.getComponent(RocketVisualState::class)
    entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
    entity.on(RemoveFromBattleMessage::class, 0, false) {
      removeFromBattle()
    }
    entity.on(ConfigureSmoke::class, 0, false) { message ->
      createSmoke = message.createSmoke
    }
  }

  private fun addToBattle(m: AddToBattleMessage) {
    world.addGraphicEffect(rocketFlame)
    smokeTime = 0
    world.addTickFunction(this)
    world.addGraphicEffect(lightEffect)
  }

  private fun removeFromBattle() {
    rocketFlame.kill()
    lightEffect.kill()
    // The tick function is removed here, so no smoke can be spawned after the rocket leaves
    // battle.
    world.removeTickFunction(this)
  }

  /**
   * Copies the values into the caller's vectors instead of handing out the state's own objects.
   */
  private fun rocketTransformProvider(position: Vector3, direction: Vector3) {
    position.init(rocketVisualState.position)
    direction.init(rocketVisualState.direction)
  }

  private fun lightPositionProvider(position: Vector3) {
    position.init(rocketVisualState.position)
  }

  override fun tick(time: Int, deltaMillis: Int) {

    smokeTime += deltaMillis

    // The strict comparison plus the reset to zero drops the remainder: with 10 ms steps the sum
    // reaches 20 on the second tick, so one puff appears every two ticks.
    if (smokeTime > SMOKE_INTERVAL) {
      smokeTime = 0
      if (createSmoke) {
        addSmoke()
      }
    }

  }

  private fun addSmoke() {
    // Each puff comes from the world's object pool and is initialised from the rocket's current
    // position and direction, so it stays where it was spawned.
    val smoke = world.objectPool.getObject(RocketSmoke::class)
    val position = rocketVisualState.position
    val direction = rocketVisualState.direction
    smoke.init(position, direction, sfxData.rocketSmoke)
    world.addGraphicEffect(smoke)
  }

  companion object {
    @Deprecated("")
    const val SMOKE_INTERVAL = 16
  }

}
