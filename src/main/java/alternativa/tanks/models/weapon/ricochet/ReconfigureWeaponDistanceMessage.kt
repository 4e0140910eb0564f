/*
 * Entity message that carries a single weapon distance value.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponDistanceMessage(val distance: Float) : EntityMessage
