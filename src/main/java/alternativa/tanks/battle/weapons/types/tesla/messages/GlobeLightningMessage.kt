/*
 * Singleton entity message with no data, so every send shares one instance.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.tanks.entity.EntityMessage

object GlobeLightningMessage : EntityMessage
