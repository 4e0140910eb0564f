/*
 * Holds a map's gravity, bounds, optional dust settings, ambient and directional light, and fog
 * parameters.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.gles.core.Color
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.tanks.battle.DustSettings
import kotlin.math.sqrt

/**
 * Defaulted parameters come before the required fog ones, so callers that skip defaults must pass
 * the fog arguments by name.
 */
data class MapParams(val gravity: Float,
						  val bounds: AABB,
						  val dustSettings: DustSettings? = null,
						  val ambientColor: Color = Color(5000268),
						  val lightColor: Color = Color.WHITE,
						  val lightDirection: Vector3 = Vector3(-0.37f, -1f, -1f).apply {
							  // Normalize; a zero-length vector becomes the unit X axis
							  val lengthSquared = x * x + y * y + z * z
							  if (lengthSquared == 0f) {
								  // Y and z are already zero here, so only x is set.
								  x = 1f
							  } else {
								  // For the default (-0.37, -1, -1) the length squared is 2.1369,
								  // so the scale is about 0.684 and the result is roughly (-0.253,
								  // -0.684, -0.684).
								  val scale = 1 / sqrt(lengthSquared)
								  x *= scale
								  y *= scale
								  z *= scale
							  }
						  },
						  val useFog: Boolean,
						  val fogStart: Float,
						  val fogEnd: Float,
						  val fogColor: Color)
