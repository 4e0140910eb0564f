/*
 * State of passive shard earning, with a helper that estimates when a shard count is reached.
 */
package tanks.client.lobby.redux.shards

import alternativa.types.TimeUnit

data class ShardsPassiveEarnState(
        val nextUpdate: Long? = null,
        val passiveEarnEverySeconds: Int = 0
) {
    fun getTimeForShards(shards: Int): Long? {
        // Example: nextUpdate 10000, interval 60 s and 3 shards give 10000 + 2*60000 = 130000. A
        // null nextUpdate gives null.
        return nextUpdate?.plus((shards - 1) * TimeUnit.SECONDS.toMillis(passiveEarnEverySeconds.toLong()))
    }
}
