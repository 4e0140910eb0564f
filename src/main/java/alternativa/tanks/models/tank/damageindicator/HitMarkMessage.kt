/*
 * Carries the critical flag that selects the player crit or hit sound.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.tanks.entity.EntityMessage

class HitMarkMessage(val critical: Boolean): EntityMessage
