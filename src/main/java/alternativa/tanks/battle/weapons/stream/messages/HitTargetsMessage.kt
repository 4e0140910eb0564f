/*
 * Entity message carrying the list of conic-area targets that were hit.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.shared.ConicAreaTarget

class HitTargetsMessage(val targets: List<ConicAreaTarget>) : EntityMessage
