/*
 * Entity message carrying a tankId for the AuraCover event.
 */
package alternativa.tanks.battle.armor.components.ultimate.paladin

import alternativa.tanks.entity.EntityMessage

class AuraCover(
    val tankId: Long
) : EntityMessage
