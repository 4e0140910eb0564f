/*
 * Closed set of singleton events driving the Shaft state machine. States tell them apart with is
 * checks; for example, ReloadState recognises a stun resume by StunExpired.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

sealed class ShaftEvent {
    object SelectShotMode : ShaftEvent()
    object Activation : ShaftEvent()
    object Deactivation : ShaftEvent()
    object QuickShot : ShaftEvent()
    object SniperShot : ShaftEvent()
    object Reload : ShaftEvent()
    object StateComplete : ShaftEvent()
    object StateInterrupted : ShaftEvent()
    object Stunned : ShaftEvent()
    object StunExpired : ShaftEvent()
    object OverdriveEnabled : ShaftEvent()
}
