/*
 * Lists where the rewards described by RewardsInfoCC come from.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

public enum class RewardSource {

	DONATION,

	PURCHASE,

	FIRST_PURCHASE,

	MAIN_QUESTS

}
