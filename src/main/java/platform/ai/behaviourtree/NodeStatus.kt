/*
 * The three results a node's update can report to its parent.
 */
package platform.ai.behaviourtree

enum class NodeStatus {
    SUCCESS,
    FAILURE,
    RUNNING
}
