/*
 * Declares the pro battle notifier model, which accepts remaining abonement time updates and
 * ignores them.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProBattleNotifierModelBase

class ProBattleNotifierModel : ProBattleNotifierModelBase() {
  override fun setRemainingAbonementTimeSec(remainingTime: Int) {}
}
