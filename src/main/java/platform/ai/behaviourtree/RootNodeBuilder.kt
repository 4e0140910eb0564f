/*
 * Entry point of the tree DSL: each method passes the stored time provider, a composite
 * constructor and the init block to createNode, and returns its result.
 */
package platform.ai.behaviourtree

class RootNodeBuilder(val timeProvider: TimeProvider) {
    fun parallel(init: CompositeNodeBuilder.() -> Unit) = createNode(
        timeProvider,
        ::ParallelNode,
        init
    )

    fun selector(init: CompositeNodeBuilder.() -> Unit) = createNode(
        timeProvider,
        ::SelectorNode,
        init
    )

    fun sequence(init: CompositeNodeBuilder.() -> Unit) = createNode(
        timeProvider,
        ::SequenceNode,
        init
    )
}
