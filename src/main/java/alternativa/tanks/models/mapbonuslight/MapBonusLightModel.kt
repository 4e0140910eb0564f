/*
 * Exposes map bonus lighting settings from init parameters. Intensity is returned as it is. Each
 * color adjustment is turned into a ColorTransform when it is requested.
 */
package alternativa.tanks.models.mapbonuslight

import alternativa.geom.ColorTransform
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightModelBase

class MapBonusLightModel : MapBonusLightModelBase(), IMapBonusLight {

    override fun getBonusLightIntensity(): Float =
            initParam.bonusLightIntensity

    override fun getHWBonusColorAdjust(): ColorTransform =
            createColorTransform(initParam.hwColorAdjust)

    override fun getSoftBonusColorAdjust(): ColorTransform =
            createColorTransform(initParam.softColorAdjust)

    /**
     * Passes the red, green, blue and alpha multipliers, then the red, green, blue and alpha
     * offsets, in that order. A new ColorTransform is built on every call, so one caller's changes
     * do not reach another's.
     */
    fun createColorTransform(params: ColorAdjustParams): ColorTransform =
            ColorTransform(
                    params.redMultiplier,
                    params.greenMultiplier,
                    params.blueMultiplier,
                    params.alphaMultiplier,
                    params.redOffset,
                    params.greenOffset,
                    params.blueOffset,
                    params.alphaOffset
            )

}
