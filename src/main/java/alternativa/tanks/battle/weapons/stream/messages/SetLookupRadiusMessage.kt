/*
 * Entity message carrying one radius value to set as the lookup radius.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.entity.EntityMessage

class SetLookupRadiusMessage(val radius: Float) : EntityMessage
