/*
 * Holds a mutable float range whose min and max both start at zero.
 */
package alternativa.physics.collision

/**
 * Интервал.
 */
internal class Interval {
    var min = 0f
    var max = 0f
}
