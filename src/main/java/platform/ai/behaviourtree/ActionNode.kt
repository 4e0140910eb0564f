package platform.ai.behaviourtree

/**
 * Runs the action on every update and reports the given status.
 */
class ActionNode(private val status: NodeStatus = NodeStatus.SUCCESS, private val action: () -> Unit) : TreeNode {
    override fun update(): NodeStatus {
        action()
        return status
    }
}
