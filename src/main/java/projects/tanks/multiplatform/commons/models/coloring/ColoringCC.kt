/*
 * Holds a model's coloring data: an optional animated multi-frame texture and an optional static
 * texture. toString prints both, null included, inside brackets.
 */
package projects.tanks.multiplatform.commons.models.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

open class ColoringCC(
	var animatedColoring : MultiframeTextureResource? = null,
	var coloring : TextureResource? = null){	
	override fun toString() = buildString {
		append("ColoringCC ")
		append("[")
		append("animatedColoring = ").append("${animatedColoring} ")
		append("coloring = ").append("${coloring} ")
		append("]")
	}
	
}
