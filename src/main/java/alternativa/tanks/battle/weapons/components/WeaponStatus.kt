/*
 * Exposes one float describing a weapon's state, read through weaponStatus.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.IEntityComponent

interface WeaponStatus : IEntityComponent {
    val weaponStatus: Float
}
