/*
 * Pairs a parachute mesh with the material used for its cords.
 */
package alternativa.tanks.battle.parachute

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

data class ParachuteData(
        val parachute: Mesh,
        val cordMaterial: Material
)
