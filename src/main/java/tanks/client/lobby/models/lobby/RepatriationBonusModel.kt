/*
 * Declares the repatriation bonus model, which receives lists of given bonuses and ignores them.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo
import projects.tanks.multiplatform.panel.model.repatriation.RepatriationBonusModelBase

class RepatriationBonusModel : RepatriationBonusModelBase() {

  override fun givenBonuses(bonusItems: List<BonusItemInfo>) {}

}
