/*
 * Attaches a turret skin to an entity: each call parses the resource into new meshes and creates a
 * CommonTurretSkinComponent initialized with them and the shared materials.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.entity.BattleEntity
import projects.tanks.resources.tank3d.TurretParser

class CommonTurretVisualConfig(
        private val turretResource: Tanks3DSResource,
        private val materials: AllTurretMaterials) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        val meshes = TurretParser.parse(turretResource)
        entity.createComponent(CommonTurretSkinComponent::class) {
            init(meshes, this@CommonTurretVisualConfig.materials)
        }
    }
}
