/*
 * Declares a callback taking a created tank entity plus isLocal and changeAppearance flags.
 */
package alternativa.tanks.models.tank.event

import alternativa.tanks.entity.BattleEntity

interface TankEntityCreationListener {
    fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean)
}
