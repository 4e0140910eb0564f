/*
 * Targeting system whose direction processor aims only at the body held in lockedBody.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.physics.Body
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class ScorpioLockingTargetingSystemComponent : AbstractRocketTargetingSystem() {

    /**
     * The processor gets a lambda rather than the value, so it reads whatever lockedBody holds
     * when the provider is invoked, not when the processor was made.
     */
    var lockedBody: Body? = null

    override fun createTargetingDirectionProcessor(maxDistance: Float,
                                                   autoAiming: VerticalAutoAiming,
                                                   aimAssistSettings: AimAssistSettings): TargetingDirectionProcessor {
        return ScorpioLockingTargetDirectionProcessor({lockedBody}, maxDistance, getWorld())
    }
}
