/*
 * Entity message that carries a single energy-per-shot value.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponEnergySpendingMessage(val energyPerShoot: Float) : EntityMessage
