/*
 * Two values naming either side of a split.
 */
package alternativa.physics.collision

enum class SplitSide {
    Left,
    Right
}
