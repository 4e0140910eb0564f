/*
 * Holds the frost and heat colour settings, each in an HW and a Soft variant, as the construction
 * data that ColorAdjustModelBase registers a protocol codec for. The four-argument constructor
 * fills every field, while the empty one leaves them all unset until assigned.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

import org.jetbrains.annotations.NotNull

class ColorAdjustCC {


	@NotNull
	lateinit var frostParamsHW : ColorAdjustParams

	@NotNull
	lateinit var frostParamsSoft : ColorAdjustParams

	@NotNull
	lateinit var heatParamsHW : ColorAdjustParams

	@NotNull
	lateinit var heatParamsSoft : ColorAdjustParams


	constructor(

			frostParamsHW : ColorAdjustParams,
			frostParamsSoft : ColorAdjustParams,
			heatParamsHW : ColorAdjustParams,
			heatParamsSoft : ColorAdjustParams
	) {
		this.frostParamsHW = frostParamsHW
		this.frostParamsSoft = frostParamsSoft
		this.heatParamsHW = heatParamsHW
		this.heatParamsSoft = heatParamsSoft

	}

	/**
	 * Leaves all four lateinit fields unset, so reading any of them, toString included, throws
	 * UninitializedPropertyAccessException until each has been assigned.
	 */
	constructor()

	override fun toString(): String {
		var res = "ColorAdjustCC ["
		res += "frostParamsHW = $frostParamsHW "
		res += "frostParamsSoft = $frostParamsSoft "
		res += "heatParamsHW = $heatParamsHW "
		res += "heatParamsSoft = $heatParamsSoft "
		res += "]"

		return res
	}
}
