/*
 * Declares an empty class with no members, state or behaviour.
 */
package alternativa.tanks.battle.weapons.components

class ScreenBrightnessComponent
