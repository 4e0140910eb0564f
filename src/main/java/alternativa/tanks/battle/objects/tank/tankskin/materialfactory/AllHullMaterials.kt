/*
 * Pairs the team-based materials for a tank hull, alive and destroyed.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

class AllHullMaterials(val normal : TeamRelatedMaterials, val dead : TeamRelatedMaterials) {
}
