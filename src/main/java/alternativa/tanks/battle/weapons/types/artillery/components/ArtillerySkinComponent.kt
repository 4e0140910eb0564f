/*
 * Gives artillery code named access to parts of the common turret skin: the root, the jacket as
 * the parent of the second mesh, and the barrel as the third mesh. A skin with too few meshes
 * returns null for those parts, so callers must handle their absence.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.core.Object3D
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent

class ArtillerySkinComponent : EntityComponent() {

    lateinit var commonTurretSkin: CommonTurretSkinComponent

    override fun initComponent() {
        commonTurretSkin = entity.getComponent(CommonTurretSkinComponent::class)
    }

    fun getRoot(): Object3D {
        return commonTurretSkin.root
    }

    fun getJacket(): Object3D? {
        return if (commonTurretSkin.meshes.size <= 1) null else (commonTurretSkin.meshes.get(1)).parent
    }

    fun getBarrel(): Object3D? {
        return if (commonTurretSkin.meshes.size > 2) commonTurretSkin.meshes.get(2) else null
    }
}
