/*
 * Entity message that carries one flag, createSmoke, for smoke configuration.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

class ConfigureSmoke(val createSmoke: Boolean) : EntityMessage
