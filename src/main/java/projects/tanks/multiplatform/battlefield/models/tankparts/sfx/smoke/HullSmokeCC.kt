/*
 * Holds hull smoke parameters as mutable properties: opacity, density, an on flag, fade time, near
 * and far distances, an optional particle animation and size.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.resources.types.MultiframeTextureResource

/**
 * Every parameter has a default, so HullSmokeCC() yields zero numbers, enabled false and a null
 * particle.
 */
class HullSmokeCC(
		var alpha: Float = 0f,
		var density: Float = 0f,
		var enabled: Boolean = false,
		var fadeTime: Int = 0,
		var farDistance: Float = 0f,
		var nearDistance: Float = 0f,
		var particle: MultiframeTextureResource? = null,
		var size: Float = 0f
		) {

	/**
	 * Works on any instance because no property is lateinit.
	 */
	override fun  toString (): String {
		var res: String = "HullSmokeCC ["
		res += "alpha = " + alpha + " "
		res += "density = " + density + " "
		res += "enabled = " + enabled + " "
		res += "fadeTime = " + fadeTime + " "
		res += "farDistance = " + farDistance + " "
		res += "nearDistance = " + nearDistance + " "
		res += "particle = " + particle + " "
		res += "size = " + size + " "
		res += "]"
		return res
	}
}
