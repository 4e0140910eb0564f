/*
 * Lets an UpgradeParamsEntity be indexed by ItemProperty name, at upgrade level 0 by default.
 */
package alternativa.tanks.battle.tanksfactory

import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

operator fun UpgradeParamsEntity.get(property: ItemProperty, upgradeLevel: Float = 0.0f): Float = get(property.name, upgradeLevel)
