/*
 * Holds the texture animation and size used for critical-hit effects.
 */
package alternativa.tanks.models.tank.crit

import alternativa.tanks.engine3d.TextureAnimation

data class CriticalHitSFXData(val criticalHitAnimation: TextureAnimation,
                              val criticalHitSize: Short)
