/*
 * Entity message carrying a spawn protection duration in milliseconds.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.entity.EntityMessage

class ActivateSpawnProtection(val durationMs: Int) : EntityMessage
