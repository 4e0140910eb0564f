/*
 * These are the two mechanism kinds that TurretMechanismCC carries as weaponType.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

enum class TurretMechanism { ROTATING_TURRET, ELEVATING_BARREL }
