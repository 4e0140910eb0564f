/*
 * Message carrying new charging and rising durations, in milliseconds, for the Bonk weapon.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.tanks.entity.EntityMessage

class ReconfigureBonkMessage(
        val chargingTimeMs: Int,
        val chargingHoldingTimeMs: Int,
        val risingTimeMs: Int,
        val risingHoldingTimeMs: Int
) : EntityMessage
