/*
 * Carries a list of ColorTransformStruct entries. The no-argument constructor leaves the list
 * unassigned, so reading it or calling toString before assignment throws
 * UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class ColorTransformCC() {

	lateinit var colorTransforms: List<ColorTransformStruct>

	constructor(colorTransforms: List<ColorTransformStruct>) : this() {
		this.colorTransforms = colorTransforms
	}

	override fun toString(): String = "ColorTransformCC [colorTransforms = $colorTransforms ]"

}
