/*
 * Lists a bot's shooting modes: idle, a shot meant to miss, and an aimed shot.
 */
package alternativa.tanks.battle.tutorial.bots

enum class ShootingState {
    IDLE, MISSING_SHOT, AIMED_SHOT
}
