/*
 * Enumerates the two team relations, ALLY and ENEMY.
 */
package tanks.client.lobby.redux.battle.hud

enum class TeamRelation {
  ALLY,
  ENEMY
}
