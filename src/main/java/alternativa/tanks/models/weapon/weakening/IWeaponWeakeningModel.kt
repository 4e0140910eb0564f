/*
 * Gives other models access to a weapon's distance damage falloff settings.
 */
package alternativa.tanks.models.weapon.weakening

interface IWeaponWeakeningModel {
    val distanceWeakening: DistanceWeakening
}
