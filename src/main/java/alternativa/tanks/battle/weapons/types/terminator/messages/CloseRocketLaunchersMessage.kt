/*
 * Singleton entity message with no data, so a single shared instance is sent each time.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

object CloseRocketLaunchersMessage : EntityMessage
