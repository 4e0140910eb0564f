/*
 * Carries one damage label's text, colour, font size and lifetime scale.
 */
package alternativa.tanks.sfx.damageindicator

class TextInfo(val text: String, val color: Int, val fontSize: Float, val lifetimeCoeff: Float = 1f)
