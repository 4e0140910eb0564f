/*
 * Contract for adding a weapon's configuration to an EntityConfigCollector for a user, with a flag
 * saying whether that user is local.
 */
package alternativa.tanks.models.weapon

import alternativa.client.type.IGameObject
import alternativa.tanks.models.EntityConfigCollector

interface WeaponConfigProvider {

    fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean)
}
