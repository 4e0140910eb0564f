/*
 * Data-free singleton message; every send uses this one shared instance.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.tanks.entity.EntityMessage

object ReloadBonkMessage : EntityMessage
