/*
 * Tags whether a bound value is a minimum or a maximum.
 */
package alternativa.physics.collision

enum class BoundType {
    Min, Max
}
