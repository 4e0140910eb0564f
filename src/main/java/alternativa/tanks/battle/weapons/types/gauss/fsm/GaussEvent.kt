/*
 * Events fed to the gauss weapon's state machine. Three carry data (stun duration, lock result,
 * reload duration); the rest are data-free singletons, so handlers match them by type or identity.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

internal sealed class GaussEvent {
    class StunExpired(val stunDurationMs: Int) : GaussEvent()
    class TargetLocked(val lockResult: LockResult) : GaussEvent()
    class Reload(val reloadDurationMs: Int) : GaussEvent()

    object WeaponStart : GaussEvent()
    object WeaponStop : GaussEvent()
    object Activation : GaussEvent()
    object Stunned : GaussEvent()
    object StartTargetSearch : GaussEvent()
    object SimpleShot : GaussEvent()
    object Deactivation : GaussEvent()
    object Buffed : GaussEvent()
    object BuffExpired : GaussEvent()
    object StateComplete : GaussEvent()
}
