/*
 * Four float components, w first, each zero by default, with toString.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector4D(var w: Float = 0f, var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    override fun toString(): String = "Vector4D [w = $w x = $x y = $y z = $z ]"
}
