/*
 * Contract shared by the nodes here: update returns the node's current NodeStatus.
 */
package platform.ai.behaviourtree

interface TreeNode {
    fun update(): NodeStatus
}
