/*
 * Pairs a reward source with its list of reward entries, the constructor data for the rewards-info
 * model.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

public open class RewardsInfoCC {

	public lateinit var rewardSource: RewardSource

	public lateinit var rewards: List<RewardInfoData>

	public constructor()

	public constructor(rewardSource: RewardSource, rewards: List<RewardInfoData>) {
		this.rewardSource = rewardSource
		this.rewards = rewards
	}

	/**
	 * Reading either lateinit field before it is assigned throws, which includes calling this
	 * method.
	 */
	public override fun toString(): String {
		var result = "RewardsInfoCC "
		result += "[rewardSource = $rewardSource "
		result += "rewards = $rewards "
		return result + "]"
	}

}
