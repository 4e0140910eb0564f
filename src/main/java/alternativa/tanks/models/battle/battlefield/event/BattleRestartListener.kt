/*
 * Single-method listener contract; implementers react in onBattleRestart, which receives no
 * arguments.
 */
package alternativa.tanks.models.battle.battlefield.event

interface BattleRestartListener {
    fun onBattleRestart()
}
