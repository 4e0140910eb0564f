/*
 * Message with no data; BonusPickupStage drops its first-aid bonus on receiving it.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.entity.EntityMessage

object DropTutorialRepairKit : EntityMessage
