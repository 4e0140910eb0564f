/*
 * Marks colorized segment programs by whether an alpha map exists.
 */
package alternativa.tanks.battle.weapons.effects.segment.colorized

class ColorizedSegmentProgram(hasAlphaMap: Boolean)
