/*
 * Shortcuts for RepeatUntilStatusNode: one returns the node, and the builder extension adds it as
 * a child.
 */
@file:JvmName("RepeatUntilStatusNodeKt")

package platform.ai.behaviourtree

fun repeatUntil(status: NodeStatus, tree: TreeNode): TreeNode = RepeatUntilStatusNode(status, tree)

fun CompositeNodeBuilder.repeatUntil(status: NodeStatus, child: TreeNode) {
    +RepeatUntilStatusNode(status, child)
}
