/*
 * Supplies fixed aim-assist settings: five directions spaced PI/600 radians (0.3 degrees) apart,
 * with visualisation turned off.
 */
package alternativa.tanks.battle.weapons

import kotlin.math.PI
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

object DefaultAimAssistSettings : AimAssistSettings {
    override val directionsCount: Int = 5
    override val angleStep: Float = (PI / 600).toFloat()
    override val visualise: Boolean = false

}
