/*
 * Groups a map's collision shapes, its bounding box and its batched geometry list.
 */
package alternativa.tanks.battle.battlemap

import alternativa.math.AABB
import alternativa.physics.collision.CollisionShape
import tanks.client.battle.map.BatchedMapGeometry

class ParsedMapData(val collisionShapes: List<CollisionShape>,
					val mapBounds: AABB,
					val batchedMapGeometry: List<BatchedMapGeometry>)
