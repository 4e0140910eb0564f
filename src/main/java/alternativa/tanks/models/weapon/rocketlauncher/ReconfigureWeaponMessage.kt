/*
 * Carries the buffedMode flag for a weapon reconfiguration request.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponMessage(val buffedMode: Boolean) : EntityMessage
