/*
 * Carries the container video-ads reward constructor data: an optional availableThrough value, a
 * minimum period in seconds and the list of reward goods.
 */
package projects.tanks.multiplatform.panel.model.videoads.shards

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class ContainerVideoAdsRewardCC() {
	var availableThrough: Long? = 0
	var minRewardAvailablePeriodSecond: Int = 0
	/**
	 * Only the three-argument constructor sets this. After the no-arg constructor, reading it,
	 * including through toString, throws until it is assigned.
	 */
	lateinit var rewards: List<GoodsInfoData>

	constructor(availableThrough: Long?, minRewardAvailablePeriodSecond: Int, rewards: List<GoodsInfoData>) : this() {
		this.availableThrough = availableThrough
		this.minRewardAvailablePeriodSecond = minRewardAvailablePeriodSecond
		this.rewards = rewards
	}

	override fun toString(): String {
		var res = "ContainerVideoAdsRewardCC [";
		res += "availableThrough = " + availableThrough  + " "
		res += "minRewardAvailablePeriodSecond = " + minRewardAvailablePeriodSecond  + " "
		res += "rewards = " + rewards  + " "
		res += "]"
		return res
	}
}
