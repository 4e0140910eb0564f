/*
 * Declares a contract for tank armor parts that expose their maximum health.
 */
package alternativa.tanks.models.tank.armor

interface Armor {
    val maxHealth: Int
}
