/*
 * Holds the optional start message and start sound for the start-delay model; both default to
 * null, and toString prints each field by name, with null shown as "null".
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay

import alternativa.resources.types.SoundResource

class BattleStartDelayCC(

    var battleStartMessage: String? = null,

    var battleStartSound: SoundResource? = null,

) {

    override fun toString(): String {
        var res = "BattleStartDelayCC ["

        res += "battleStartMessage = $battleStartMessage ";

        res += "battleStartSound = $battleStartSound ";

        res += "]"
        return res
    }
}
