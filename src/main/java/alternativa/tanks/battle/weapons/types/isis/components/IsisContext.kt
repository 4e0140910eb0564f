/*
 * Describes what an IsisStateLogic can read and call on its weapon: the trigger and the current
 * time, target lookup by ray, energy and its rate of change, the current target and how it is
 * updated or cleared, per-mode discharge speeds, and the choice of heal or damage mode for a
 * target. It also covers sending entity messages and replacing or clearing the active state logic.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

interface IsisContext {

    val isTriggerPulled: Boolean

    fun findTarget(): RayHit?

    fun setEnergyChangeSpeed(value: Float)

    val energy: Float

    val currentTarget: BattleEntity?

    fun clearCurrentTarget(isTargetLost: Boolean)

    val currentTime: Int

    fun sendEntityMessage(message: EntityMessage)

    val dischargeHealingSpeed: Float

    val dischargeDamageSpeed: Float

    val dischargeIdleSpeed: Float

    fun updateTarget(target: BattleEntity, localHitPoint: Vector3)

    fun getActiveState(target: BattleEntity): IsisActiveState

    fun setStateLogic(stateLogic: IsisStateLogic)

    fun clearStateLogic()
}
