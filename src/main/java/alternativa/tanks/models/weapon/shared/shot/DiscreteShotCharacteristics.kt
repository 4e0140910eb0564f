/*
 * Holds a weapon's mutable reload time in milliseconds and whether it still has its initial value.
 */
package alternativa.tanks.models.weapon.shared.shot

class DiscreteShotCharacteristics(var reloadTimeMs: Int, var isRegular: Boolean)
