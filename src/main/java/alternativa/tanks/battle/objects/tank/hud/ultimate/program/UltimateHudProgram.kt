/*
 * Declares an internal class that takes a Boolean alpha-map flag and has an empty body.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate.program

internal  class UltimateHudProgram(hasAlphaMap: Boolean) {
}
