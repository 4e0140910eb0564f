/*
 * Named battle message colors, each paired with an eight-digit hex color string.
 */
package tanks.client.lobby.redux.battle.hud

enum class BattleMessageColor(val hexString: String) {
  ORANGE("#FFFFBC09"),
  RED("#FFF73A3A"),
  GREEN("#FF78F73A"),
  WHITE("#FFFFFFFF"),
}
