/*
 * Entity message saying whether a drone is equipped, with battle supply and drone flags that
 * default to false.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

class DroneEquipMessage(val isEquipped: Boolean,
                        val isBattleWithEnabledSupplies: Boolean = false,
                        val isBattleWithDisabledSupplies: Boolean = false,
                        val isBattleWithDisabledDrones: Boolean = false) : EntityMessage
