/*
 * Implements the possible-rewards model with an empty setPossibleRewards override, so received
 * reward descriptions are not kept anywhere.
 */
package tanks.client.lobby.models.container

import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards
import projects.tanks.multiplatform.garage.models.item.container.possiblerewards.PossibleRewardsModelBase

class PossibleRewardsModel: PossibleRewardsModelBase() {
	override fun setPossibleRewards(rewards: List<DescriptionRewards>) {
	}
}
