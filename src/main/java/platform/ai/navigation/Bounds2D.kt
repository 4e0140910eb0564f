package platform.ai.navigation

/**
 * An axis-aligned box in the X-Z plane; empty (min above max) until points widen it.
 */
class Bounds2D {
    var minX = Float.MAX_VALUE
    var maxX = -Float.MAX_VALUE
    var minZ = Float.MAX_VALUE
    var maxZ = -Float.MAX_VALUE
}
