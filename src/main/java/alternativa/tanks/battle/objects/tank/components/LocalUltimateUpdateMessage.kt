/*
 * Entity message carrying the local ultimate's current charge percentage.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class LocalUltimateUpdateMessage(
		var charge: Float
) : EntityMessage
