/*
 * Whether an Ares projectile hit heals or damages; it selects the lightning visuals.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

enum class AresProjectileHitType {

    HEAL, DAMAGE
}
