/*
 * Read-only view of aim assist parameters; NO_ASSIST supplies a zero angle step, zero directions
 * and no visualisation as a ready default.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

interface AimAssistSettings {
    val angleStep: Float
    val directionsCount: Int
    val visualise: Boolean

    companion object {
        val NO_ASSIST = object : AimAssistSettings {
            override var angleStep: Float = 0f
            override var directionsCount: Int = 0
            override var visualise: Boolean = false
        }
    }
}
