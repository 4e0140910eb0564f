/*
 * Entity message with no fields; its type alone signals the remote entry into electricity mode.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.tanks.entity.EntityMessage

class EnterElectricityModeRemoteMessage: EntityMessage
