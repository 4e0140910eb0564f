/*
 * Keeps the artillery jacket's X rotation equal to the barrel elevation while the entity is in
 * battle. Adding the entity to battle registers it as a tick function in the AFTER_PHYSICS_1
 * group, and removing it unregisters it. Each tick copies the mount's interpolated elevation.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class ArtillerySkinUpdater : EntityComponent(), TickFunction {

    lateinit var weaponMount: WeaponMount
    lateinit var artillerySkin: ArtillerySkinComponent
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    override fun initComponent() {
        weaponMount = entity.getComponent(WeaponMount::class)
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)

        // Ticks run only between these two messages, so both components must be resolved before
        // AddToBattleMessage arrives.
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // With a skin of one mesh or fewer there is no jacket, and the tick does nothing.
        artillerySkin.getJacket()?.rotationX = weaponMount.interpolatedBarrelElevation
    }
}
