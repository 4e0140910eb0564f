/*
 * Object3D carrying an integer color and an intensity; EMPTY is a shared instance with zero
 * intensity.
 */
package alternativa.engine3d.core

open class Light3D(
    var color: Int = 0,
    var intensity: Float = 1f
) : Object3D() {
    companion object {
        val EMPTY: Light3D = Light3D(0, 0f)
    }
}
