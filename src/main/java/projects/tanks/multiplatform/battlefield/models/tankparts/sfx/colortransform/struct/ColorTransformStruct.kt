/*
 * Holds float multipliers and short offsets for the red, green, blue and alpha channels, plus a
 * separate float t.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct

class ColorTransformStruct(

	var alphaMultiplier: Float = 0f,

	var alphaOffset: Short = 0,

	var blueMultiplier: Float = 0f,

	var blueOffset: Short = 0,

	var greenMultiplier: Float = 0f,

	var greenOffset: Short = 0,

	var redMultiplier: Float = 0f,

	var redOffset: Short = 0,

	var t: Float = 0f
	) {

	/**
	 * Fields are separated by spaces without commas. For example, a default struct prints
	 * "alphaMultiplier = 0.0 alphaOffset = 0" and so on for each channel.
	 */
	override fun toString(): String = "ColorTransformStruct [alphaMultiplier = $alphaMultiplier " +
	"alphaOffset = ${alphaOffset.toInt()} " +
	"blueMultiplier = ${blueMultiplier} " +
	"blueOffset = ${blueOffset.toInt()} " +
	"greenMultiplier = ${greenMultiplier} " +
	"greenOffset = ${greenOffset.toInt()} " +
	"redMultiplier = ${redMultiplier} " +
	"redOffset = ${redOffset.toInt()} " +
	"t = $t ]"

}
