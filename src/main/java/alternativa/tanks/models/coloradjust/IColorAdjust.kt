/*
 * Declares access to heat and frost color transforms, each in a hardware and a software variant.
 */
package alternativa.tanks.models.coloradjust

import alternativa.geom.ColorTransform

interface IColorAdjust {
    fun getHWHeat(): ColorTransform

    fun getHWFrost(): ColorTransform

    fun getSoftHeat(): ColorTransform

    fun getSoftFrost(): ColorTransform
}
