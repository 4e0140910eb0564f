/*
 * Updates every child once in list order and reports SUCCESS whatever the children returned.
 */
package platform.ai.behaviourtree

// TODO: Implementation isn't parallel...
class ParallelNode(children: List<TreeNode>) : CompositeNode(children) {
    override fun update(): NodeStatus {
        for (children in children) {
            children.update()
        }
        return NodeStatus.SUCCESS
    }
}
