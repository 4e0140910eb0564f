/*
 * Entity message carrying a tankId, shaped like AuraCover, for AuraUncover.
 */
package alternativa.tanks.battle.armor.components.ultimate.paladin

import alternativa.tanks.entity.EntityMessage

class AuraUncover(
    val tankId: Long
) : EntityMessage
