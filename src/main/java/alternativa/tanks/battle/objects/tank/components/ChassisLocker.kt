/*
 * Contract for a component that locks and unlocks chassis control with an integer bit mask.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

interface ChassisLocker : IEntityComponent {

    fun lock(bits: Int)

    fun unlock(bits: Int)
}
