package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

/**
 * Facilities are registered by game object, and their check zones are added and removed by that
 * same object.
 */
interface BattleFacilities {
    fun register(facilityObject: IGameObject)

    fun unregister(facilityObject: IGameObject)

    /**
     * Adds check zone to facility.
     *
     * @param facilityObject game object of facility
     * @param checkRadius radius of the check zone
     * @param checkRaycast whether to check raycast
     * @param positionProvider function which should provide position of facility
     */
    fun addCheckZone(facilityObject: IGameObject, checkRadius: Float, checkRaycast: Boolean, positionProvider: () -> Vector3)

    /**
     * Removes check zone for facility with given [facilityObject].
     */
    fun removeCheckZone(facilityObject: IGameObject)
}
