/*
 * Names the first two meshes of the entity's common turret skin; initComponent must run before
 * either property is read.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.engine3d.core.Object3D
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent

class BonkSkinComponent : EntityComponent() {
    private lateinit var weaponSkin: CommonTurretSkinComponent

    override fun initComponent() {
        weaponSkin = getEntity().getComponent(CommonTurretSkinComponent::class)
    }

    /**
     * Reads index 1 on every access, so the mesh list needs at least two entries.
     */
    val hammer: Object3D
        get() = weaponSkin.meshes[1]

    val jacket: Object3D
        get() = weaponSkin.meshes[0]
}
