/*
 * Lets a weapon model add laser pointer setup to entity configuration.
 */
package alternativa.tanks.models.weapon.laser

import alternativa.tanks.models.EntityConfigCollector

interface LaserPointer {
    fun collectLaserPointerConfig(configCollector: EntityConfigCollector, isLocal: Boolean)
}
