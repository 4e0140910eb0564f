/*
 * Turns a boolean check into SUCCESS or FAILURE on every update.
 */
package platform.ai.behaviourtree

class ConditionNode(private val condition: () -> Boolean) : TreeNode {
    override fun update(): NodeStatus = if (condition()) NodeStatus.SUCCESS else NodeStatus.FAILURE
}
