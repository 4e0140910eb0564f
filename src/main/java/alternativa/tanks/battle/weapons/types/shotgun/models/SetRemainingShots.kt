/*
 * Message carrying a remaining-shot count, sent to a battle entity.
 */
package alternativa.tanks.battle.weapons.types.shotgun.models

import alternativa.tanks.entity.EntityMessage

class SetRemainingShots(val shots: Int) : EntityMessage
