package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.IEntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

interface TargetingSystem : IEntityComponent {

    /**
     * Calculates a shot' direction according to tank position using targeting logic.
     * Then processes ray shot and returns its result.
     *
     * @param gunParams parameters of weapon: barrel axis, position.
     * @param result this object will be filled with targeting data.
     * @param forHighlighting if true targeting result may not be actual shot data.
     */
    fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean = false)
}
