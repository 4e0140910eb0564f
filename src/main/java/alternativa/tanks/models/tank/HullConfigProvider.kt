/*
 * Declares how a hull adds its configuration to an EntityConfigCollector for a user, given
 * locality and ultimate availability.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.tanks.models.EntityConfigCollector

interface HullConfigProvider {
    fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean)
}
