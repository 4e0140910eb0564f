/*
 * Singleton entity message with no payload, so every use shares one instance.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.messages

import alternativa.tanks.entity.EntityMessage

object AresUltimateShotMessage : EntityMessage
