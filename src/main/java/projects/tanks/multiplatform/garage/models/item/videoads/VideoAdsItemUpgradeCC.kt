/*
 * Holds the two integer settings a video-ads upgrade model receives at construction, plus a
 * readable string form.
 */
package projects.tanks.multiplatform.garage.models.item.videoads

open class VideoAdsItemUpgradeCC {
    var cooldownTimeInSec: Int = 0

    var timeToReduceUpdateInMin: Int = 0

    constructor()

    constructor(cooldownTimeInSec: Int, timeToReduceUpdateInMin: Int) {
        this.cooldownTimeInSec = cooldownTimeInSec
        this.timeToReduceUpdateInMin = timeToReduceUpdateInMin
    }

    /**
     * Builds text like "VideoAdsItemUpgradeCC [cooldownTimeInSec = 30 timeToReduceUpdateInMin = 5
     * ]", with each field followed by a space.
     */
    override fun toString(): String {
        var res = "VideoAdsItemUpgradeCC ["
        res += "cooldownTimeInSec = ${cooldownTimeInSec} "
        res += "timeToReduceUpdateInMin = ${timeToReduceUpdateInMin} "
        res += "]"
        return res
    }
}
