/*
 * Events that drive the artillery weapon's state machine: charging, reloading with a duration and
 * sound flag, completion, stun and buff changes, and reload-time updates.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

sealed interface ArtilleryEvent {
  object Charge : ArtilleryEvent
  class Reload(
    val reloadDurationMs: Int,
    val playReloadSound: Boolean
  ) : ArtilleryEvent
  object Complete : ArtilleryEvent
  object Stunned : ArtilleryEvent
  object StunExpired : ArtilleryEvent
  object Buffed : ArtilleryEvent
  object BuffExpired : ArtilleryEvent
  class ReloadTimeChanged(val reloadDurationMs: Int) : ArtilleryEvent

  companion object : ArtilleryEvent
}
