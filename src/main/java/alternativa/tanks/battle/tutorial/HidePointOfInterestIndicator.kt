/*
 * Entity message that asks for the point-of-interest indicator to be hidden.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

internal object HidePointOfInterestIndicator : EntityMessage
