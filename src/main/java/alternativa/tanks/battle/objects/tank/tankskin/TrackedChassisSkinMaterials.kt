/*
 * Holds a tracked chassis skin's left, right and optional wheel materials.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

class TrackedChassisSkinMaterials(
        var leftTrackMaterial: Material,
        var rightTrackMaterial: Material,
        var wheelMaterial: Material?
)
