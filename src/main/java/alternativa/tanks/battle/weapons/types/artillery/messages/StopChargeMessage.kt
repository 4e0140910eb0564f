/*
 * Data-less entity message signalling that weapon charging has stopped.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object StopChargeMessage : EntityMessage
