package alternativa.tanks.models.weapons.targeting.direction

import alternativa.tanks.models.weapon.GlobalGunParams

/**
 * Supplies candidate aim directions for a given gun pose.
 */
interface TargetingDirectionCalculator {

    /**
     * Calculates list of possible targeting directions.
     */
    fun getDirections(gunParams: GlobalGunParams): List<TargetingDirection>
}
