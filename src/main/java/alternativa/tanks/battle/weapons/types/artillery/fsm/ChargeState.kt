/*
 * The charging phase of the artillery weapon measures time since entry and reports full charge
 * only once. When the trigger is released it fires a charged shot and moves to reload, adding the
 * uncharged remainder to the reload time.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState
import kotlin.math.min

class ChargeState(
  private val weapon: ArtilleryWeapon
) : FsmState<ArtilleryEvent>(), ArtilleryLogic {
  private var startTime: Int = 0
  private var notifiedFullCharge: Boolean = false
  
  override fun enter(e: ArtilleryEvent) {
    weapon.setLogic(this)
    startTime = weapon.time
    notifiedFullCharge = false
  }
  
  override fun update() {
    val chargingTimeMs = weapon.chargingTimeSeconds * 1000
    // Elapsed milliseconds over the charge time, capped at 1: with 2 s charge and 1000 ms elapsed,
    // progress is 0.5.
    val chargingProgress = min(((weapon.time - startTime) / chargingTimeMs), 1.0f)
    if (!notifiedFullCharge && chargingProgress >= 1.0f) {
      weapon.fullyCharged()
      notifiedFullCharge = true
    }
    val progress = 1.0f - chargingProgress
    weapon.weaponStatus = progress
    if (!weapon.isTriggerPulled) {
      weapon.doChargedShot(chargingProgress)
      // The unused part of the charging time is added to the reload time.
      val reloadTimeMs = weapon.reloadTimeMillis + (progress * chargingTimeMs).toInt()
      // Example: releasing at 0.5 of a 2000 ms charge adds 1000 ms to the reload.
      fsm.handleEvent(ArtilleryEvent.Reload(reloadTimeMs, true))
    }
  }
  
  override fun exitState(e: ArtilleryEvent) {
    weapon.clearLogic()
    weapon.stopCharging()
  }
}
