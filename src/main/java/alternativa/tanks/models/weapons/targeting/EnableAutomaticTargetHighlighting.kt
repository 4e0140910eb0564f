/*
 * Singleton entity message with no payload; every send shares this instance.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object EnableAutomaticTargetHighlighting : EntityMessage
