/*
 * Holds one integer, minRankForCreateClan, defaulting to 0, and prints it as "ClanCreateCC
 * [minRankForCreateClan = N ]".
 */
package projects.tanks.multiplatform.clans.space.createclan

class ClanCreateCC(
	var minRankForCreateClan: Int = 0
) {

	override fun toString(): String {
		var string = "ClanCreateCC [" 
		string += "minRankForCreateClan = " + minRankForCreateClan + " "
		string += "]"
		return string
	}
}
