/*
 * Holds what TrackedTankDescriptor.createSkin builds: the hull with its optional inbuilt gun and
 * spinners, plus left and right track skins and wheel arrays.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class TrackedTankSkin(override val hull: Mesh,
                      override val inbuiltGun: Mesh?,
                      override val spinners: List<Mesh>,
                      trackL: TrackSkin, trackR: TrackSkin,
                      wheelsL: Array<Wheel>, wheelsR: Array<Wheel>) : TankSkin {

    val trackL: TrackSkin = trackL
    val trackR: TrackSkin = trackR
    val wheelsL: Array<Wheel> = wheelsL
    val wheelsR: Array<Wheel> = wheelsR
}
