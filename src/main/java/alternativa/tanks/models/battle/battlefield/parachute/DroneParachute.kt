/*
 * Interface for models that supply the ParachuteData, a mesh and a cord material, used to draw a
 * drone parachute.
 */
package alternativa.tanks.models.battle.battlefield.parachute

import alternativa.tanks.battle.parachute.ParachuteData

interface DroneParachute {
    val parachuteData: ParachuteData
}
