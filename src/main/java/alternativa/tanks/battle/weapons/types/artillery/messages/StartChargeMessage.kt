/*
 * Data-less entity message signalling that weapon charging has started.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object StartChargeMessage : EntityMessage
