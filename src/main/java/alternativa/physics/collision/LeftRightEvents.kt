/*
 * Holds each child's per-axis sorted event lists after a node is split.
 */
package alternativa.physics.collision

internal data class LeftRightEvents(val left:Array<List<SplitEvent>>, val right:Array<List<SplitEvent>>)
