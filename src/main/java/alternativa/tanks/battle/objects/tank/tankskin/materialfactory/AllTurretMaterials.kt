/*
 * Pairs the team-based turret materials for the live and destroyed states.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

class AllTurretMaterials(val normal: TeamRelatedMaterials, val dead: TeamRelatedMaterials)
