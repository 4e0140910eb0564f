package platform.ai.behaviourtree

/**
 * A node that runs a fixed list of children.
 */
abstract class CompositeNode(val children: List<TreeNode>) : TreeNode
