/*
 * Rocket targeting for this weapon: the aim direction comes from a single-target processor, and a
 * preferred target can be set from outside.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.battle.weapons.types.scorpio.components.AbstractRocketTargetingSystem
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class StrikerTargetingSystem : AbstractRocketTargetingSystem() {

  /**
   * Stored in the inherited priority calculator rather than here, so reads and writes go straight
   * to it.
   */
  var preferredTarget: BattleEntity?
    get() = priorityCalculator.preferredTarget
    set(value) {
      priorityCalculator.preferredTarget = value
    }

  override fun createTargetingDirectionProcessor(maxDistance: Float, autoAiming: VerticalAutoAiming,
      aimAssistSettings: AimAssistSettings): TargetingDirectionProcessor {
    // The auto-aiming and aim-assist arguments are ignored here; only the owner's body, the
    // maximum distance and the world scene are passed to the processor.
    return SingleTargetDirectionProcessor(ownersBody, maxDistance, world.scene, true)
  }

}
