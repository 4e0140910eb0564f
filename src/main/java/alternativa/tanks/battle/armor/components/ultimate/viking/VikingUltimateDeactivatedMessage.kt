/*
 * Empty marker message whose arrival ends the Viking ultimate effect.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.tanks.entity.EntityMessage

class VikingUltimateDeactivatedMessage : EntityMessage
