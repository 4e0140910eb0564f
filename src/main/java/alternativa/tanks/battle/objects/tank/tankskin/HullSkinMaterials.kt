/*
 * Holds the hull material for a skin; it can be replaced after construction.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

class HullSkinMaterials(var hullMaterial: Material)
