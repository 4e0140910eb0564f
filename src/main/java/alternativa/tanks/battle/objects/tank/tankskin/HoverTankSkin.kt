/*
 * TankSkin for hover hulls: hull, optional gun, propellers as spinners, optional engines.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class HoverTankSkin(override val hull: Mesh, override val inbuiltGun: Mesh?, override val spinners: List<Mesh>, val leftEngine: Mesh?, val rightEngine: Mesh?) : TankSkin
