/*
 * Entity message for a started supply effect. It carries the SupplyType, leftTimeInMs, an
 * inventory flag, an immutable activeAfterDeath flag and a level that defaults to 0. It has no
 * cached instance, so each send constructs its own.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class EffectActivatedMessage(var supplyType: SupplyType,
                                  var leftTimeInMs: Int,
                                  var inventory:  Boolean = false,
                                  val activeAfterDeath:  Boolean = false,
                                  var effectLevel: Int = 0) : EntityMessage
