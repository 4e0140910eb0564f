/*
 * Bundles a vertex's builder, index, smoothing group, original normal and position key.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3

internal class VertexData(
	val geometryBuilder: GeometryBuilder,
	val vertexIndex: Int,
	val smoothingGroup: Int,
	val originalNormal: Vector3,
	val key: VertexKey
)
