/*
 * Runs children in order until one does not succeed, resuming at a RUNNING child; with no children
 * it returns SUCCESS.
 */
package platform.ai.behaviourtree

class SequenceNode(children: List<TreeNode>) : CompositeNode(children) {
    private var currentChildIndex = 0

    override fun update(): NodeStatus {
        for (i in currentChildIndex..children.lastIndex) {
            val status = children[i].update()
            if (status != NodeStatus.SUCCESS) {
                // A FAILURE resets to the first child; a RUNNING child is resumed on the next
                // update.
                currentChildIndex = if (status == NodeStatus.RUNNING) i else 0
                return status
            }
        }
        currentChildIndex = 0
        return NodeStatus.SUCCESS
    }
}
