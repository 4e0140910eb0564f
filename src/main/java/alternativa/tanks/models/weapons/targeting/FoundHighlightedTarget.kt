/*
 * Entity message that clears the lost-target lock, restarting the fire delay after a loss.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object FoundHighlightedTarget : EntityMessage
