/*
 * Exposes the aim assist settings that a weapon model provides.
 */
package alternativa.tanks.battle.weapons.aimassist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

interface AimAssist {

    val aimAssistSettings: AimAssistSettings
}
