/*
 * Entity message carrying a new railgun charge time in milliseconds.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.tanks.entity.EntityMessage

class ReconfigureChargeTimeMessage(val chargeTimeMs: Int): EntityMessage
