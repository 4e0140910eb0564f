/*
 * Lists the six phases of the bonk effect, from pre-charging through reloading to idle.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

enum class BonkEffectState {
    PRE_CHARGING, CHARGING, PRE_HIT, PRE_RELOADING, RELOADING, IDLE;

}
