/*
 * Turns the heat and frost color parameters from the model's init data into ColorTransform
 * objects, in hardware and software variants of each.
 */
package alternativa.tanks.models.coloradjust

import alternativa.geom.ColorTransform
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustModelBase
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class ColorAdjustModel : ColorAdjustModelBase(), IColorAdjust {
    /**
     * Copies the four multipliers and four offsets, in red, green, blue, alpha order, into a new
     * ColorTransform, so each getter call returns a new instance.
     */
    fun createColorTransform(params: ColorAdjustParams): ColorTransform = ColorTransform(params.redMultiplier,
            params.greenMultiplier,
            params.blueMultiplier,
            params.alphaMultiplier,
            params.redOffset,
            params.greenOffset,
            params.blueOffset,
            params.alphaOffset)

    override fun getHWHeat(): ColorTransform = createColorTransform(initParam.heatParamsHW)

    override fun getHWFrost(): ColorTransform = createColorTransform(initParam.frostParamsHW)

    override fun getSoftHeat(): ColorTransform = createColorTransform(initParam.heatParamsSoft)

    override fun getSoftFrost(): ColorTransform = createColorTransform(initParam.frostParamsSoft)
}
