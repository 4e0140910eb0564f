/*
 * Pairs a tank's live coloring with its hull's dead texture. invoke builds it from a user object
 * by adapting its TankConfiguration, taking the coloring from the configuration's coloring and the
 * dead texture from the hull's HullCommon.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.resources.types.TextureResource
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.hullcommon.HullCommon
import tanks.client.html5.lobby.models.garage.coloring.IColoring

data class TankColoring(
		val coloring: IColoring,
		val deadColoring: TextureResource
) {
	companion object {
		operator fun invoke(user: IGameObject): TankColoring {
			val configuration = user.adapt(TankConfiguration::class)
			val coloring = configuration.coloring.adapt(IColoring::class)
			val deadColoring = configuration.hull.adapt(HullCommon::class).deadColoring

			return TankColoring(coloring, deadColoring)
		}
	}
}
