/*
 * Collects child nodes inside a builder block, whether added directly, negated or built as nested
 * composites, then hands the collected list to the factory given at construction.
 */
package platform.ai.behaviourtree

class NodeBuilder(
    override val timeProvider: TimeProvider,
    private val factory: (List<TreeNode>) -> TreeNode
) : CompositeNodeBuilder {
    private val children = mutableListOf<TreeNode>()

    override fun parallel(init: CompositeNodeBuilder.() -> Unit) = createNode(
        ::ParallelNode,
        init
    )

    override fun selector(init: CompositeNodeBuilder.() -> Unit) = createNode(
        ::SelectorNode,
        init
    )

    override fun sequence(init: CompositeNodeBuilder.() -> Unit) = createNode(
        ::SequenceNode,
        init
    )

    override fun TreeNode.unaryPlus() {
        children += this
    }

    /**
     * Written as !node inside a block, this adds the node wrapped in an InverterNode instead of
     * the node itself.
     */
    override fun TreeNode.not() {
        children += InverterNode(this)
    }

    /**
     * Call only after every child has been added.
     */
    fun build(): TreeNode = factory(children)

    private fun <T : TreeNode> createNode(
        factory: (List<TreeNode>) -> T,
        init: CompositeNodeBuilder.() -> Unit
    ) {
        children += createNode(
            timeProvider,
            factory,
            init
        )
    }
}
