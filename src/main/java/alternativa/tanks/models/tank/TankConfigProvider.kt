/*
 * Declares how tank configuration is added to a collector, local or remote.
 */
package alternativa.tanks.models.tank

import alternativa.tanks.models.EntityConfigCollector

interface TankConfigProvider {
	fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean)
}
