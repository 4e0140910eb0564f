/*
 * Lists the kinds of entry that a RewardInfoData can be.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

public enum class RewardInfoType {

	COUNTABLE,

	NAMED,

	GARAGE_PROTECTION

}
