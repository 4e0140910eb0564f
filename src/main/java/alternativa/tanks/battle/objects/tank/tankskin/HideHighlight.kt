/*
 * Stateless singleton message that Highlighter sends to clear the highlight.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

object HideHighlight : EntityMessage
