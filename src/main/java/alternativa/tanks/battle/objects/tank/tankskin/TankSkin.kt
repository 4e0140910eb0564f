/*
 * Meshes of a tank skin: hull, optional inbuilt gun, and spinners.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

interface TankSkin {

    val hull: Mesh

    val inbuiltGun: Mesh?

    val spinners: List<Mesh>
}
