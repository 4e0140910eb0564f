package alternativa.tanks.battle.battlemap

import alternativa.math.Vector3
import projects.tanks.multiplatform.resources.map.types.Vector3D

/**
 * Allocates a new Vector3 on each call, unlike the overload that fills a given vector.
 */
fun Vector3D.toVector3() = Vector3().init(x, y, z)
