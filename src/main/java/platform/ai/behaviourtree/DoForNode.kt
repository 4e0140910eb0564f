package platform.ai.behaviourtree

/**
 * Updates the child on every update during timeMs from the first one, staying RUNNING, then
 * reports SUCCESS once; the next update starts again.
 */
class DoForNode(
    private val timeProvider: TimeProvider,
    private val timeMs: Long,
    private val child: TreeNode
) : TreeNode {
    private var endTime = -1L

    override fun update(): NodeStatus {
        val now = timeProvider.currentTimeMs
        if (endTime < 0) endTime = now + timeMs
        if (now >= endTime) {
            endTime = -1L
            return NodeStatus.SUCCESS
        }
        child.update()
        return NodeStatus.RUNNING
    }
}
