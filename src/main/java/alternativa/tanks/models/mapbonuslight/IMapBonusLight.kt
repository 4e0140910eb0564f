/*
 * Gives the intensity and the HW and soft color adjustments used for map bonus lighting.
 */
package alternativa.tanks.models.mapbonuslight

import alternativa.geom.ColorTransform

interface IMapBonusLight {

    fun getBonusLightIntensity(): Float

    fun getHWBonusColorAdjust(): ColorTransform

    fun getSoftBonusColorAdjust(): ColorTransform

}
