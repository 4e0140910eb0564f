/*
 * Pairs a delta with its coefficient, compared by value as a data class.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

data class HorizontalSegment(
    val delta: Float,
    val coefficient: Float
)
