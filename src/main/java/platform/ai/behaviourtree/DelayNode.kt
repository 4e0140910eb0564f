package platform.ai.behaviourtree

import kotlin.random.Random

/**
 * RUNNING from the first update until the delay (picked from minTimeMs..maxTimeMs) has passed,
 * then SUCCESS once; the next update starts a new delay.
 */
class DelayNode(
    private val timeProvider: TimeProvider,
    private val minTimeMs: Long,
    private val maxTimeMs: Long
) : TreeNode {
    private var endTime = -1L

    override fun update(): NodeStatus {
        val now = timeProvider.currentTimeMs
        if (endTime < 0) {
            endTime = now + if (maxTimeMs > minTimeMs) Random.nextLong(minTimeMs, maxTimeMs + 1) else minTimeMs
        }
        if (now < endTime) return NodeStatus.RUNNING
        endTime = -1L
        return NodeStatus.SUCCESS
    }
}
