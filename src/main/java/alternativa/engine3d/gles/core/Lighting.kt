/*
 * Turns packed light and shadow colors into a light color with the shadow subtracted. It also aims
 * the shared Shadows.lightDirection by rotating the unit Y axis with a matrix built from two
 * angles.
 */
package alternativa.engine3d.gles.core

import alternativa.math.Matrix3

class Lighting(
    private val shadows: Shadows,
) {
    var enabled = false
    private val lightColor = Color(0)
    private val shadowColor = Color(0)

    fun setup(light: Int, shadow : Int, angleX: Float, angleZ: Float) {
        lightColor.setColor(light)
        shadowColor.setColor(shadow)

        lightColor.subtract(shadowColor)

        setupDirection(angleX, angleZ)
    }

    private fun setupDirection(angleX: Float, angleZ: Float) {
        val m = Matrix3()
        m.init(angleX, 0f, angleZ)
        //lightDirection = m * Vector3(0, 1, 0)
        shadows.lightDirection.init(0f, 1f, 0f).transform(m)
    }

    companion object {
        const val maximumLightsCount = 30
    }
}
