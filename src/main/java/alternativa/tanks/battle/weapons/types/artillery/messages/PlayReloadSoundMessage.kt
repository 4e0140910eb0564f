/*
 * Data-less entity message signalling that the reload sound should play.
 */
package alternativa.tanks.battle.weapons.types.artillery.messages

import alternativa.tanks.entity.EntityMessage

object PlayReloadSoundMessage : EntityMessage
