/*
 * Three float components, each zero by default, with a readable toString.
 */
package projects.tanks.multiplatform.battlefield.types

open class Vector3d(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    override fun toString(): String = "Vector3d [x = $x y = $y z = $z ]"
}
