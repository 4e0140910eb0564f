/*
 * Highlight kinds with RGB colors; declaration order sets Highlighter's priority.
 */
package alternativa.tanks.battle.objects.tank.tankskin

enum class HighlightType(val color: Int) {
  Target(0xFF0000), Ally(0x44DD00), Radar(0xDDDD00)
}
