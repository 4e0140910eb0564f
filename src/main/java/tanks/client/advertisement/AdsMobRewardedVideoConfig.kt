/*
 * Accepts rewarded video settings but does nothing with them.
 */
package tanks.client.advertisement

object AdsMobRewardedVideoConfig {
    fun configure(testMode: Boolean = true, testUnitId: String = "") {}
}
