/*
 * Single-method listener contract; implementers react in onBattleFinish, which receives no
 * arguments.
 */
package alternativa.tanks.models.battle.battlefield.event

interface BattleFinishListener {
    fun onBattleFinish()
}
