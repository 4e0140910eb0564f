/*
 * Holds the tracked chassis skin materials for the live and destroyed states.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.tanks.battle.objects.tank.tankskin.TrackedChassisSkinMaterials

class AllTrackedChassisMaterials(val normal: TrackedChassisSkinMaterials, val dead: TrackedChassisSkinMaterials)
