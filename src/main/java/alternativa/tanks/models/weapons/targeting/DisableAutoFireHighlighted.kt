/*
 * Stateless entity message; the auto-fire component locks LOCK_DISABLED on receiving it.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object DisableAutoFireHighlighted : EntityMessage
