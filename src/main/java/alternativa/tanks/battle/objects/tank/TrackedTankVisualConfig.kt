/*
 * Callable that gives a BattleEntity its tracked-tank visuals. Each invoke builds a skin from the
 * descriptor, then creates a hull skin component, a tracked chassis skin component and a dust
 * component on the entity.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisDust
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTrackedChassisMaterials
import alternativa.tanks.entity.BattleEntity

class TrackedTankVisualConfig(
        @JvmField val tankDescriptor: TrackedTankDescriptor,
        @JvmField val hullMaterials: AllHullMaterials,
        @JvmField val chassisMaterials: AllTrackedChassisMaterials
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The skin is built once per invoke and passed to the hull component with the descriptor's
        // offset, the hull materials and an empty list.
        val skin = tankDescriptor.createSkin()
        entity.createComponent<HullSkinComponent> {
            init(skin, tankDescriptor.skinOffset, hullMaterials, listOf())
        }
        entity.createComponent<TrackedTankSkinComponent> {
            init(chassisMaterials)
        }
        entity.createComponent<TrackedChassisDust>{ }
    }
}
