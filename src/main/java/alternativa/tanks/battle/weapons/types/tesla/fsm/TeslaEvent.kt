/*
 * Defines the closed set of events fed to the Tesla state machine; because the class is sealed, a
 * `when` over these events can be checked for exhaustiveness.
 */
package alternativa.tanks.battle.weapons.types.tesla.fsm

sealed class TeslaEvent {
    object WeaponStart : TeslaEvent()
    object Stunned : TeslaEvent()
    object Activation : TeslaEvent()
    object Deactivation : TeslaEvent()
    object StunExpired : TeslaEvent()
    object Reload : TeslaEvent()
    object StateComplete : TeslaEvent()
    object OverdriveEnabled : TeslaEvent()
    object GlobeLightning : TeslaEvent()
    object Discharge : TeslaEvent()
    object Charging : TeslaEvent()
    object Cancel : TeslaEvent()
    object SelectMode : TeslaEvent()
    object EnterElectricityMode : TeslaEvent()
    /**
     * Unlike the other events, this is a class rather than an object, so each instance is
     * distinct; match it by type.
     */
    class UpdateLightningPeriod(val lightningPeriodMs: Int) : TeslaEvent() // ms
}
