/*
 * Plain holder for aim assist settings; visualise is false unless the caller passes true.
 */
package alternativa.tanks.battle.weapons.aimassist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class WeaponAimAssistSettings(
        override val directionsCount: Int,
        override val angleStep: Float,
        override val visualise: Boolean = false) : AimAssistSettings
