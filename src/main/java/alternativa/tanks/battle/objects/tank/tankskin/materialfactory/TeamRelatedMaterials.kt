/*
 * Holds one material for each team slot: default, red and blue.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.engine3d.materials.Material

class TeamRelatedMaterials(val default: Material,
                           val red: Material,
                           val blue: Material)
