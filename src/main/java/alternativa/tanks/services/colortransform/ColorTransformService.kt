/*
 * Exposes heat and frost color adjustments that are set together and read separately.
 */
package alternativa.tanks.services.colortransform

import alternativa.geom.ColorTransform

interface ColorTransformService {

    fun setColorAdjust(heatHW: ColorTransform, frostHW: ColorTransform)

    val heatColorAdjust: ColorTransform

    val frostColorAdjust: ColorTransform

}
