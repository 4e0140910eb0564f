/*
 * Converts a horizontal pointer displacement into a yaw angle in radians. The displacement is
 * scaled by a percentage sensitivity and by a coefficient that can rise with distance through the
 * configured segments.
 */
package alternativa.tanks.camera

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.HorizontalSegment
import tanks.client.android.ui.extension.dpToPx
import kotlin.math.abs

class CoordinateToYawAngleConverter(
        private val cameraHorizontalSensitivity: Int,
        private val xSensitivity: Float,
        private val segments: ArrayList<HorizontalSegment>
) {

    fun calcYaw(deltaX: Float): Float {
        // For example, deltaX 10 with coefficient 2 and sensitivity 50 gives 10 degrees, about
        // 0.1745 rad.
        return deltaX * getXToYawCoefficient(deltaX) * cameraHorizontalSensitivity / 100f * SENSITIVITY_TO_ANGLE
    }

    private fun getXToYawCoefficient(deltaX: Float): Float {

        if (segments.isEmpty()) {
            // With no segments the coefficient is constant, so yaw is linear in deltaX.
            return xSensitivity
        }

        val absDeltaX = abs(deltaX)

        // First segment whose delta covers the displacement
        val index = segments.indexOfFirst { absDeltaX <= it.delta.dpToPx() }

        val segmentCoefficient: Float = if (index != -1) {
            // The coefficient is scaled by how far the displacement reaches into that segment's
            // pixel width, rising from 0 toward its full value.
            val xInSegment = absDeltaX / segments[index].delta.dpToPx()
            xInSegment * segments[index].coefficient
        } else {
            // Beyond all segments: use the last segment's coefficient
            segments[segments.size - 1].coefficient
        }

        return xSensitivity * segmentCoefficient
    }

    companion object {
        // Degrees to radians
        private const val SENSITIVITY_TO_ANGLE = 0.017453292f
    }
}
