/*
 * Mutable set of Bonk reload, charging and rising durations in milliseconds, each defaulting to
 * zero.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

data class BonkReloadingData(

        var reloadTimeMs: Int = 0,

        var chargingTimeMs: Int = 0,

        var chargingHoldingTimeMs: Int = 0,

        var risingTimeMs: Int = 0,

        var risingHoldingTimeMs: Int = 0

)
