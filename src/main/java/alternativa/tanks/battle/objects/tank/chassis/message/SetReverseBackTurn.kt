/*
 * Carries the reverseBackTurn flag that LocalTrackedChassisController writes into its control
 * state.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

data class SetReverseBackTurn(val reverse: Boolean) : EntityMessage
