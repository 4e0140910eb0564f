/*
 * The ready state shows a full status. When the trigger is pulled and a shot is allowed, a buffed
 * weapon fires full power straight into reload; otherwise it starts charging.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState

class ReadyToShootState(private val weapon: ArtilleryWeapon) : FsmState<ArtilleryEvent>(), ArtilleryLogic {
  
  override fun enter(e: ArtilleryEvent) {
    weapon.isTriggerPulled
    weapon.weaponStatus = 1.0f
    weapon.setLogic(this)
    // Checks at once, so a trigger already held on entry acts without waiting for the next update.
    this.update()
  }
  
  override fun update() {
    if (weapon.isTriggerPulled && weapon.isShotAllowed()) {
      if (weapon.isBuffed) {
        weapon.doFullPowerShot()
        // No reload sound is requested after a buffed shot.
        fsm.handleEvent(ArtilleryEvent.Reload(weapon.reloadTimeMillis, false))
      } else {
        weapon.startCharging()
        fsm.handleEvent(ArtilleryEvent.Charge)
      }
    }
  }
  
  override fun exitState(e: ArtilleryEvent) {
    weapon.clearLogic()
  }
}
