/*
 * Declares a read-only list of tank resistances for implementers to expose.
 */
package alternativa.tanks.models.tank.resistance

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance

interface TankResistances {
    val resistances: List<TankResistance>
}
