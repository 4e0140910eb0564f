/*
 * Pairs a map sprite prop with its position vector.
 */
package alternativa.tanks.battle.battlemap

import alternativa.math.Vector3
import alternativa.resources.types.MapPropSprite

class MapSprite(val position: Vector3, val prop: MapPropSprite)
