/*
 * Two float components, each zero by default, with a readable toString.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector2D(var x: Float = 0f, var y: Float = 0f) {
    override fun toString(): String = "Vector2D [x = $x y = $y ]"
}
