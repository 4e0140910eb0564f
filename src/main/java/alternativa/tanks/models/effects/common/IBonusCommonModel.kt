/*
 * Contract for a model that supplies the BattleBonusData of a battle bonus.
 */
package alternativa.tanks.models.effects.common

import alternativa.tanks.bonuses.BattleBonusData

interface IBonusCommonModel {

    val battleBonusData: BattleBonusData
}
