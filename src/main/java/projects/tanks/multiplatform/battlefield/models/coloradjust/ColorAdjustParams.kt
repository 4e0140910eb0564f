/*
 * Eight float values, a multiplier and an offset for each of alpha, blue, green and red, carried
 * inside ColorAdjustCC. The empty constructor leaves all eight at 0.0f.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

class ColorAdjustParams {


	var alphaMultiplier : Float = 0.toFloat()


	var alphaOffset : Float = 0.toFloat()


	var blueMultiplier : Float = 0.toFloat()


	var blueOffset : Float = 0.toFloat()


	var greenMultiplier : Float = 0.toFloat()


	var greenOffset : Float = 0.toFloat()


	var redMultiplier : Float = 0.toFloat()


	var redOffset : Float = 0.toFloat()


	/**
	 * Arguments go alpha, blue, green, red, each multiplier before its offset, so positional calls
	 * written in RGB order would put values in the wrong fields.
	 */
	constructor(

			alphaMultiplier : Float,
			alphaOffset : Float,
			blueMultiplier : Float,
			blueOffset : Float,
			greenMultiplier : Float,
			greenOffset : Float,
			redMultiplier : Float,
			redOffset : Float
	) {
		this.alphaMultiplier = alphaMultiplier
		this.alphaOffset = alphaOffset
		this.blueMultiplier = blueMultiplier
		this.blueOffset = blueOffset
		this.greenMultiplier = greenMultiplier
		this.greenOffset = greenOffset
		this.redMultiplier = redMultiplier
		this.redOffset = redOffset

	}

	constructor()

	/**
	 * Lists fields in declaration order; a default instance prints "ColorAdjustParams
	 * [alphaMultiplier = 0.0 alphaOffset = 0.0 ... redOffset = 0.0 ]", every value 0.0.
	 */
	override fun toString(): String {
		var res = "ColorAdjustParams ["
		res += "alphaMultiplier = $alphaMultiplier "
		res += "alphaOffset = $alphaOffset "
		res += "blueMultiplier = $blueMultiplier "
		res += "blueOffset = $blueOffset "
		res += "greenMultiplier = $greenMultiplier "
		res += "greenOffset = $greenOffset "
		res += "redMultiplier = $redMultiplier "
		res += "redOffset = $redOffset "
		res += "]"

		return res
	}
}
