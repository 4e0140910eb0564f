/*
 * Tries children in order until one does not fail, resuming at a RUNNING child on the next update;
 * with no children it returns FAILURE.
 */
package platform.ai.behaviourtree

class SelectorNode(children: List<TreeNode>) : CompositeNode(children) {
    private var runningChildIndex = 0

    override fun update(): NodeStatus {
        for (i in runningChildIndex..children.lastIndex) {
            val status = children[i].update()
            if (status != NodeStatus.FAILURE) {
                // For example, if A fails and B runs, the index becomes 1, so A is skipped next
                // time.
                runningChildIndex = if (status == NodeStatus.RUNNING) i else 0
                return status
            }
        }
        runningChildIndex = 0
        return NodeStatus.FAILURE
    }
}
