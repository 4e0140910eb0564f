/*
 * Lets callers read a weapon's shared, mutable reload characteristics.
 */
package alternativa.tanks.models.weapon.shared.shot

interface IShotModel {
    val characteristics: DiscreteShotCharacteristics
}
