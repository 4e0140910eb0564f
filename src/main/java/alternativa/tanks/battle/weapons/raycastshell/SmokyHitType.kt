/*
 * The three outcomes a Smoky shell hit can be reported as.
 */
package alternativa.tanks.battle.weapons.raycastshell

enum class SmokyHitType {

    TANK, STATIC, RICOCHET

}
