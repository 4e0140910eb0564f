/*
 * Entity message that asks for a highlight in the given color.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

class ShowHighlight(var color: Int) : EntityMessage
