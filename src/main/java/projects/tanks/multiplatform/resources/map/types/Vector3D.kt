/*
 * Three float components, each zero by default, with a readable toString.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector3D(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    override fun toString(): String = "Vector3D [x = $x y = $y z = $z ]"
}
