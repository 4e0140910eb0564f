/*
 * Weapon kinds; weaponName picks the game class child and may repeat.
 */
package alternativa.tanks.battle.tanksfactory

enum class WeaponType(val weaponName: String) {
    Smoky("Smoky"),
    Twins("Twins"),
    Shaft("Shaft"),
    Artillery("Artillery"),
    ArtilleryWithTurret("Artillery")
}
