/*
 * Holds one integer score, zero by default, and shows it in toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.gearscore

class BattleGearScoreCC(

	var score: Int = 0
	) {

	override fun toString(): String = "BattleGearScoreCC [score = $score ]"

}
