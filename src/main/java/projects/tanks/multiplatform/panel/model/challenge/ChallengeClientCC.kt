/*
 * Constructor data for the challenge client model, made of battle pass packages, challenges and
 * challenge versions. All three are lateinit, so an instance made with no arguments must be filled
 * before use.
 */
package projects.tanks.multiplatform.panel.model.challenge

class ChallengeClientCC {
	lateinit var battlePassPackages: List<BattlePassPackageInfo>
	lateinit var challenges: List<ChallengeInfo>
	lateinit var challengesVersions: List<Int>

	constructor()

	constructor(battlePassPackages: List<BattlePassPackageInfo>, challenges: List<ChallengeInfo>, challengesVersions: List<Int>) {
		this.battlePassPackages = battlePassPackages
		this.challenges = challenges
		this.challengesVersions = challengesVersions
	}

	/**
	 * Lists the fields in declaration order, each followed by a space. Throws if any field is
	 * unassigned.
	 */
	override fun toString(): String {
		var result = "ChallengeClientCC ["
		result += "battlePassPackages"
		result += " = "
		result += battlePassPackages
		result += " "
		result += "challenges"
		result += " = "
		result += challenges
		result += " "
		result += "challengesVersions"
		result += " = "
		result += challengesVersions
		result += " "
		result += "]"
		return result
	}

}
