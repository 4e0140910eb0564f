/*
 * Mine lifecycle states, where ACTIVATION is declared between NOT_ACTIVE and ACTIVE.
 */
package alternativa.tanks.models.battle.battlefield.mine

enum class MineState {
    NOT_ACTIVE, ACTIVATION, ACTIVE
}
