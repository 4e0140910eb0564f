package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3

/**
 * One shared top-level instance. Users overwrite it, so don't keep it.
 */
@JvmField
val vector: Vector3 = Vector3()
