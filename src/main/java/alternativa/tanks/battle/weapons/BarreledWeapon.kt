/*
 * Entity component that reports the byte index of the barrel used next.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.IEntityComponent

interface BarreledWeapon : IEntityComponent {
    val nextBarrelIndex: Byte
}
