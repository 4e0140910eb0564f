/*
 * Builds the visuals of a hover tank on a BattleEntity. Each call makes one new skin from the
 * descriptor, wraps every spinner mesh of that skin in an AnimatedSpinner turning around the axis
 * read from its mesh, and hands skin, offset, materials and spinners to a new HullSkinComponent.
 * The hover skin and chassis dust components are added afterwards.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisDust
import alternativa.tanks.battle.objects.tank.tankskin.AnimatedSpinner
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.entity.BattleEntity

class HoverTankVisualConfig(private val tankDescriptor: HoverTankDescriptor,
                                     private val hullMaterials: AllHullMaterials)
    : (BattleEntity) -> Unit {

    companion object {
        /**
         * Only the axis varies between propellers. Each one starts at rest and speeds up and slows
         * down at the same rate.
         */
        fun propellerConfig(axis: Vector3) =
                AnimatedSpinner.Config(axis, maxTurnSpeed = 0.31415927f, initTurnSpeed = 0f,
                        acceleration = 0.15707964f, deceleration = 0.15707964f)
    }

    override fun invoke(entity: BattleEntity) {
        val skin = tankDescriptor.createSkin()
        val propellers = skin.spinners.map { AnimatedSpinner(it, propellerConfig(AnimatedSpinner.getAxisFromSpinnerMesh(it))) }.toList()
        entity.createComponent<HullSkinComponent> {
            init(skin, tankDescriptor.skinOffset, hullMaterials, propellers)
        }
        entity.createComponent<HoverTankSkinComponent>()
        entity.createComponent<HoverChassisDust>()
    }
}
