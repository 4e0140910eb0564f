/*
 * Sets the entity's Turret barrel elevation once when the component starts; without an earlier
 * init call it sets 0.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.entity.EntityComponent

class ArtilleryFixedBarrelElevation : EntityComponent() {
    private var elevation : Float = 0f

    fun init(elevation: Float) {
        this.elevation = elevation
    }

    override fun startComponent() {
        entity.getComponent(Turret::class).barrelElevation = elevation
    }
}
