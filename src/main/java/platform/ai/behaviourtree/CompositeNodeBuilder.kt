package platform.ai.behaviourtree

/**
 * Builds the children of a composite node: nested composites, +node to add a node, !node or
 * not(node) to add it inverted.
 */
interface CompositeNodeBuilder {
    val timeProvider: TimeProvider

    fun parallel(init: CompositeNodeBuilder.() -> Unit)

    fun selector(init: CompositeNodeBuilder.() -> Unit)

    fun sequence(init: CompositeNodeBuilder.() -> Unit)

    operator fun TreeNode.unaryPlus()

    operator fun TreeNode.not()

    fun not(vararg nodes: TreeNode) {
        nodes.forEach { it.not() }
    }
}

/**
 * Builds a composite node of the given kind from the children that init adds.
 */
fun <T : TreeNode> createNode(
    timeProvider: TimeProvider,
    factory: (List<TreeNode>) -> T,
    init: CompositeNodeBuilder.() -> Unit
): TreeNode = NodeBuilder(timeProvider, factory).apply(init).build()

/**
 * Adds a node that runs block and reports status.
 */
fun CompositeNodeBuilder.action(status: NodeStatus = NodeStatus.SUCCESS, block: () -> Unit) {
    +ActionNode(status, block)
}

/**
 * Adds a node that succeeds while check is true and fails otherwise.
 */
fun CompositeNodeBuilder.condition(check: () -> Boolean) {
    +ConditionNode(check)
}

/**
 * Adds a node that stays RUNNING for timeMs, then succeeds once.
 */
fun CompositeNodeBuilder.delay(timeMs: Long) {
    +DelayNode(timeProvider, timeMs, timeMs)
}

/**
 * Adds a node that stays RUNNING for a random time from minTimeMs to maxTimeMs, then succeeds
 * once.
 */
fun CompositeNodeBuilder.delay(minTimeMs: Long, maxTimeMs: Long) {
    +DelayNode(timeProvider, minTimeMs, maxTimeMs)
}

/**
 * Adds a node that updates the sequence that init builds for timeMs, staying RUNNING, then
 * succeeds once.
 */
fun CompositeNodeBuilder.doFor(timeMs: Long, init: CompositeNodeBuilder.() -> Unit) {
    +DoForNode(timeProvider, timeMs, createNode(timeProvider, ::SequenceNode, init))
}
