package alternativa.tanks.services.colortransform.impl

import alternativa.geom.ColorTransform
import alternativa.tanks.services.colortransform.ColorTransformService

/**
 * Keeps the heat and frost colour adjustments that the hardware renderer applies.
 */
class HardwareColorTransformService : ColorTransformService {
    override var heatColorAdjust = ColorTransform()
        private set

    override var frostColorAdjust = ColorTransform()
        private set

    override fun setColorAdjust(heatHW: ColorTransform, frostHW: ColorTransform) {
        heatColorAdjust = heatHW
        frostColorAdjust = frostHW
    }
}
