/*
 * Singleton message with no payload; every send passes this object.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

object ShootMessage : EntityMessage
