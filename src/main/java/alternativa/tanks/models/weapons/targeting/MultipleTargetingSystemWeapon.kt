package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.IEntityComponent

/**
 * Component exposing the targeting system its weapon is currently using.
 */
interface MultipleTargetingSystemWeapon : IEntityComponent {

    fun getCurrentTargetingSystem(): TargetingSystem

    /**
     * @return true if an additional raycast to determine the obstacle is needed.
     */
    fun doAdditionalRaycast(): Boolean
}
