/*
 * Entity message that releases a continuous trigger and locks auto-fire until a target is found
 * again.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object LostAllHighlightedTargets : EntityMessage
