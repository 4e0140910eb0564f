/*
 * Data-less entity message signalling that the weapon is fully charged.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object FullyChargedMessage : EntityMessage
