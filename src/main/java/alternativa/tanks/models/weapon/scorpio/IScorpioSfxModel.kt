/*
 * Declares a source of Scorpio visual effect data.
 */
package alternativa.tanks.models.weapon.scorpio

import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData

interface IScorpioSfxModel {
    val sfxData: ScorpioSfxData
}
