/*
 * Receives a user's starting values through init, then separate updates to crystals, premium
 * status and score.
 */
package projects.tanks.android.sdk

public interface UserInformationListener {

	fun init(uid: String, userId: Long, score: Int, vip: Boolean, crystals: Int)
	
	fun onCrystalsUpdated(newCrystals: Int)
	
	fun onPremiumStatusUpdated(newVipStatus: Boolean)
	
	fun onScoreUpdated(newScore: Int)

}
