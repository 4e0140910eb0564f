/*
 * Carries the passive earning interval, in seconds, as the model's constructor data.
 */
package projects.tanks.multiplatform.panel.model.shards

class ShardsPassiveEarnModelCC(var passiveEarnEverySeconds: Int = 0) {
    override fun toString(): String {
        return "ShardsPassiveEarnModelCC [passiveEarnEverySeconds = $passiveEarnEverySeconds ]"
    }
}
