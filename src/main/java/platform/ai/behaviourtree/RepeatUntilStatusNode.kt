/*
 * Returns the child's status only when it equals expectedStatus, and RUNNING otherwise.
 */
package platform.ai.behaviourtree

class RepeatUntilStatusNode(
    private val expectedStatus: NodeStatus,
    private val child: TreeNode
) : TreeNode {
    override fun update(): NodeStatus {
        return child.update().takeIf { it == expectedStatus } ?: NodeStatus.RUNNING
    }
}
