/*
 * Message asking an entity to show an infinite effect for one supply type.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class ShowInfiniteEffectMessage(var supplyType: SupplyType) : EntityMessage
