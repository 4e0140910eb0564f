/*
 * Lets LocalAresUltimateComponent find whatever computes the shot direction;
 * AresUltimateTargetingComponent implements it by forwarding to its wrapped targeting system.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.tanks.entity.IEntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult

internal interface UltimateTargetingSystem : IEntityComponent {
    fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean)
}
