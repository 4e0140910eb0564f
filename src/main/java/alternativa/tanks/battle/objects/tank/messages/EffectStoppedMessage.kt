package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

/**
 * Entity message naming the SupplyType of a stopped effect, newly built per send.
 */
class EffectStoppedMessage(var supplyType: SupplyType): EntityMessage
