/*
 * Reports weapon status as the current WeaponEnergy read at world.gameTime divided by maxEnergy,
 * so 50 out of 100 gives 0.5.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.EntityComponent

class WeaponEnergyStatus : EntityComponent(), WeaponStatus {

    private lateinit var energyComponent: WeaponEnergy

    override fun initComponent() {
        energyComponent = entity.getComponent(WeaponEnergy::class)
    }

    override val weaponStatus: Float get() = energyComponent.getEnergy(world.gameTime) / energyComponent.maxEnergy
}
