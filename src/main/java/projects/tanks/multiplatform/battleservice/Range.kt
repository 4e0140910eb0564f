package projects.tanks.multiplatform.battleservice

/**
 * An inclusive range of ranks.
 */
open class Range(var max: Int = 0, var min: Int = 0) {
    override fun toString(): String = "Range [max = $max min = $min ]"
}
