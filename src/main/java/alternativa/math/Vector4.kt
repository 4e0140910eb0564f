/*
 * A four-float vector; init sets all four components in place and returns this, so calls can
 * chain.
 */
package alternativa.math

class Vector4(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f, @JvmField var z: Float = 0f, @JvmField var w: Float = 0f) {
    fun init(x: Float, y: Float, z: Float, w: Float): Vector4 {
        this.x = x
        this.y = y
        this.z = z
        this.w = w
        return this
    }
}
