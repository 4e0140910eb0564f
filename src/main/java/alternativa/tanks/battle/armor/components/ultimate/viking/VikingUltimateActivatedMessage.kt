/*
 * Empty marker message whose arrival starts the Viking ultimate effect.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.tanks.entity.EntityMessage

class VikingUltimateActivatedMessage : EntityMessage
