/*
 * Parachute bonus object whose mesh is obtained through BonusCache, with a factory that clones the
 * parachute mesh from the battle data. recycle detaches it, sets alpha, alpha multiplier and scale
 * back to 1, and hands it back to BonusCache.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.parachute.ParachuteData

class Parachute(parachuteData: ParachuteData) : BonusObject3D<Mesh>(getMesh(parachuteData)) {
    companion object {

        private fun getMesh(parachuteData: ParachuteData): Mesh {
            return BonusCache.getOrPutParachuteOrigin { createMesh(parachuteData) }
        }

        fun createMesh(parachuteData: ParachuteData): Mesh {
            return parachuteData.parachute.clone() as Mesh
        }

    }

    fun recycle() {
        removeFromWorld()
        alpha = 1f
        setAlphaMultiplier(1f)
        object3d.scale = 1f
        BonusCache.putParachute(this)
    }

}
