/*
 * Copies the tank's interpolated physics pose onto its skins in the tick group after tank physics.
 * The hull gets position and orientation, and the turret skin, if the entity has one, also gets
 * the weapon mount's interpolated turret direction. The tick is added on AddToBattleMessage and
 * removed on RemoveFromBattleMessage or DetachTurret, so no skin is updated after either of those.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DetachTurret
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class LocalSkinTransformUpdater : EntityComponent(), TickFunction {
    lateinit var tankPhysics: TankPhysicsComponent
    lateinit var weaponMount: WeaponMount
    lateinit var hullSkin: HullSkinComponent
    var turretSkin: CommonTurretSkinComponent? = null
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)
        // This is nullable because the entity may have no turret skin, and the tick then updates
        // only the hull.
        turretSkin = entity.getComponentOrNull(CommonTurretSkinComponent::class)
        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }
        entity.on(DetachTurret::class) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        hullSkin.updateTransform(tankPhysics.interpolatedPosition, tankPhysics.interpolatedOrientation)
        turretSkin?.updateTransformOfAttached(tankPhysics.interpolatedPosition, tankPhysics.interpolatedOrientation, weaponMount.interpolatedTurretDirection)
    }
}
