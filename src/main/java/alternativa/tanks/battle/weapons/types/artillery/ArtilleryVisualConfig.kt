/*
 * Acts as a function that gives a battle entity its turret skin. Invoking it first adds the common
 * turret skin, built from the stored 3DS resource and materials, then adds an artillery-specific
 * skin component.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.weapons.types.artillery.components.ArtillerySkinComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.resources.tank3d.TurretParser

class ArtilleryVisualConfig(
        @JvmField val resource: Tanks3DSResource,
        @JvmField val materials: AllTurretMaterials
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        // The resource is parsed inside the initialiser lambda, so the parse runs again on each
        // invocation of this config.
        entity.createComponent(CommonTurretSkinComponent::class) { init(TurretParser.parse(resource), materials) }
        entity.createComponent(ArtillerySkinComponent::class)
    }

}
