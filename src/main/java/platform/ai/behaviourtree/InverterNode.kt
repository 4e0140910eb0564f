/*
 * Wraps one child and swaps its SUCCESS and FAILURE results, passing RUNNING through unchanged.
 */
package platform.ai.behaviourtree

class InverterNode(private val child: TreeNode) : TreeNode {
    override fun update(): NodeStatus = when (child.update()) {
        NodeStatus.SUCCESS -> NodeStatus.FAILURE
        NodeStatus.FAILURE -> NodeStatus.SUCCESS
        NodeStatus.RUNNING -> NodeStatus.RUNNING
    }
}
