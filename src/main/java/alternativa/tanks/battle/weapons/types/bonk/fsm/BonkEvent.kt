/*
 * Events for the BONK state machine. StunExpired carries the reload fraction to resume from, and
 * the companion object is itself an event.
 */
package alternativa.tanks.battle.weapons.types.bonk.fsm

sealed interface BonkEvent {
    object PreCharge : BonkEvent
    object Charge : BonkEvent
    object Reload : BonkEvent
    object Complete : BonkEvent
    object Stunned : BonkEvent
    object BuffExpired : BonkEvent
    class StunExpired(val originWeaponStatus: Float) : BonkEvent

    companion object : BonkEvent
}
